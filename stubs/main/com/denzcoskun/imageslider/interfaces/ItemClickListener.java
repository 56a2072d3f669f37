// Replacement for the image slider library, which this build cannot have: told which slide was
// tapped or double-tapped.
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    void onItemSelected(int position);

    void doubleClick(int position);
}
