/*
 * Backs up the app's notes database, seven bookmark and favorites text files and its works folder
 * to a folder on external storage, and restores them from such a folder. Two picker buttons record
 * a mode in clickReferans, clear selectedPath and open FileChooser with request code 291.
 * onActivityResult then stores the chosen path and highlights the matching action button. The
 * backup button calls allFilesYedekle, which either overwrites a folder already named as a backup
 * after a yes/no dialog, or writes a new time-stamped backup folder under the chosen one. The
 * restore button checks the folder name, asks for confirmation, passes a temp folder and a zip
 * path to MyWorksReadWrite.addFilesToZip, then calls allFilesYedektenAl to copy the backup back
 * into app storage.
 */
package net.daltafen.quranresearchenglish.fragments.yedekleme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.file_chooser.FileChooser;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

/**
 * Screen for backup and restore. A picker click must come before an action click: the picker sets
 * the mode, the chooser result sets the path, and each action button checks both before doing
 * anything.
 */
public class YedeklemeMainFragment extends Fragment {

    LinearLayout mainRootLayout;
    TextView folderSecBtnTv, yedekleBtnTv, fileSecBtnTv, yedektenAlBtnTv;
    ImageView helpVidBtn;

    /**
     * True for null or a zero-length string; a string of spaces counts as non-empty.
     */
    private boolean stringNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Current mode, "yedekleme" for backup or "yedektenAl" for restore, set by the two picker
     * buttons before the chooser opens. It stays null until the first pick, which blocks both
     * action buttons, and it decides which label and button onActivityResult updates.
     */
    String clickReferans = null;
    /**
     * Absolute path returned by the chooser. Each picker click resets it to null, so a cancelled
     * chooser, or a result without the reference extra, leaves nothing selected and the action
     * buttons then only show their warning.
     */
    String selectedPath = null;

    /**
     * Handles the chooser result that both picker buttons share. Other request codes go straight
     * to the superclass call at the end, which runs in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both picker buttons start the chooser with request code 291, so only that request
        // counts, and only with result code CODE_RESULT. When both match, data is read without a
        // null check.
        if (requestCode == 291 && resultCode == FileChooser.CODE_RESULT) {

            // A result without the reference extra changes nothing here; selectedPath keeps the
            // null set by the picker click.
            if (data.getStringExtra("fchooser_referans") != null) {

                // Only the "folder" reference counts as a selection; any other non-null value goes
                // to the reset branch below.
                if (data.getStringExtra("fchooser_referans").equals("folder")) {

                    // Stored before the mode check, so it is kept even when clickReferans matches
                    // neither mode, though the labels and buttons then stay as they were.
                    selectedPath = data.getStringExtra("path");

                    // Backup mode: the restore label is emptied so that only one path shows at a
                    // time. The backup button switches to the active style with black text, and
                    // the restore button returns to the grey style with white text.
                    if (!stringNullOrEmpty(clickReferans) && clickReferans.equals("yedekleme")) {

                        // Strips the primary external storage prefix for display and for later
                        // rebuilding, e.g. "/storage/emulated/0/Download/DaltafenBackup" becomes
                        // "Download/DaltafenBackup". A path without this prefix passes through
                        // unchanged.
                        String pathh = selectedPath.replace(
                                Environment.getExternalStorageDirectory() + "/", "");

                        String selectedFolderColoredText = pathh +
                                " " + getContext().getResources().getString(R.string.yedekleme_selected_folder_text);

                        yedektenAlPathTv.setText("");

                        yedeklemePathTv.setText(selectedFolderColoredText);

                        MainActivity.showToast(
                                (MainActivity.getMainActivity().getResources()
                                        .getString(R.string.yedekleme_click_yedekle_warn)
                                ),
                                Gravity.TOP,
                                0,
                                300);

                        yedekleBtnTv.setBackground(
                                MainActivity.getMainActivity()
                                        .getResources().getDrawable(R.drawable
                                                .back_yedekle_btns_active)
                        );

                        yedekleBtnTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

                        yedektenAlBtnTv.setBackground(MainActivity.getMainActivity().getResources()
                                .getDrawable(R.drawable.grey_tema_active_buttons_back));

                        yedektenAlBtnTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));


                    } else if (!stringNullOrEmpty(clickReferans)
                            && clickReferans.equals("yedektenAl")) {

                        // Restore mode mirrors the backup branch with the two labels and the two
                        // buttons swapped; the chosen path is also written to the log at error
                        // level under the tag ÇIKTI.
                        Log.e("ÇIKTI", "selectedPath: " + selectedPath);

                        String pathh = selectedPath.replace(
                                Environment.getExternalStorageDirectory() + "/", "");

                        String selectedFolderColoredText = pathh +
                                " " + getContext().getResources().getString(R.string.yedekleme_selected_folder_text);

                        yedeklemePathTv.setText("");

                        yedektenAlPathTv.setText(selectedFolderColoredText);

                        MainActivity.showToast(
                                (MainActivity.getMainActivity().getResources()
                                        .getString(R.string.yedekleme_click_yedekten_al_warn)
                                ),
                                Gravity.TOP,
                                0,
                                300);

                        yedektenAlBtnTv.setBackground(MainActivity.getMainActivity().getResources()
                                .getDrawable(R.drawable.back_yedekle_btns_active));

                        yedektenAlBtnTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

                        yedekleBtnTv.setBackground(MainActivity.getMainActivity().getResources()
                                .getDrawable(R.drawable.grey_tema_active_buttons_back));

                        yedekleBtnTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                    }

                } else {
                    // Any other reference clears the selection, returns both buttons to the grey
                    // style with white text and empties both labels, so neither action has a path
                    // to work on.
                    selectedPath = null;
                    yedektenAlBtnTv.setBackground(MainActivity.getMainActivity().getResources()
                            .getDrawable(R.drawable.grey_tema_active_buttons_back));

                    yedekleBtnTv.setBackground(MainActivity.getMainActivity().getResources()
                            .getDrawable(R.drawable.grey_tema_active_buttons_back));

                    yedekleBtnTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                    yedektenAlBtnTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                    yedektenAlPathTv.setText("");

                    yedeklemePathTv.setText("");

                }

            }

        }

        // Called for every result, including the 291 request handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Labels for the chosen backup path and restore path; onActivityResult fills at most one of
     * them at a time.
     */
    private TextView yedektenAlPathTv;
    private TextView yedeklemePathTv;

