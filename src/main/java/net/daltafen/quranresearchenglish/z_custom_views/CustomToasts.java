/*
 * Builds and shows long toasts from the app's custom toast layout, taking the message as a string
 * resource id. The two static methods differ only in where the toast sits on screen. Both get the
 * inflater, the layout-params parent and the application context from
 * MainActivity.getMainActivity(), so they can only run while that activity instance is available.
 */
package net.daltafen.quranresearchenglish.z_custom_views;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;

public class CustomToasts extends View {

    public CustomToasts(Context context) {
        super(context);
    }

    public static CountDownTimer tmr;

    public static void longToastCenter(int strText){
        LayoutInflater inflater = MainActivity.getMainActivity().getLayoutInflater();
        // toast_layout is passed only as the parent for layout parameters. Because attachToRoot is
        // false, the inflated view is not added to it.
        View layout = inflater.inflate(R.layout.z_custom_toast_layout , (ViewGroup) MainActivity.getMainActivity().findViewById(R.id.toast_layout), false);
        TextView text = (TextView) layout.findViewById(R.id.textViewToast);
        text.setText(strText);

        final Toast toast = new Toast(MainActivity.getMainActivity().getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    public static void longToastTop(int strText){
        LayoutInflater inflater = MainActivity.getMainActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.z_custom_toast_layout , (ViewGroup) MainActivity.getMainActivity().findViewById(R.id.toast_layout), false);
        TextView text = (TextView) layout.findViewById(R.id.textViewToast);
        text.setText(strText);

        final Toast toast = new Toast(MainActivity.getMainActivity().getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 250);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
