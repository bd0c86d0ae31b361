package net.daltafen.quranresearchenglish.z_custom_views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;

/**
 * Information dialog with a "don't show again" tick. titleString is the text shown and
 * dialogReferans the default SharedPreferences key; both must be set before the dialog is shown.
 * When OK is pressed with the tick set, true is saved under dialogReferans, and callers read that
 * key to skip the dialog next time. The listener then gets the state of the tick.
 */
public class YesNoDialogDoNotShowAgain extends DialogFragment {
    Button btnOk;
    CheckBox doNotShowCheckBox;
    LinearLayout parentLayout;
    TextView titleTextView;
    public YesNoDialogListener yesNoDialogListener;

    public String titleString, dialogReferans;

    public interface YesNoDialogListener{
       void onFinishYesNoDialog(boolean btn_decision);
    }

    /**
     * Used by the fragment manager when it recreates the dialog; the texts come back from the
     * saved state, the listener does not.
     */
    public YesNoDialogDoNotShowAgain() {
    }

    public YesNoDialogDoNotShowAgain(YesNoDialogListener yesNoDialogListener) {
        this.yesNoDialogListener = yesNoDialogListener;
    }

    private boolean stringNullOrEmpty(String s){
        return (s == null || s.isEmpty());
    }

    /**
     * Static, so shared by all instances. Set in onCreateView and cleared on dismiss or destroy.
     */
    public static boolean yesNoDialogVisible;
    @Override
    public void onDestroy() {
        yesNoDialogVisible = false;
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        yesNoDialogVisible = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            titleString = savedInstanceState.getString("titleString", titleString);
            dialogReferans = savedInstanceState.getString("dialogReferans", dialogReferans);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("titleString", titleString);
        outState.putString("dialogReferans", dialogReferans);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        yesNoDialogVisible = true;
        View view = inflater.inflate(R.layout.yes_no_dialog_do_not_show_again, container);
        parentLayout = view.findViewById(R.id.do_not_show_dialog_parent);
        titleTextView = view.findViewById(R.id.do_not_show_dialog_title_tv);
        doNotShowCheckBox = view.findViewById(R.id.do_not_show_dialog_checkbox);
        btnOk = view.findViewById(R.id.do_not_show_dialog_ok_btn);

        titleTextView.setText(titleString);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean doNotShowAgain = doNotShowCheckBox.isChecked();

                // Only a ticked box is stored; an unticked one leaves the key as it was, so the
                // dialog comes back next time.
                if (doNotShowAgain && !stringNullOrEmpty(dialogReferans)) {
                    PreferencesSaveRead.saveBoolsToPref(requireContext(), dialogReferans, true);
                }

                if (yesNoDialogListener != null) {
                    yesNoDialogListener.onFinishYesNoDialog(doNotShowAgain);
                }
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nine tenths of the screen width, so long descriptions wrap into a readable column.
        // Set once the dialog is shown, which would otherwise reset the window's width.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
            window.setAttributes(windowParams);
        }
    }
}
