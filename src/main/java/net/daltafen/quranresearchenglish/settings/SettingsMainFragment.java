/*
 * Builds the settings menu dialog: it inflates the layout, tints the background using a theme
 * colour name stored in SettingsParameters, and wires every menu row to one click handler. That
 * handler tells the rows apart by object reference. Depending on the row, it opens a sub-settings
 * dialog, sends a share or feedback intent, opens the store page, or starts the about screen. Both
 * the restore row and the restore button lead to restoreToDefault, which asks for confirmation and
 * then resets, re-saves and reloads the defaults. Most activity access goes through the static
 * MainActivity.getMainActivity() rather than the mainActivity field.
 */
package net.daltafen.quranresearchenglish.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.hakkinda.HakkindaActivity;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.meal_selection_dialog.MealSelectDialogRVAdapter;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentArabic;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentHatim;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentHelp;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentScreenOn;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentTema;
import net.daltafen.quranresearchenglish.settings.menus.SettingsTurkishMainDialog;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

/**
 * Main fragment of settings. Opens turkish, tema, arabic fragment.
 * All fragments extneds "DialogFragment".
 */
public class SettingsMainFragment extends DialogFragment {

    /**
     * Set only by setActivityContextForFragment; it stays null until that is called.
     */
    MainActivity mainActivity;
    LinearLayout arabicLlyt, turkishLlyt, temaLlyt, hatimLlyt, screenOnLlyt, helpLlyt,
            shareLlyt, rankLlyt, feedBackLlyt, aboutLlyt, restoreToDefaultLlyt, dialogParentLayout;
    ImageView restoreBtn;
    EditText editText;
    RecyclerView.LayoutManager llm;
    SQLiteDatabase myDatabase;
    RecyclerView mealRV;
    MealSelectDialogRVAdapter adapter;
    Pattern regPatt = null;
    String meallerDisplaySearchRef = null;


/*
 Auxiliary methods
 */
    private boolean listnullOrEmpty(final Collection<?> c) {
        // True for both a null collection and an empty one, so callers need only one check.
        return c == null || c.isEmpty();
    }

    private boolean stringNullOrEmpty(final String query) {
        // Treats a null query the same as an empty one.
        return query == null || query.isEmpty();
    }

/*
Class methods
 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setActivityContextForFragment(Context context) {
        // The cast throws ClassCastException if the context passed in is not a MainActivity, so
        // callers must hand in the hosting MainActivity.
        mainActivity = (MainActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the DialogFragment attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.x_settings_dialog_main_fragment, container, false);

        // The root container whose background is tinted below is looked up by the id copyButton.
        dialogParentLayout = v.findViewById(R.id.copyButton);
        // Keeps only the text before the first '#' and uses it as a colour resource name; for
        // example, a stored value "abc#def" yields "abc". A value with no '#' is used whole.
        String color = SettingsParameters._temalarZeminColor.split("#")[0];
        // Resolves that name to a colour resource id at runtime; getIdentifier returns 0 when no
        // colour of that name exists, and getColor then throws Resources.NotFoundException.
        int colorId =
                getContext().getResources()
                        .getIdentifier(color, "color", getContext().getPackageName());
        dialogParentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));



        // Each row is assigned to its field before its listener is set, and the shared handler
        // compares the clicked view against these fields, so every row must be stored in a field.
        arabicLlyt = v.findViewById(R.id.settings_main_menu_arabic_llyt);
        setOnClickListeners(arabicLlyt);

        turkishLlyt = v.findViewById(R.id.settings_main_menu_turkish_llyt);
        setOnClickListeners(turkishLlyt);

        temaLlyt = v.findViewById(R.id.settings_main_menu_tema_llyt);
        setOnClickListeners(temaLlyt);

        hatimLlyt = v.findViewById(R.id.settings_main_menu_hatim_llyt);
        setOnClickListeners(hatimLlyt);

        screenOnLlyt = v.findViewById(R.id.settings_main_menu_screen_on_time_llyt);
        setOnClickListeners(screenOnLlyt);

        helpLlyt = v.findViewById(R.id.settings_main_menu_help_llyt);
        setOnClickListeners(helpLlyt);

        shareLlyt = v.findViewById(R.id.settings_main_menu_share_llyt);
        setOnClickListeners(shareLlyt);

        rankLlyt = v.findViewById(R.id.settings_main_menu_rank_llyt);
        setOnClickListeners(rankLlyt);

        feedBackLlyt = v.findViewById(R.id.settings_main_menu_feedback_llyt);
        setOnClickListeners(feedBackLlyt);

        aboutLlyt = v.findViewById(R.id.settings_main_menu_about_llyt);
        setOnClickListeners(aboutLlyt);

        restoreToDefaultLlyt = v.findViewById(R.id.settings_main_menu_restore_to_default_llyt);
        setOnClickListeners(restoreToDefaultLlyt);

        restoreBtn = v.findViewById(R.id.settings_main_menu_restore_btn);
        // The restore icon opens the same confirmation as the restore row, so both paths share one
        // reset sequence.
        restoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreToDefault();
            }
        });


        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

/*
Setting onClickListener "view" is parameter
 */


