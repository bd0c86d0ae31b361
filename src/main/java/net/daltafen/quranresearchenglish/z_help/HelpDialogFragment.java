package net.daltafen.quranresearchenglish.z_help;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import net.daltafen.quranresearchenglish.R;

/**
 * Help window. The arguments "title" and "description" (Strings) are shown as a heading and a
 * scrollable text; Close (or back, when cancelable) dismisses it. Missing arguments show as empty
 * text.
 */
public class HelpDialogFragment extends DialogFragment {
    TextView titleTextView, descriptionTextView;
    Button closeButton;

    public HelpDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is part of the layout, so the window's own title bar is not needed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_dialog_fragment, container, false);
        titleTextView = view.findViewById(R.id.help_dialog_title_tv);
        descriptionTextView = view.findViewById(R.id.help_dialog_description_tv);
        closeButton = view.findViewById(R.id.help_dialog_close_btn);

        Bundle args = getArguments();
        String title = "", description = "";
        if (args != null) {
            title = args.getString("title", "");
            description = args.getString("description", "");
        }
        titleTextView.setText(title);
        descriptionTextView.setText(description);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nine tenths of the screen width; the height follows the text up to the screen height.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
            window.setAttributes(windowParams);
        }
    }
}
