/*
 * Lets a screen ask its host to show a fragment or go back.
 */
package com.app.fenmevik.interfaces;

import androidx.fragment.app.Fragment;

public interface ChangeFragmentListener {
    void changeFragment(final String tag, final Fragment fragment, final String fragmentName, final boolean backStack);

    void backFragment();
}