    /**
     * Base name of backup folders, used by new backup names and by the restore name check.
     */
    String BACKUP_FOLDER_NAME = "DaltafenBackup";
    /**
     * Relative path and absolute target folder of the current backup. allFilesYedekle sets them,
     * and its dialog listener reads them again later.
     */
    private String selectedFolder = "";
    private String mainDestFolder = "";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, for
     * example after a configuration change.
     */
    public YedeklemeMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_fragment_yedekleme, container, false);

        mainRootLayout = view.findViewById(R.id.yedekleme_parent_layout);
        folderSecBtnTv = view.findViewById(R.id.yedekleme_select_folder_btn_tv);
        yedekleBtnTv = view.findViewById(R.id.yedekleme_yedekle_btn_tv);
        fileSecBtnTv = view.findViewById(R.id.yedekleme_select_file_btn_tv);
        yedektenAlBtnTv = view.findViewById(R.id.yedekleme_yedekten_al_btn_tv);

        yedeklemePathTv = view.findViewById(R.id.yedekleme_path_tv);
        yedektenAlPathTv = view.findViewById(R.id.yedekten_al_path_tv);

        helpVidBtn = view.findViewById(R.id.yedekleme_main_search_video_btn);
        // Opens a help video with ACTION_VIEW, limited by setPackage to one app. If that app is
        // missing, startActivity throws ActivityNotFoundException and the empty catch swallows it,
        // so the tap then does nothing.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/oLUBQH5GVa8"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // The theme setting is split on '#', and only the text before the first '#' is used, as a
        // color resource name; for example, "name#rest" gives "name".
        String[] selTextColorList = SettingsParameters._temalarZeminColor.split("#");

        // getIdentifier returns 0 when no color resource has that name, and ContextCompat.getColor
        // then throws Resources.NotFoundException. The setting must therefore start with a valid
        // color resource name.
        int selTextColorCode = getContext().getResources().getIdentifier(selTextColorList[0],
                "color",
                getContext().getPackageName());

        mainRootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), selTextColorCode));


        // Backup picker. It sets the mode before the chooser opens, so that onActivityResult,
        // which only sees request code 291, can tell which picker started it.
        folderSecBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedPath = null;
                clickReferans = "yedekleme";

                // Press feedback: the button shrinks from full size to 90% over 100 ms, around a
                // point at 80% of its width and height. Without setFillAfter, the view springs
                // back to full size when the animation ends.
                float aFromXValue = 1.0f;
                float aToXValue = 0.9f;
                float aFromYValue = 1.0f;
                float aToYValue = 0.9f;

                float aPivotXValue = 0.8f;
                float aPivotYValue = 0.8f;

                ScaleAnimation scaleAnimation = new ScaleAnimation(aFromXValue, aToXValue,
                        aFromYValue, aToYValue, Animation.RELATIVE_TO_SELF,
                        aPivotXValue, Animation.RELATIVE_TO_SELF, aPivotYValue);

                scaleAnimation.setDuration(100);

                view.startAnimation(scaleAnimation);

                // Started through the fragment's own startActivityForResult, so the result returns
                // to this fragment's onActivityResult. Both pickers send "folder" as
                // yedekleme_referans; they differ only in yedekten_al_referans and the title text.
                Intent in = new Intent(MainActivity.getMainActivity(), FileChooser.class);
                in.putExtra("titleText", getContext().getResources().getString(R.string
                        .file_chooser_folder_ref));

                in.putExtra("yedekleme_referans", "folder");
                in.putExtra("yedekten_al_referans", "yedekle");

                startActivityForResult(in, 291);

            }
        });

        // Backup action. A path chosen in restore mode leaves clickReferans as "yedektenAl", so
        // this button then does nothing beyond the animation and the path check.
        yedekleBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same press animation as the picker buttons.
                float aFromXValue = 1.0f;
                float aToXValue = 0.9f;
                float aFromYValue = 1.0f;
                float aToYValue = 0.9f;

                float aPivotXValue = 0.8f;
                float aPivotYValue = 0.8f;

                ScaleAnimation scaleAnimation = new ScaleAnimation(aFromXValue, aToXValue,
                        aFromYValue, aToYValue, Animation.RELATIVE_TO_SELF,
                        aPivotXValue, Animation.RELATIVE_TO_SELF, aPivotYValue);

                scaleAnimation.setDuration(100);

                view.startAnimation(scaleAnimation);

                // With no path it warns. allFilesYedekle is still called below in backup mode, but
                // it returns at once because it checks the path again.
                if (stringNullOrEmpty(selectedPath)) {

                    MainActivity.showToast(
                            (MainActivity.getMainActivity().getResources()
                                    .getString(R.string.yedekleme_no_selection_warn)
                            ),
                            Gravity.TOP,
                            0,
                            300);

                }

                if (!stringNullOrEmpty(clickReferans) && clickReferans.equals("yedekleme")) {

                    allFilesYedekle();

                }

            }
        });

        // Restore picker: the same flow as the backup picker, but with restore mode and the
        // file-chooser title.
        fileSecBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedPath = null;
                clickReferans = "yedektenAl";

                // Same press animation as the other buttons.
                float aFromXValue = 1.0f;
                float aToXValue = 0.9f;
                float aFromYValue = 1.0f;
                float aToYValue = 0.9f;

                float aPivotXValue = 0.8f;
                float aPivotYValue = 0.8f;

                ScaleAnimation scaleAnimation = new ScaleAnimation(aFromXValue, aToXValue,
                        aFromYValue, aToYValue, Animation.RELATIVE_TO_SELF,
                        aPivotXValue, Animation.RELATIVE_TO_SELF, aPivotYValue);

                scaleAnimation.setDuration(100);

                view.startAnimation(scaleAnimation);

                Intent in = new Intent(MainActivity.getMainActivity(), FileChooser.class);
                in.putExtra("titleText", getContext().getResources().getString(R.string
                        .file_chooser_file_ref));

                // The chooser is still given the "folder" reference. onActivityResult accepts a
                // path only when fchooser_referans comes back as "folder".
                in.putExtra("yedekleme_referans", "folder");
                in.putExtra("yedekten_al_referans", "yedekten_al");

                startActivityForResult(in, 291);

            }
        });

        // Restore action. It needs restore mode, a path, and a last path segment naming a backup
        // folder, then asks for confirmation before anything is changed.
        yedektenAlBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                float aFromXValue = 1.0f;
                float aToXValue = 0.9f;
                float aFromYValue = 1.0f;
                float aToYValue = 0.9f;

                float aPivotXValue = 0.8f;
                float aPivotYValue = 0.8f;

                ScaleAnimation scaleAnimation = new ScaleAnimation(aFromXValue, aToXValue,
                        aFromYValue, aToYValue, Animation.RELATIVE_TO_SELF,
                        aPivotXValue, Animation.RELATIVE_TO_SELF, aPivotYValue);

                scaleAnimation.setDuration(100);

                view.startAnimation(scaleAnimation);

                // The warning appears for an empty path; the condition below blocks the restore in
                // that case too.
                if (stringNullOrEmpty(selectedPath)) {

                    MainActivity.showToast(
                            (MainActivity.getMainActivity().getResources()
                                    .getString(R.string.yedekleme_file_no_selection_warn)
                            ),
                            Gravity.TOP,
                            0,
                            300);

                }

                if (!stringNullOrEmpty(clickReferans) && clickReferans.equals("yedektenAl")
                        && !stringNullOrEmpty(selectedPath)) {

                    // This local selectedFolder shadows the field of the same name, so the field
                    // set by allFilesYedekle is left as it was.
                    String selectedFolder = selectedPath.replace(Environment.getExternalStorageDirectory() + "/", "");
                    // Takes the last path segment, e.g. "Download/DaltafenBackup dd MM yyyy HH mm"
                    // gives "DaltafenBackup dd MM yyyy HH mm". With no "/" at all, the whole string
                    // is kept.
                    String otherpath = selectedFolder.substring(selectedFolder.lastIndexOf("/") + 1);

                    // Uses contains rather than equals, so both the plain name and time-stamped
                    // names such as "DaltafenBackup dd MM yyyy HH mm" pass. So does any segment
                    // that merely includes the text, for example "OldDaltafenBackup".
                    if (!otherpath.contains(BACKUP_FOLDER_NAME)) {

                        MainActivity.showToast(
                                (MainActivity.getMainActivity().getResources()
                                        .getString(R.string.yedekleme_folder_name_wrong_warn)
                                ),
                                Gravity.TOP,
                                0,
                                300);
                    } else {

                        // YesNoDialog da yes tıklandığında callback olarak tekrar burada sonraki
                        // işlemler devam ediyor, onFinish...'a bakın...

                        YesNoDialog yesNoDialog = new YesNoDialog();
                        yesNoDialog.setDialogTitle(
                                MainActivity.getMainActivity().getResources()
                                        .getString(R.string.yedekleme_restore_deleting_warn),
                                MainActivity.getMainActivity().getResources()
                                        .getString(R.string.yedekleme_restore_deleting_warn)
                        );

                        yesNoDialog.clickRef = "calismalar_fragment";

                        // Runs when the user answers, and a no does nothing. onFinishGetEditText
                        // is required by the listener interface and has no work here.
                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override
                            public void onFinishYesNoDialog(boolean yes) {
                                if (yes) {

                                    // Both the temp folder path and the zip path
                                    // works/<myWorkName>.zip are built from getFilesDir;
                                    // MainActivity.myWorkName supplies the zip's base name.
                                    String exsistingFolderName = MainActivity.getMainActivity().getFilesDir()
                                            + File.separator + "/temp";

                                    String pathy = MainActivity.getMainActivity().getFilesDir() + "/works/" +
                                            MainActivity.myWorkName + ".zip";

                                    try {

                                        // kk names the same file as pathy; any file already at
                                        // that path is deleted before addFilesToZip is called.
                                        File kk = new File(
                                                MainActivity.getMainActivity().getFilesDir()
                                                        + "/works/" +
                                                        MainActivity.myWorkName
                                                        + ".zip");

                                        if (kk.exists()) {
                                            kk.delete();
                                        }

                                        MyWorksReadWrite.addFilesToZip(exsistingFolderName, pathy);

                                    } catch (Exception e) {

                                    }

                                    // Runs after the try whether or not it threw, since the catch
                                    // is empty. The zip sits inside the app's works folder, which
                                    // is the same folder that allFilesYedektenAl then copies the
                                    // backup's works folder into.
                                    allFilesYedektenAl();

                                }
                            }

                            @Override
                            public void onFinishGetEditText(String text) {

                            }
                        };

                        // Not cancelable: back presses and outside touches don't dismiss it, so it
                        // closes only through an answer.
                        yesNoDialog.setCancelable(false);

                        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);

                        // Shown through the activity's fragment manager. show returns at once, and
                        // the listener runs later.
                        yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(),
                                "yesNoDialog");

                    }

                }
            }
        });

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Copies a backup folder back into app storage: the database into the app's database path,
     * each of the seven text files that exists into getFilesDir, and the works folder into
     * getFilesDir/works. Success is reported, and the my-works screen opened, only when the backup
     * holds a works folder.
     */
    private void allFilesYedektenAl() {

        String selectedFolder;

        // With an empty selection it returns without any message.
        if (!stringNullOrEmpty(selectedPath)) {

            // Strips and then rebuilds the storage prefix, so for a path under external storage
            // the result equals selectedPath. For example, the absolute path to
            // Download/DaltafenBackup becomes "Download/DaltafenBackup" and then the same absolute
            // path again.
            selectedFolder = selectedPath.replace(
                    Environment.getExternalStorageDirectory() + "/", "");

            Log.w("ÇIKTI", "selectedFolder: " + selectedFolder);


            String mainFolder = (Environment.getExternalStorageDirectory()
                    + File.separator + selectedFolder);

            File folder = new File(mainFolder);

            // A folder that no longer exists ends the method without any toast.
            if (folder.exists()) {

                try {

                    // The database is copied without an existence check. Any exception thrown in
                    // this block stops the remaining copies and shows the not-completed message.
                    File mainSrc = new File(mainFolder + "/notes_db.db");
                    // The target is the file at the path Android gives for the notes_db.db
                    // database, so the app's current database is overwritten.
                    File mainDest = new File(getContext().getDatabasePath(
                            "notes_db.db").toString());

                    MyWorksReadWrite.yedeklemeCopySingleFile(mainSrc, mainDest);

                    // Each text file below is copied only if the backup holds it. Files the backup
                    // lacks keep their current content in app storage.
                    File fabSrc = new File( mainFolder + "/Favorites.txt");
                    File fabDest = new File(getContext().getFilesDir().toString()
                            + File.separator + "Favorites.txt");

                    if (fabSrc.exists()) {
                        MyWorksReadWrite.yedeklemeCopySingleFile(fabSrc, fabDest);
                    }

                    File hatimSrc = new File( mainFolder + "/Hatimbookmark.txt");
                    File hatimDest = new File(getContext().getFilesDir().toString()
                            + File.separator + "Hatimbookmark.txt");

                    if (hatimSrc.exists()) {
                        MyWorksReadWrite.yedeklemeCopySingleFile(hatimSrc, hatimDest);
                    }


                    File mealSrc = new File( mainFolder + "/Mealbookmark.txt");
                    File mealDest = new File(getContext().getFilesDir().toString()
                            + File.separator + "Mealbookmark.txt");

                    if (mealSrc.exists()) {
                        MyWorksReadWrite.yedeklemeCopySingleFile(mealSrc, mealDest);
                    }


                    File tefSrc = new File( mainFolder + "/Tefsirbookmark.txt");
                    File tefDest = new File(getContext().getFilesDir().toString()
                            + File.separator + "Tefsirbookmark.txt");

                    if (tefSrc.exists()) {
                        MyWorksReadWrite.yedeklemeCopySingleFile(tefSrc, tefDest);
                    }

                    File mealSureSrc = new File( mainFolder + "/MealSurebookmark.txt");
                    File mealSureDest = new File(getContext().getFilesDir().toString()
                            + File.separator + "MealSurebookmark.txt");

                    if (mealSureSrc.exists()) {
                        MyWorksReadWrite.yedeklemeCopySingleFile(mealSureSrc, mealSureDest);
                    }

                    File ezberSrc = new File( mainFolder + "/Ezberbookmark.txt");
                    File ezberDest = new File(getContext().getFilesDir().toString()
                            + File.separator + "Ezberbookmark.txt");

                    if (ezberSrc.exists()) {
                        MyWorksReadWrite.yedeklemeCopySingleFile(ezberSrc, ezberDest);
                    }

                    File ezberSayfaSrc = new File( mainFolder + "/EzberSayfabookmark.txt");
                    File ezberSayfaDest = new File(getContext().getFilesDir().toString()
                            + File.separator + "EzberSayfabookmark.txt");

                    if (ezberSayfaSrc.exists()) {
                        MyWorksReadWrite.yedeklemeCopySingleFile(ezberSayfaSrc, ezberSayfaDest);
                    }


                    // The works folder decides the outcome. Without it, the not-completed toast
                    // shows, even though the database and text files above were already copied.
                    File mainWorksSrc = new File(mainFolder + "/works");

                    if (mainWorksSrc.exists()) {

                        File mainWorksDest = new File(getContext().getFilesDir().toString() + "/works");

                        if (mainWorksSrc.exists()) {

                            MyWorksReadWrite.yedeklemeCopyAllFiles(mainWorksSrc, mainWorksDest);

                            // Success toast; FragmentFactory then loads the MAIN_MY_WORKS fragment
                            // into the activity's mainFrameLayout, with null as its last argument.
                            MainActivity.showToast(

                                    (MainActivity.getMainActivity().getResources()
                                            .getString(R.string
                                                    .yedekleme_restore_completed_warn)
                                    ),

                                    Gravity.TOP,
                                    0,
                                    300);

                            FragmentFactory.loadMainFragmentToScreen(
                                    MainActivity.getMainActivity(),
                                    MainActivity.getMainActivity().mainFrameLayout,
                                    FragmentFactory.MainFragmentType.MAIN_MY_WORKS, null);

                        }

                    } else {

                        MainActivity.showToast(
                                (MainActivity.getMainActivity().getResources()
                                        .getString(R.string
                                                .yedekleme_restore_not_completed_warn)
                                ),
                                Gravity.TOP,
                                0,
                                300);

                    }

                } catch (Exception e) {

                    // The stack trace goes to the log; files copied before the failure stay in app
                    // storage.
                    e.printStackTrace();

                    MainActivity.showToast(
                            (MainActivity.getMainActivity().getResources()
                                    .getString(R.string
                                            .yedekleme_restore_not_completed_warn)
                            ),
                            Gravity.TOP,
                            0,
                            300);

                }

            }

        }

    }


    /**
     * Picks the backup target from the chosen path. A path that already names a backup folder is
     * overwritten after a yes/no dialog; any other folder gets a new subfolder named with the
     * backup name and the current time.
     */
    private void allFilesYedekle() {

        // Reset on every call; they stay empty when no path is selected.
        selectedFolder = "";
        mainDestFolder = "";

        if (!stringNullOrEmpty(selectedPath)) {

            selectedFolder = selectedPath.replace(
                    Environment.getExternalStorageDirectory() + "/", "");

            // The undated "<selected>/DaltafenBackup" path. It is used only for the exists check at
            // the end, whichever branch runs.
            mainDestFolder = (Environment.getExternalStorageDirectory()
                    + File.separator + selectedFolder + "/" + BACKUP_FOLDER_NAME);

            File folder = new File(mainDestFolder);

            if (!stringNullOrEmpty(selectedPath)) {

                selectedFolder = selectedPath.replace(
                        Environment.getExternalStorageDirectory() + "/", "");

                // Matches the backup name anywhere in the relative path, not just in the last
                // segment, e.g. "DaltafenBackup x/sub" also counts as an existing backup.
                if (selectedFolder.contains(BACKUP_FOLDER_NAME)) {

                    selectedFolder = selectedPath.replace(
                            Environment.getExternalStorageDirectory() + "/", "");

                    // Overwrite case: the chosen folder itself is the target. For example,
                    // "Download/DaltafenBackup" gives the external storage root plus
                    // "/Download/DaltafenBackup".
                    mainDestFolder = (Environment.getExternalStorageDirectory()
                            + File.separator + selectedFolder);

                    YesNoDialog yesNoDialog = new YesNoDialog();
                    yesNoDialog.setDialogTitle(
                            MainActivity.getMainActivity().getResources()
                                    .getString(R.string.yedekleme_folder_exist_warn),
                            MainActivity.getMainActivity().getResources()
                                    .getString(R.string.yedekleme_folder_exist_warn)
                    );

                    yesNoDialog.clickRef = "favorites";

                    yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                        @Override
                        public void onFinishYesNoDialog(boolean yes) {
                            if (yes) {
                                // Reads the fields when the user answers, not when the dialog was
                                // built.
                                overWriteFiles(selectedFolder, mainDestFolder);
                            }
                        }

                        @Override
                        public void onFinishGetEditText(String text) {

                        }
                    };

                    yesNoDialog.setCancelable(false);

                    yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);

                    yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(),
                            "yesNoDialog");

                } else {

                    selectedFolder = selectedPath.replace(
                            Environment.getExternalStorageDirectory() + "/", "");

                    // Minute precision: two backups started in the same minute get the same folder
                    // name, and the second one writes into the first one's folder.
                    String dateStr = getDateAsString(System.currentTimeMillis());

                    // New-backup case. For example, "Download" gives the root plus
                    // "/Download/DaltafenBackup ", followed by the dd MM yyyy HH mm time string.
                    mainDestFolder = (Environment.getExternalStorageDirectory()
                            + File.separator + selectedFolder + "/" + BACKUP_FOLDER_NAME +
                            " " + dateStr);

                    // Runs at once, without a dialog, because a new time-stamped folder is the
                    // target.
                    saveNewBackupFiles(selectedFolder, mainDestFolder);

                }

                // In the new-backup case this warning comes after the backup has already run. In
                // the overwrite case it shows while the dialog is still waiting, because show does
                // not block.
                if (folder.exists()) {

                    MainActivity.showToast(
                            MainActivity.getMainActivity()
                                    .getResources().getString(R.string.yedekleme_folder_exist_warn),
                            Gravity.TOP,
                            0,
                            300);

                }

            }

        }

    }


    /**
     * Writes the database, each of the seven text files that exists in app storage, and the works
     * folder into an existing backup folder. Nothing is deleted first, so a text file missing from
     * app storage leaves any older copy in the backup untouched. An IOException at any step skips
     * the remaining steps and shows the exception text.
     */
    private void overWriteFiles(String selectedFolder, String fullPathWithFolderName) {

        String mainDbSourcePath = getContext().getDatabasePath("notes_db.db").toString();

        String mainDestinationPath = fullPathWithFolderName + "/notes_db.db";

        try {

            // The database copy comes first and is unconditional. filesToYedekleme is given the
            // backup folder along with the source and destination path of each file.
            MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainDbSourcePath, mainDestinationPath);

            String mainFavSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Favorites.txt";

            File mainFavSourceFile = new File(mainFavSourcePath);

            if (mainFavSourceFile.exists()) {

                String mainFavDestinationPath = fullPathWithFolderName
                        + "/Favorites.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainFavSourcePath, mainFavDestinationPath);

            }

            String mainHatimSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Hatimbookmark.txt";

            File mainHatimSourceFile = new File(mainHatimSourcePath);

            if (mainHatimSourceFile.exists()) {

                String mainHatimDestinationPath = fullPathWithFolderName
                        + "/Hatimbookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainHatimSourcePath, mainHatimDestinationPath);

            }


            String mealSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Mealbookmark.txt";

            File mealSourceFile = new File(mealSourcePath);

            if (mealSourceFile.exists()) {

                String mainMealDestinationPath = fullPathWithFolderName
                        + "/Mealbookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mealSourcePath, mainMealDestinationPath);

            }


            String mainTefSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Tefsirbookmark.txt";

            File mainTefSourceFile = new File(mainTefSourcePath);

            if (mainTefSourceFile.exists()) {

                String mainTefDestinationPath = fullPathWithFolderName
                        + "/Tefsirbookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainTefSourcePath, mainTefDestinationPath);

            }


            String mainMealSureSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "MealSurebookmark.txt";

            File mainMealSureSourceFile = new File(mainMealSureSourcePath);

            if (mainMealSureSourceFile.exists()) {

                String mainMealSureDestinationPath = fullPathWithFolderName
                        + "/MealSurebookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainMealSureSourcePath, mainMealSureDestinationPath);

            }


            String mainEzberSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Ezberbookmark.txt";

            File mainEzberSourceFile = new File(mainEzberSourcePath);

            if (mainEzberSourceFile.exists()) {

                String mainEzberDestinationPath = fullPathWithFolderName
                        + "/Ezberbookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainEzberSourcePath, mainEzberDestinationPath);

            }


            String mainEzberSayfaSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "EzberSayfabookmark.txt";

            File mainEzberSayfaSourceFile = new File(mainEzberSayfaSourcePath);

            if (mainEzberSayfaSourceFile.exists()) {

                String mainEzberSayfaDestinationPath = fullPathWithFolderName
                        + "/EzberSayfabookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainEzberSayfaSourcePath, mainEzberSayfaDestinationPath);

            }


            // allFilesYedekle built fullPathWithFolderName as the root plus a separator plus
            // selectedFolder. This therefore names the same works folder as the copy target below.
            String destinationFolder = Environment.getExternalStorageDirectory()
                    + File.separator + selectedFolder + "/works";

            File destinationDirectory = new File(destinationFolder);

            // Eğer 'works/' dizini yoksa yeniden oluştur
            if (destinationDirectory.exists() || destinationDirectory.mkdir()) {

                // mkdir makes only one level, so the works folder is made only when its parent
                // exists. If that folder can be neither found nor made, the works copy is skipped,
                // and the completed toast still shows.
                String sourceFileString = getContext().getFilesDir() + "/works";
                File sourceDirectory = new File(sourceFileString);

                MyWorksReadWrite.yedeklemeCopyAllFiles(sourceDirectory,
                        new File(fullPathWithFolderName + "/works"));

            }

            // Reached only when no IOException was thrown.
            MainActivity.showToast(
                    MainActivity.getMainActivity()
                            .getResources().getString(R.string.yedekleme_completed_warn),
                    Gravity.TOP,
                    0,
                    300);

        } catch (IOException e) {
            e.printStackTrace();
            // The toast text is the exception's class name and message. Exception types other than
            // IOException are not caught here.
            MainActivity.showToast(e.toString(), Gravity.TOP, 0, 300);
        }

    }


    /**
     * Same steps as overWriteFiles, aimed at a new time-stamped folder. The only difference is
     * that the works folder path is built from fullPathWithFolderName instead of from
     * selectedFolder.
     */
    private void saveNewBackupFiles(String selectedFolder, String fullPathWithFolderName) {

        String mainDbSourcePath = getContext().getDatabasePath("notes_db.db").toString();

        String mainDestinationPath = fullPathWithFolderName + "/notes_db.db";

        try {

            // The database copy comes first; filesToYedekleme receives the new backup folder path
            // along with each source and destination.
            MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainDbSourcePath, mainDestinationPath);

            String mainFavSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Favorites.txt";

            File mainFavSourceFile = new File(mainFavSourcePath);

            if (mainFavSourceFile.exists()) {

                String mainFavDestinationPath = fullPathWithFolderName
                        + "/Favorites.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainFavSourcePath, mainFavDestinationPath);

            }


            String mainHatimSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Hatimbookmark.txt";

            File mainHatimSourceFile = new File(mainHatimSourcePath);

            if (mainHatimSourceFile.exists()) {

                String mainHatimDestinationPath = fullPathWithFolderName
                        + "/Hatimbookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainHatimSourcePath, mainHatimDestinationPath);

            }


            String mainMealSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Mealbookmark.txt";

            File mainMealSourceFile = new File(mainMealSourcePath);

            if (mainMealSourceFile.exists()) {

                String mainMealDestinationPath = fullPathWithFolderName
                        + "/Mealbookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainMealSourcePath, mainMealDestinationPath);

            }


            String mainTefSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Tefsirbookmark.txt";

            File mainTefSourceFile = new File(mainTefSourcePath);

            if (mainTefSourceFile.exists()) {

                String mainTefDestinationPath = fullPathWithFolderName
                        + "/Tefsirbookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainTefSourcePath, mainTefDestinationPath);

            }


            String mainMealSureSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "MealSurebookmark.txt";

            File mainMealSureSourceFile = new File(mainMealSureSourcePath);

            if (mainMealSureSourceFile.exists()) {

                String mainMealSureDestinationPath = fullPathWithFolderName
                        + "/MealSurebookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainMealSureSourcePath, mainMealSureDestinationPath);

            }


            String mainEzberSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "Ezberbookmark.txt";

            File mainEzberSourceFile = new File(mainEzberSourcePath);

            if (mainEzberSourceFile.exists()) {

                String mainEzberDestinationPath = fullPathWithFolderName
                        + "/Ezberbookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainEzberSourcePath, mainEzberDestinationPath);

            }


            String mainEzberSayfaSourcePath = getContext().getFilesDir()
                    .toString() + File.separator + "EzberSayfabookmark.txt";

            File mainEzberSayfaSourceFile = new File(mainEzberSayfaSourcePath);

            if (mainEzberSayfaSourceFile.exists()) {

                String mainEzberSayfaDestinationPath = fullPathWithFolderName
                        + "/EzberSayfabookmark.txt";

                MyWorksReadWrite.filesToYedekleme(fullPathWithFolderName, mainEzberSayfaSourcePath, mainEzberSayfaDestinationPath);

            }


            // Built under the time-stamped folder. mkdir succeeds only if that folder already
            // exists at this point.
            String destinationFolder = fullPathWithFolderName + "/works";

            File destinationDirectory = new File(destinationFolder);

            // Eğer 'works/' dizini yoksa yeniden oluştur
            if (destinationDirectory.exists() || destinationDirectory.mkdir()) {

                String sourceFileString = getContext().getFilesDir() + "/works";
                File sourceDirectory = new File(sourceFileString);

                MyWorksReadWrite.yedeklemeCopyAllFiles(sourceDirectory,
                        new File(fullPathWithFolderName + "/works"));

            }

            // Shown after the works step, whether or not the works folder could be found or made.
            MainActivity.showToast(
                    MainActivity.getMainActivity()
                            .getResources().getString(R.string.yedekleme_completed_warn),
                    Gravity.TOP,
                    0,
                    300);

        } catch (IOException e) {
            e.printStackTrace();
            MainActivity.showToast(e.toString(), Gravity.TOP, 0, 300);
        }

    }

    /**
     * Formats an epoch millisecond value as "dd MM yyyy HH mm" in the device's default time zone
     * and locale; for example, the time part 14:07 becomes "14 07". The result uses spaces rather
     * than '/' or ':', so it fits inside a folder name.
     */
    private String getDateAsString(long timeInGmtMs) {
        SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy HH mm",
                Locale.getDefault());
        return format.format(new Date(timeInGmtMs));
    }

}
