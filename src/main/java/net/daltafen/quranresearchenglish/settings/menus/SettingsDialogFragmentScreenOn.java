/*
 * A dialog for editing the idle-time setting. It prefills an EditText from
 * SettingsParameters._idleTime. When the OK button is tapped, it parses the text, writes the
 * number to that static field and to saved preferences, shows a toast and closes. While
 * MainActivity.configReferans is "configuration", destroying the dialog sends a local broadcast
 * with a fixed action so that any receiver registered for it is notified.
 */
package net.daltafen.quranresearchenglish.settings.menus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class SettingsDialogFragmentScreenOn extends DialogFragment {

    LinearLayout dialogParentLayout;
    TextView okeyButton;
    EditText screenOnTimeEditText;

    @Override
    public void onDestroy() {
        // This runs from onDestroy, not from the click handler, so in "configuration" mode the
        // broadcast goes out whenever the fragment is destroyed, whether the user pressed OK or
        // cancelled.
        if (MainActivity.configReferans.equals("configuration")) {
            Intent intent = new Intent();
            intent.setAction("ILK_GIRIS_EKRAN_ACIK_KALMA_SURESI_SECIMI_DONUS");
            LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_settings_dialog_fragment_screen_on, container, false);
        dialogParentLayout = view.findViewById(R.id.copyButton);
        screenOnTimeEditText = view.findViewById(R.id.screen_on_time_edit_text);
        okeyButton = view.findViewById(R.id.screen_on_okey_btn);
        setClickListener(okeyButton);
        // The background colour is a resource name taken from the text before the first "#" of
        // _temalarZeminColor, so "x#y" looks up the color resource "x". If no such resource
        // exists, getIdentifier returns 0 and getColor throws.
        int resourceId = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        int color = ContextCompat.getColor(getContext(), resourceId);
        dialogParentLayout.setBackgroundColor(color);
        int idleTime = SettingsParameters._idleTime;
        String idleTimeStr = String.valueOf(idleTime);
        screenOnTimeEditText.setText(idleTimeStr);
        // Puts the cursor after the prefilled digits so typing appends to the current value.
        screenOnTimeEditText.setSelection(screenOnTimeEditText.getText().length());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == okeyButton) {
                    // Empty, non-numeric or out-of-int-range text is rejected here, before anything
                    // is stored.
                    int stringToInt;
                    try {
                        stringToInt = Integer.parseInt(screenOnTimeEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The in-memory value is updated first so the running app sees it at once, and
                    // the preference write keeps it for later launches.
                    SettingsParameters._idleTime = stringToInt;
                    PreferencesSaveRead.saveIntegersPref(getContext(), "_idleTime", stringToInt);
                    MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.main_settings_sub_menu_screen_on_toast_warn), Gravity.TOP,0,300);
                    // Dismissing removes the fragment, which in turn triggers the onDestroy
                    // broadcast.
                    dismiss();
                }
            }
        });
    }

}
