/*
 * Holds one checkable list row: three strings fixed at construction (sureNo, sureAd, ayetSayisi)
 * and a checked flag, the only field with a setter.
 */
package net.daltafen.quranresearchenglish.settings.menus;

public class SurelerDataModel {
    private String sureNo;
    private String sureAd;
    private String ayetSayisi;
    private boolean checkedState;

    public SurelerDataModel(String sureNo, String sureAd, String ayetSayisi, boolean checkedState) {
        this.sureNo = sureNo;
        this.sureAd = sureAd;
        this.ayetSayisi = ayetSayisi;
        this.checkedState = checkedState;
}

    public String getSureNo() {
        return sureNo;
    }

    public String getSureAd() {
        return sureAd;
    }

    public String getAyetSayisi() {
        return ayetSayisi;
    }

    public boolean isChecked() {
        return checkedState;
    }

    /**
     * Lets a list toggle the row in place without rebuilding it; the three strings stay as
     * constructed.
     */
    public void setCheckedState(boolean checkedState) {
        this.checkedState = checkedState;
    }

}
