/*
 * Shows a bottom-anchored, full-width confirmation dialog with an optional text field, and reports
 * the typed text and the choice through YesNoDialogListener. The caller sets clickRef, the texts
 * through setDialogTitle and the listener before showing it. onCreateView reads these to fill the
 * texts and to choose which of the field and the two buttons are visible. The static
 * yesNoDialogVisible flag is raised when the view is created and lowered on dismiss or destroy.
 * Depending on the mode, the input or a saved work name, a button press may leave the dialog open.
 */
package net.daltafen.quranresearchenglish.z_custom_views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;

public class YesNoDialog extends DialogFragment {
    EditText inputEditText;
    Button btnYes, btnNo;
    LinearLayout parentLayout;
    TextView warningTextView;
    public YesNoDialogListener yesNoDialogListener;

    /**
     * clickRef selects the mode. favorites and calismalar_fragment hide the field, and notlar and
     * new_work show it and require it to be non-empty. permission hides No, and tefsir_download
     * hides Yes. Any other value leaves the layout as inflated.
     */
    public String clickRef, dialogBoxTitle, deleteWarningText;

    public interface YesNoDialogListener{
       void onFinishYesNoDialog(boolean btn_decision);
       void onFinishGetEditText(String text);
    }

    private boolean stringNullOrEmpty(String s){
        return (s == null || s.isEmpty());
    }

    /**
     * Shared by all instances, so it reflects the last dialog to open or close rather than a
     * count.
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

    /**
     * s becomes the window title and f the warning text. Both are read only in onCreateView, so
     * later calls do not change a dialog already shown.
     */
    public void setDialogTitle(String s, String f){
        this.dialogBoxTitle = s;
        this.deleteWarningText = f;
    }

    //region Anti Injection
    private String characters = "{[]}~#^.|$%&+*!\n";
    /**
     * Rejects an edit only when the whole inserted text is a substring of characters. Typing #
     * alone or pasting [] is dropped by returning an empty string, while pasting a#b is kept
     * because it is not a substring. Returning null accepts the input unchanged.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && characters.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        yesNoDialogVisible = true;
        View view = inflater.inflate(R.layout.x_yes_no_dialog, container);
        parentLayout = view.findViewById(R.id.yes_no_dialog_parent);
        btnYes = view.findViewById(R.id.btnYes);
        btnNo = view.findViewById(R.id.btnNo);
        warningTextView = view.findViewById(R.id.yes_no_dialog_title_tv);
        inputEditText = view.findViewById(R.id.yes_no_dialog_edittext);
        inputEditText.setFilters( new InputFilter[]{filter});

        getDialog().setTitle(dialogBoxTitle);
        warningTextView.setText(deleteWarningText);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return input text to activity

                String getString = inputEditText.getText().toString();

                // In notlar and new_work modes, an empty field shows a warning toast and leaves
                // the dialog open without calling the listener.
                if (stringNullOrEmpty(getString) && clickRef.equals("notlar")){
                    Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.yes_no_dialog_alan_bos_toast), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 300);
                    toast.getView().setPadding(50, 20, 50, 20);
                    toast.getView().setBackgroundResource(R.drawable.toastbackground);
                    // The default toast view holds its text in android.R.id.message, which is
                    // recoloured white to show on the custom background.
                    TextView text = toast.getView().findViewById(android.R.id.message);
                    text.setTextColor(MainActivity.getMainActivity().getResources().getColor(R.color.colorWhite));
                    toast.show();
                }

                else if (stringNullOrEmpty(getString) && clickRef.equals("new_work")){
                    Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.yes_no_dialog_alan_bos_toast), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 300);
                    toast.getView().setPadding(50, 20, 50, 20);
                    toast.getView().setBackgroundResource(R.drawable.toastbackground);
                    TextView text = toast.getView().findViewById(android.R.id.message);
                    text.setTextColor(MainActivity.getMainActivity().getResources().getColor(R.color.colorWhite));
                    toast.show();
                }

                else {
                    // The listener gets the text before the decision, so onFinishYesNoDialog can
                    // use a value stored by onFinishGetEditText.
                    yesNoDialogListener.onFinishGetEditText(inputEditText.getText().toString());
                    yesNoDialogListener.onFinishYesNoDialog(true);
                    // Asks for the keyboard to be hidden before the window is dismissed.
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    dismiss();
                }

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return input text to activity
                yesNoDialogListener.onFinishGetEditText(inputEditText.getText().toString());
                // No notifies the listener first. The dialog then closes only if a work name is
                // already saved in workname.txt; otherwise a warning toast appears and the dialog
                // stays open.
                yesNoDialogListener.onFinishYesNoDialog(false);

                String _thisIsWorkNameForTitle = MyWorksReadWrite.openAndReadWorkNameFile(MainActivity.getMainActivity().getApplicationContext(), "workname.txt");
                if (stringNullOrEmpty(_thisIsWorkNameForTitle)) {
                    Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.yes_no_dialog_cancel_warning_text), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 300);
                    toast.getView().setPadding(50, 20, 50, 20);
                    toast.getView().setBackgroundResource(R.drawable.toastbackground);
                    TextView text = toast.getView().findViewById(android.R.id.message);
                    text.setTextColor(MainActivity.getMainActivity().getResources().getColor(R.color.colorWhite));
                    toast.show();
                } else {
                    // Close the dialog and return back to the parent activity
                    dismiss();
                }
            }
        });

        if (!stringNullOrEmpty(clickRef)){
            if (clickRef.equals("favorites")) {
                inputEditText.setVisibility(View.GONE);
            }

            else if (clickRef.equals("notlar")){
                inputEditText.setVisibility(View.VISIBLE);
            }
            else if (clickRef.equals("new_work")){
                inputEditText.setVisibility(View.VISIBLE);
            }
            else if (clickRef.equals("calismalar_fragment")) {
                inputEditText.setVisibility(View.GONE);
            }
            else if (clickRef.equals("permission")){
                inputEditText.setVisibility(View.GONE);
                btnNo.setVisibility(View.GONE);
            }
            else if (clickRef.equals("tefsir_download")){
                inputEditText.setVisibility(View.GONE);
                btnYes.setVisibility(View.GONE);
            }
        }

        // This changes the host activity's window, not the dialog's.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Anchors the dialog to the bottom edge with no vertical offset and stretches it to the
        // full screen width.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.y = 0; // Vertical offset of the dialog window
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }
}
