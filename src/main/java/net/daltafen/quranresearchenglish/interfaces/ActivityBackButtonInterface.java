/*
 * A single-method callback interface; implementers supply the action to run when an activity's
 * back button is clicked.
 */
package net.daltafen.quranresearchenglish.interfaces;

public interface ActivityBackButtonInterface {
    void onActivityBackBtnClicked();
}
