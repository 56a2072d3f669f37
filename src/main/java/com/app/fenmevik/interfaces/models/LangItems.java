/*
 * Plain holder for one language choice: a country string, a flag string, a drawable and a
 * selection flag, each read and written through its own getter and setter with no checks.
 */
package com.app.fenmevik.interfaces.models;

import android.graphics.drawable.Drawable;

public class LangItems {
    String country, flag;
    Drawable img;
    /**
     * Starts false, so a new item reads as unselected until setSelected(true) is called.
     */
    boolean selected = false;

    public String getCountry() {
        return country;
    }

    public String getFlag() {
        return flag;
    }

    public Drawable getImg() {
        return img;
    }

    public boolean isSelected() {
        return selected;
    }

     public void setCountry(String country) {
        this.country = country;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
