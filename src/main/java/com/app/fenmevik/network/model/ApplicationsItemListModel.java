/*
 * Holds one installed application's display name, package name, icon and two flags for a list UI.
 * Only the excluded flag can change after construction, through setExcluded; the blocked flag is
 * fixed when the item is built.
 */
package com.app.fenmevik.network.model;

import android.graphics.drawable.Drawable;

public class ApplicationsItemListModel {

    private final String Name;
    private final String PackageName;
    private final Drawable Icon;
    /**
     * The only mutable field, so a list can toggle exclusion on the same instance without
     * rebuilding it.
     */
    private boolean IsExcluded;
    private final boolean IsBlocked;

    public ApplicationsItemListModel(final String name, final String packageName, final Drawable icon, final boolean isExcluded, final boolean isBlocked) {
        
        Name = name;
        PackageName = packageName;
        Icon = icon;
        IsExcluded = isExcluded;
        IsBlocked = isBlocked;

    }

    public Drawable getIcon() {
        return Icon;
    }

    public String getName() {
        return Name;
    }

    public String getPackageName() {
        return PackageName;
    }

    public boolean isBlocked() {
        return IsBlocked;
    }

    public boolean isExcluded() {
        return IsExcluded;
    }

    public void setExcluded(boolean excluded) {
        IsExcluded = excluded;
    }
}