    private void setOnClickListeners(View view) {
        // Each call creates its own listener that captures the row passed in, and the if/else
        // chain picks the action by comparing that captured row with the fields by reference.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (view == arabicLlyt) {
                    // Each sub-settings dialog is created fresh on every click, given the same
                    // white dialog style, made cancelable, and shown on the activity's fragment
                    // manager under a tag.
                    SettingsDialogFragmentArabic settingsDialogFragmentArabic =
                            new SettingsDialogFragmentArabic();
                    settingsDialogFragmentArabic.setStyle(DialogFragment.STYLE_NORMAL,
                            R.style.Style_Settings_DialogFragment_White);
                    settingsDialogFragmentArabic.setCancelable(true);
                    settingsDialogFragmentArabic.show(requireActivity().getSupportFragmentManager(),
                            "arabic");
                } else if (view == turkishLlyt) {
                    SettingsTurkishMainDialog settingsTurkishMainDialog =
                            new SettingsTurkishMainDialog();
                    settingsTurkishMainDialog.setStyle(DialogFragment.STYLE_NORMAL,
                            R.style.Style_Settings_DialogFragment_White);
                    settingsTurkishMainDialog.setCancelable(true);
                    settingsTurkishMainDialog.show(requireActivity().getSupportFragmentManager(),
                            "turkish");
                } else if (view == temaLlyt) {
                    SettingsDialogFragmentTema settingsDialogFragmentTema =
                            new SettingsDialogFragmentTema();
                    settingsDialogFragmentTema.setStyle(DialogFragment.STYLE_NORMAL,
                            R.style.Style_Settings_DialogFragment_White);
                    settingsDialogFragmentTema.setCancelable(true);
                    settingsDialogFragmentTema.show(requireActivity().getSupportFragmentManager(),
                            "tema");
                } else if (view == hatimLlyt) {
                    SettingsDialogFragmentHatim settingsDialogFragmentHatim =
                            new SettingsDialogFragmentHatim();
                    settingsDialogFragmentHatim.setStyle(DialogFragment.STYLE_NORMAL,
                            R.style.Style_Settings_DialogFragment_White);
                    settingsDialogFragmentHatim.setCancelable(true);
                    settingsDialogFragmentHatim.show(requireActivity().getSupportFragmentManager(),
                            "hatim");
                } else if (view == screenOnLlyt) {
                    SettingsDialogFragmentScreenOn settingsDialogFragmentScreenOn =
                            new SettingsDialogFragmentScreenOn();
                    settingsDialogFragmentScreenOn.setStyle(DialogFragment.STYLE_NORMAL,
                            R.style.Style_Settings_DialogFragment_White);
                    settingsDialogFragmentScreenOn.setCancelable(true);
                    settingsDialogFragmentScreenOn.show(requireActivity().getSupportFragmentManager(),
                            "help");
                } else if (view == helpLlyt) {
                    SettingsDialogFragmentHelp settingsDialogFragmentHelp =
                            new SettingsDialogFragmentHelp();
                    settingsDialogFragmentHelp.setStyle(DialogFragment.STYLE_NORMAL,
                            R.style.Style_Settings_DialogFragment_White);
                    settingsDialogFragmentHelp.setCancelable(true);
                    settingsDialogFragmentHelp.show(requireActivity().getSupportFragmentManager(),
                            "help");
                } else if (view == shareLlyt) {

                    // Any exception while building or launching the share chooser is caught and
                    // dropped, so a failure leaves the menu open with no message.
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sharing_app_display_name_text));
                        // The shared text is a leading newline, the title string, a blank line,
                        // then the store link ending in the app's package name.
                        String textToSend = "\n" + getResources().getString(R.string.sharing_app_title_text) + "\n\n";
                        textToSend += "https://play.google.com/store/apps/details?id="
                                + MainActivity.getMainActivity().getPackageName() + "\n\n";
                        intent.putExtra(Intent.EXTRA_TEXT, textToSend);
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_sharing_method_text)));

                    } catch (Exception e) {
                    }

                } else if (view == rankLlyt) {

                    // The web store URL is built from the package name and also serves as the
                    // fallback target below.
                    String url = "https://play.google.com/store/apps/details?id="
                            + MainActivity.getMainActivity().getPackageName();
                    // Reads the current count from SettingsParameters, adds one, and saves the
                    // result to preferences under the same key name before any store page is
                    // opened.
                    int rate = SettingsParameters._app_Degerlendirme;
                    rate++;
                    PreferencesSaveRead.saveIntegersPref(MainActivity.getMainActivity(),
                            "_app_Degerlendirme",
                            rate);
                    try {
                        // The URL holds exactly one '=', and package names cannot contain '=', so
                        // index 1 is the package name; for "...details?id=a.b.c" it is "a.b.c".
                        String[] urlPart = url.split("=");
                        // The market: scheme is tried first; if no installed activity handles it,
                        // the catch retries with the web URL, and if that also fails nothing
                        // happens.
                        MainActivity.getMainActivity().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + urlPart[1])));
                    } catch (ActivityNotFoundException anfe) {
                        try {
                            MainActivity.getMainActivity().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException ignored) {
                        }

                    }
                } else if (view == feedBackLlyt) {

                    // EXTRA_EMAIL must be a String array, so the single recipient from resources
                    // is wrapped in one.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{getResources().getString(R.string.settings_Hakkinda_Mail_adresi_text)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.settings_Hakkinda_Mail_Subject_text));
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.settings_Hakkinda_Mail_Extra_text));
                    // Launched through getContext() inside a chooser, so the user picks the mail
                    // app.
                    getContext().startActivity(Intent.createChooser(intent, "Postayı gönder..."));

                } else if (view == aboutLlyt) {

                    // SINGLE_TOP reuses the about activity if it is already on top instead of
                    // stacking a copy, and EXCLUDE_FROM_RECENTS keeps it out of the recent-apps
                    // list.
                    Intent intent = new Intent(
                            getContext(),
                            HakkindaActivity.class)
                            .setFlags(
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);

                } else if (view == restoreToDefaultLlyt) {
                    restoreToDefault();
                }

            }
        });
    }


    /**
     * Shows a confirmation dialog; the reset happens only in the listener callback, after the user
     * answers yes.
     */
    private void restoreToDefault(){
        YesNoDialog yesNoDialog = new YesNoDialog();
        // The same warning string is passed for both arguments.
        yesNoDialog.setDialogTitle(
                MainActivity.getMainActivity().getResources().getString(R.string.main_settings_restore_to_default_warn),
                MainActivity.getMainActivity().getResources().getString(R.string.main_settings_restore_to_default_warn));
        yesNoDialog.clickRef = "favorites";
        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
            @Override
            public void onFinishYesNoDialog(boolean _result) {
                // Yes choosed
                if(_result){

                    // İlk önce tüm ayarları default haline çevir.
                    SettingsParameters sp = new SettingsParameters();
                    // Order matters: the settings are first reset to defaults, then the defaults
                    // are written as on a first install, then read back from SharedPreferences so
                    // the in-memory parameters match what was stored.
                    sp.allSettingsRestoreToDefault(getContext());

                    // Sonra da default haldeki ayarları yükle. Uygulamanın ilk hali gibi oldu.
                    sp.firstInstallSaveDefaultParameters(getContext());
                    sp.firstInstallReadDefaultParametersFromSharedPreferences(getContext());

                    // The confirmation toast is shown at the top of the screen with zero x offset
                    // and a y offset of 300.
                    MainActivity.showToast(
                            MainActivity.getMainActivity().getResources().getString(R.string.main_settings_restore_to_default_toast),
                            Gravity.TOP, 0,
                            300);

                }
                // No choosed
                else{
                    // Only the "no" branch dismisses the dialog explicitly in this code.
                    yesNoDialog.dismiss();
                }
            }

            // Required by YesNoDialogListener; this dialog collects no text input, so nothing is
            // done here.
            @Override
            public void onFinishGetEditText(String _input) {

            }
        };
        // Not cancelable, so back presses and outside touches do not close it and the user must
        // answer yes or no.
        yesNoDialog.setCancelable(false);
        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
        // Shown on the activity's fragment manager, obtained from the static accessor, rather than
        // this fragment's child manager.
        yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(),
                "yesNoDialog");
    }
}
