package net.daltafen.quranresearchenglish.z_custom_views.popup_window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Wraps a BubbleLayout in a PopupWindow.
 */
public class BubblePopupHelper {

    /**
     * The popup is as large as the bubble's content (callers may set a width), has a transparent
     * background so only the drawn bubble shows, and closes on a touch outside it. It does not
     * take focus, so the touch outside still reaches the views under it and a keyboard stays as
     * it is. Show it with showAtLocation.
     */
    public static PopupWindow create(Context context, BubbleLayout bubbleLayout) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(bubbleLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        return popupWindow;
    }
}
