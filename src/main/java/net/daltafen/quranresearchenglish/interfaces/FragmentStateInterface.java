package net.daltafen.quranresearchenglish.interfaces;

/**
 * Fragment State interface
 */
public interface FragmentStateInterface {
    /**
     * Signals completion with no data, so implementers must already hold any state they need.
     */
    void onComplete();
}
