/*
 * Shows the help settings dialog with a switch for the _helpBilgilendirmeOnOff flag on the theme
 * background color. onCreateView sets the switch from the flag, and onViewCreated then attaches a
 * click listener that writes each user toggle both to SettingsParameters and to preferences.
 */
package net.daltafen.quranresearchenglish.settings.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class SettingsDialogFragmentHelp extends DialogFragment {

    Switch helpBilgilendirmeOnOffSwc;

    LinearLayout helpVideoLlyt;

    LinearLayout dialogParentLayout;

    public SettingsDialogFragmentHelp() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.x_settings_dialog_fragment_help, container, false);

        dialogParentLayout = root.findViewById(R.id.copyButton);
        // The text before the first '#' of the theme string must name a color resource; otherwise
        // getIdentifier yields 0 and getColor throws.
        int zemID = getContext().getResources().getIdentifier((SettingsParameters._temalarZeminColor.split("#")[0]), "color", getContext().getPackageName());
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zemID));


        helpBilgilendirmeOnOffSwc = root.findViewById(R.id.settings_help_bilgi_mesajlari_OnOff_Switch);

        // Setting the initial state saves nothing, because the only listener is a click listener
        // attached later in onViewCreated.
        if (SettingsParameters._helpBilgilendirmeOnOff) {
            helpBilgilendirmeOnOffSwc.setChecked(true);
        } else {
            helpBilgilendirmeOnOffSwc.setChecked(false);
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A click listener rather than a checked-change listener, so only user taps persist the
        // value.
        setClickListener(helpBilgilendirmeOnOffSwc);
    }


    private void setClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (view == helpBilgilendirmeOnOffSwc) {
                    // A Switch toggles its checked state before the click listener runs, so
                    // isChecked already gives the new state.
                    if (helpBilgilendirmeOnOffSwc.isChecked()) {
                        SettingsParameters._helpBilgilendirmeOnOff = true;
                        PreferencesSaveRead.saveBoolsToPref(getContext(), "_helpBilgilendirmeOnOff", true);
                    } else {
                        SettingsParameters._helpBilgilendirmeOnOff = false;
                        PreferencesSaveRead.saveBoolsToPref(getContext(), "_helpBilgilendirmeOnOff", false);
                    }
                }
            }
        });
    }

}
