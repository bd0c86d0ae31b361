/*
 * Holds one menu entry as three strings, a resId, a display string and a list reference, that the
 * settings dialogs parse from '#'-separated records for the list dialog.
 */
package net.daltafen.quranresearchenglish.settings.menus;

public class MenuDataModel {

    private String resId;
    private String displayString;
    private String listRef;



    public MenuDataModel(String resId, String displayString, String listRef) {
        this.resId = resId;
        this.displayString = displayString;
        this.listRef = listRef;
    }

    public String getResId() {
        return resId;
    }

    public String getDisplayString(){
        return displayString;
    }

    public String getListRef() {
        return listRef;
    }

}
