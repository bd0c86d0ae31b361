package net.daltafen.quranresearchenglish.z_custom_views.z_dsv_recycler_view;

/**
 * Scroll direction of a DiscreteScrollView.
 */
public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL
}
