/*
 * Describes one selectable question option with an id, a title, an int icon value and a selected
 * flag that setSelected can change.
 */
package com.app.fenmevik.network.model;

public class QuestionListModel {
    private final String Title;
    private final int Icon;
    private final int ID;
    private boolean IsSelected;


    public QuestionListModel(int id,final String title, final int icon, boolean isSelected) {
        Title = title;
        ID=id;
        IsSelected=isSelected;
        Icon=icon;
    }

    /**
     * Takes a boxed Boolean, so passing null throws a NullPointerException on unboxing.
     */
    public void setSelected(Boolean selected) {
        IsSelected = selected;
    }

    public int getIcon() {
        return Icon;
    }

    public int getId(){
        return ID;
    }
    public String getTitle() {
        return Title;
    }

    public boolean isSelected(){
        return IsSelected;
    }
}
