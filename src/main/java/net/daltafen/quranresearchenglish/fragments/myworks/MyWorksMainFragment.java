/*
 * Shows the saved works, each a zip file in the app's works folder, as a list the user can search
 * by name. From it the user can start a new work, open another work with or without saving the
 * open one first, rename the open work and delete the others. The open work lives unzipped in the
 * temp folder: saving zips temp into works/<name>.zip through zipTempOverWork, and opening
 * extracts a zip back into temp and reloads the tab list, tab positions and first tab held in
 * MainActivity's static fields. Each action runs from a YesNoDialog listener and ends by building
 * a new adapter from a fresh sorted read of the works folder, stored in the static rcyView and
 * dsvRva. List entries are strings with the zip file name before '&' and its path after, and
 * MainActivity.myWorkName plus ".zip" marks the open work throughout.
 */
package net.daltafen.quranresearchenglish.fragments.myworks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.fab_menu.FragmentFabMenu;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;

/**
 * Fragment whose view, listeners and adapter are all set up in onCreateView; the inner adapter's
 * methods and the static saveCurrentWorkBeforeClose share the static list view and adapter and
 * MainActivity's static work state.
 */
public class MyWorksMainFragment extends Fragment {

    /**
     * Static, and reassigned on each view creation and on every reload; changes never edit the
     * current adapter's list but build a new adapter, put it in dsvRva and set it on rcyView.
     */
    public static RecyclerView rcyView;
    public static MyWorksRecyclerViewAdapter dsvRva;
    LinearLayout parentLayout;
    EditText searchEditText;
    ImageView searchBtn;
    ImageView helpVidBtn;

    TextView newWorkBtnTextVw;
    ImageView newWorkBtnImgVw;

    /**
     * Name typed in the new-work dialog, written by its onFinishGetEditText callback and read when
     * the user confirms; the adapter has a separate field of the same name, which renameZipFile
     * uses instead.
     */
    String newWorkName;
    /**
     * Loaded from default shared preferences in onCreateView; it reads false until one view has
     * been created, which holds back the description dialog on the very first open.
     */
    private boolean _myworksFirstOpen = false;

    /**
     * Characters the search field refuses; '&' among them is also the separator inside list
     * entries, and '\n' keeps the field to one line of text.
     */
    private String characters = "~#^|$%&*!\n";

    /**
     * Rejects an edit by returning an empty replacement when the whole inserted text is a
     * substring of characters, and keeps it as typed by returning null otherwise. Typing '#' or
     * pasting "~#" is dropped, while pasting "a#" passes because "a#" is not inside characters. A
     * deletion has an empty source, which every string contains, so it returns "" and the deletion
     * goes ahead unchanged.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source != null && characters.contains("" + source)) {
                return "";
            }
            return null;
        }
    };


    /**
     * True only for null or zero length; a key made only of spaces counts as not empty.
     */
    private boolean stringNullOrEmpty(String searchKey) {
        if (searchKey == null || searchKey.isEmpty())
            return true;
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootLayout = inflater.inflate(R.layout.main_fragment_my_works, container, false);


        // find views defined in main fragment xml
        parentLayout = rootLayout.findViewById(R.id.my_works_root_layout);
        searchEditText = rootLayout.findViewById(R.id.my_works_main_search_edit_text);
        // The filter is installed before any listener, so it applies to every edit of the search
        // field, typed or pasted.
        searchEditText.setFilters(new InputFilter[]{filter});
        searchBtn = rootLayout.findViewById(R.id.my_works_main_search_btn);
        newWorkBtnTextVw = rootLayout.findViewById(R.id.my_works_new_work_btn_txView);
        newWorkBtnImgVw = rootLayout.findViewById(R.id.my_works_new_work_btn_imgvw);


        helpVidBtn = rootLayout.findViewById(R.id.myworks_main_search_video_btn);
        int colorResourceId = 0;


        // Opens a fixed video address with ACTION_VIEW limited to one app package; when no
        // installed app handles it, startActivity throws and the exception is swallowed, so the
        // button then does nothing.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/i5VGIlAa_Ck"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });


        // change root layout background color according to setting param
        String color = SettingsParameters._temalarZeminColor.split("#")[0];
        // Takes the color setting's text before the first '#', so a value like "bgName#x" gives
        // "bgName", and looks it up as a color resource by name. getIdentifier returns 0 when no
        // such color exists and getColor then throws, so the setting must name an existing color
        // resource.
        colorResourceId = getContext().getResources().getIdentifier(color, "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorResourceId));

        // read menu text size setting parameters and assign to variable
        int sidebarMenusTextSizes = PreferencesSaveRead.readIntegersFromSharedPrefs(getContext(), "_menusTextSizes");


        // read all calisma names from zip files
        List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(getContext());
        // Sorted with the same AlphanumComparator that every later reload uses, so positions found
        // by scanning a sorted list match the adapter's rows.
        Collections.sort(itemsList, new AlphanumComparator());

        // find recycler view
        rcyView = rootLayout.findViewById(R.id.dsv_my_works);

        // The adapter keeps the list it is given and uses the fragment context; reloads replace
        // the whole adapter.
        dsvRva = new MyWorksRecyclerViewAdapter(itemsList, getContext());
        rcyView.setAdapter(dsvRva);

        // The custom manager leaves scrolling on by default and absorbs layout passes that throw
        // IndexOutOfBoundsException.
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcyView.setLayoutManager(mLayoutManager);

        // search button click listener
        searchBtn.setOnClickListener(new View.OnClickListener() {

            // Only the empty key and keys of exactly one or two spaces are refused; three spaces
            // pass and, once turkishRegexOlustur trims one space at each end, search for a single
            // space, matching every name that contains one.
            @Override
            public void onClick(View v) {

                // do nothing when search param is empty or is space
                if (searchEditText.getText().length() == 0)
                    return;
                // A single space must stay out: turkishRegexOlustur would empty it with its first
                // trim and then ask for a substring ending at -1.
                if (searchEditText.getText().toString().equals(" "))
                    return;
                if (searchEditText.getText().toString().equals("  "))
                    return;

                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow needs the window token of a view in the focused window;
                // the clicked button's token serves for that.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The toast is shown before the search runs, so it appears whether or not anything
                // is found.
                MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);

                makeSearch();
            }
        });

        // make "show all" feature when search text field is empty
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, by deleting or by any edit that leaves it empty, rereads and
                // resorts the works folder and replaces the adapter, undoing an earlier search.
                // Non-empty edits leave the list alone until the search button is pressed.
                if (s.length() == 0) {
                    List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(getContext());
                    Collections.sort(itemsList, new AlphanumComparator());
                    dsvRva = new MyWorksRecyclerViewAdapter(itemsList, getContext());
                    rcyView.setAdapter(dsvRva);

                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }
        });

        // The icon and the label of the new-work button open the same dialog; the answer decides
        // whether the open work is zipped before a new one starts.
        newWorkBtnImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YesNoDialog dialog = new YesNoDialog();
                String title = MainActivity.getMainActivity().getResources().getString(R.string.my_works_previous_calisma_save_warn);
                String msg = MainActivity.getMainActivity().getResources().getString(R.string.my_works_previous_calisma_save_warn);
                dialog.setDialogTitle(title, msg);

                // Value handed to YesNoDialog through its public field; the name-entry dialogs set
                // "new_work" in its place.
                dialog.clickRef = "calismalar_fragment";

                dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                    @Override
                    public void onFinishYesNoDialog(boolean result) {
                        // True saves the open work before asking for the new name; false asks for
                        // the name and then discards the open work's unsaved state in temp.
                        if (result == true) {

                            saveChangesAndOpenNewWork();

                        } else {

                            dontSaveChangesAndOpenNewWork();

                        }
                    }

                    @Override
                    public void onFinishGetEditText(String myTabName) {

                    }
                };
                // Not cancelable, so back or an outside touch cannot dismiss the dialog without an
                // answer.
                dialog.setCancelable(false);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                dialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
            }
        });

        // Same dialog and same two paths as the icon's listener; a change to one needs the same
        // change in the other.
        newWorkBtnTextVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YesNoDialog dialog = new YesNoDialog();
                String title = MainActivity.getMainActivity().getResources().getString(R.string.my_works_previous_calisma_save_warn);
                String msg = MainActivity.getMainActivity().getResources().getString(R.string.my_works_previous_calisma_save_warn);
                dialog.setDialogTitle(title, msg);

                dialog.clickRef = "calismalar_fragment";

                dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                    @Override
                    public void onFinishYesNoDialog(boolean result) {
                        if (result == true) {

                            saveChangesAndOpenNewWork();

                        } else {

                            dontSaveChangesAndOpenNewWork();

                        }
                    }

                    @Override
                    public void onFinishGetEditText(String myTabName) {

                    }
                };
                dialog.setCancelable(false);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                dialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
            }
        });

        // show the description dialog on later opens unless it was dismissed for good
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The flag defaults to false, so the very first open skips the description dialog; it is
        // only written as true after this check, through PreferencesSaveRead, which takes effect
        // only if that helper writes to the default shared preferences read here.
        _myworksFirstOpen = prefs.getBoolean("_myworksFirstOpen", false);
        if (_myworksFirstOpen) {

            prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            boolean forever = prefs.getBoolean("_myWorksDescriptionReferans", false);
            // Skipped once _myWorksDescriptionReferans reads true; the dialog receives that same
            // key through dialogReferans.
            if (!forever) {

                // Also held back while MainActivity reports its config screen as visible.
                if (MainActivity.configScreenVisible == false) {


                    YesNoDialogDoNotShowAgain yesNoDialogDoNotShowAgain = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                        @Override
                        public void onFinishYesNoDialog(boolean result) {

                        }
                    });
                    yesNoDialogDoNotShowAgain.titleString = getString(R.string.my_works_description);
                    yesNoDialogDoNotShowAgain.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
                    yesNoDialogDoNotShowAgain.dialogReferans = "_myWorksDescriptionReferans";
                    yesNoDialogDoNotShowAgain.setCancelable(false);
                    // Shown through the child fragment manager, so it belongs to this fragment,
                    // unlike the other dialogs here, which use the activity's manager.
                    yesNoDialogDoNotShowAgain.show(getChildFragmentManager(), "tmmDlg");
                }
            }
        }
        // store this boolean value
        PreferencesSaveRead.saveBoolsToPref(getContext(), "_myworksFirstOpen", true);

        return rootLayout;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    // dublicate zip file name which is to be added
    private boolean zipFileNameConflict(String newWorkName) {

        // Rereads the works folder on each call and compares the part of every entry before '&'
        // with the given name by exact, case-sensitive equals. Callers add ".zip", so typing
        // "Study" while "study.zip" exists is no conflict. A null name from a dialog whose text
        // callback never ran arrives as "null.zip". Uses the fragment's context, which is null
        // once the fragment is detached.
        List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(getContext());

        for (int i = 0; i < itemsList.size(); i++) {
            String calismaIsmi = itemsList.get(i).split("&")[0];
            if (calismaIsmi.equals(newWorkName))
                return true;
        }
        return false;
    }

    /**
     * Vertical list manager for the works list; scrolling can be switched off through
     * setScrollEnabled, and layout errors from index changes are absorbed.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        /**
         * When false, both scroll directions report as disabled whatever the orientation allows.
         */
        public boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        /**
         * Each direction needs both the flag and the base orientation check, so setting the flag
         * to true never enables horizontal scrolling of this vertical list.
         */
        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }


        /**
         * Swallows IndexOutOfBoundsException from the base layout pass, which RecyclerView can
         * raise when the adapter's data and the items it already knows about differ; that pass is
         * skipped instead of ending the app.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }// end of CustomLinearLayoutManager class


    /**
     * Static, so it runs without a fragment instance. The tab positions and tab list are written
     * into temp first so the zip made next contains them. A failed zip is only logged, by which
     * point zipTempOverWork has already put the previous zip back.
     */
    public static void saveCurrentWorkBeforeClose() {
        // save tabpositionlist
        MyWorksReadWrite.writeTabPositionListToTemp(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt", MainActivity.mainTabsInTabPagesLastPositionList);
        // save mainTabsTitle list
        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);


        // Temp is the open work's unzipped folder; the output zip is named after
        // MainActivity.myWorkName, so "Study" gives works/Study.zip under the app's files folder.
        String inputDir = MainActivity.getMainActivity().getFilesDir() + File.separator + "/temp";
        String outputZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + MainActivity.myWorkName + ".zip";

        try {
            // The old zip is set aside before zipping, so the saved zip holds only what temp holds
            // now.
            zipTempOverWork(inputDir, outputZip);
        } catch (Exception e) {
            Log.e("MyWorksMainFragment", "Saving the open work failed", e);
        }
    }

    /**
     * Zips temp over a work's zip. The previous zip is kept aside until the new one is written and
     * is put back when zipping fails.
     */
    private static void zipTempOverWork(String inputDir, String outputZip) throws Exception {
        // For works/Study.zip the old copy is moved to works/Study.zip.old, so a half-written zip
        // never replaces the only copy.
        File workZip = new File(outputZip);
        File previousZip = new File(outputZip + ".old");
        // A missing previous zip is not an error: nothing is moved. A previous zip that cannot be
        // moved stops the save before anything is written.
        if (workZip.exists() && !workZip.renameTo(previousZip)) {
            throw new IOException("Cannot move " + outputZip);
        }
        try {
            // addFilesToZip writes the new zip at the original path; zip4j's isValidZipFile then
            // checks it, and a file that fails the check is handled like a thrown error.
            MyWorksReadWrite.addFilesToZip(inputDir, outputZip);
            if (!new net.lingala.zip4j.ZipFile(outputZip).isValidZipFile()) {
                throw new IOException("Cannot write " + outputZip);
            }
        } catch (Exception e) {
            // On any failure the partial zip is deleted and the old copy renamed back; when there
            // was no previous zip that rename fails and nothing is restored. The exception is
            // rethrown so each caller stops its own flow.
            workZip.delete();
            previousZip.renameTo(workZip);
            throw e;
        }
        // Reached only once a valid new zip exists, so the set-aside copy is no longer needed.
        previousZip.delete();
    }

    /**
     * Save-first path for a new work: asks for the name, then saves the open work over its own
     * zip, clears temp and starts an empty work under the new name. Nothing is zipped or deleted
     * until the user confirms, and a name conflict or a failed save stops the flow before temp is
     * cleared.
     */
    private void saveChangesAndOpenNewWork() {
        // get new name from the dialog window
        // and show dialog with yes/no for overwrite or creating new one
        YesNoDialog dialog = new YesNoDialog();

        String title = MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_myworks_title_text);
        String msg = MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_myworks_title_text);
        dialog.setDialogTitle(title, msg);
        // The name the user types comes back through onFinishGetEditText, which stores it in the
        // fragment's newWorkName.
        dialog.clickRef = "new_work";
        dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
            @Override
            public void onFinishYesNoDialog(boolean result) {

                // Confirming relies on newWorkName as last set by onFinishGetEditText.
                if (result == true) {

                    // save tabpositionlist
                    MyWorksReadWrite.writeTabPositionListToTemp(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt", MainActivity.mainTabsInTabPagesLastPositionList);
                    // save mainTabsTitle list
                    MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);


                    // first control if the file name exist or not
                    boolean conflict = zipFileNameConflict(newWorkName + ".zip");
                    // The conflict is checked after the tab files are written to temp but before
                    // anything is zipped or cleared, so refusing leaves the open work in temp as
                    // it is.
                    if (conflict == true) {
                        // show toast and do nothing
                        MainActivity.showToast(getResources().getString(R.string.my_works_file_name_conflict), Gravity.TOP, 0, 300);
                        return;
                    }

                    // first zip the folder and save under current name to "works" directory
                    String inputDir = MainActivity.getMainActivity().getFilesDir() + File.separator + "/temp";
                    String outputZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + MainActivity.myWorkName + ".zip";

                    try {
                        // Saves the open work over its own zip; a failure returns here, before
                        // temp is cleared, so the open work stays in temp and its previous zip is
                        // back in place.
                        zipTempOverWork(inputDir, outputZip);
                    } catch (Exception e) {
                        Log.e("MyWorksMainFragment", "Saving the open work failed", e);
                        return;
                    }
                    // delete  all current work files from temp
                    try {
                        // Clearing temp runs only after the save succeeded; its errors are ignored
                        // and the flow continues with whatever temp then holds.
                        MyWorksReadWrite.deleteFilesFromTempFolderAfterZipped(inputDir);
                    } catch (Exception e) {

                    }


                    // rename workname.txt and assign new name
                    MyWorksReadWrite.writeNewTabToTemp(MainActivity.getMainActivity().getApplicationContext(), "workname.txt", newWorkName);
                    // workname.txt is written before zipping so the new zip carries the new name,
                    // which the open-work paths read back with openAndReadWorkNameFile.
                    MainActivity.myWorkName = newWorkName;


                    // then zip the folder and save under new name to "works" directory
                    inputDir = MainActivity.getMainActivity().getFilesDir() + File.separator + "/temp";
                    // Built again from the updated MainActivity.myWorkName, so this path points at
                    // the new name's zip.
                    outputZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + MainActivity.myWorkName + ".zip";
                    try {
                        // Zipped straight to the new name's path, which the conflict check found
                        // unused among the listed zips. Errors are ignored; the reload below then
                        // has no row for it and the scroll stays at 0.
                        MyWorksReadWrite.addFilesToZip(inputDir, outputZip);
                    } catch (Exception e) {

                    }

                    String _mainTabsListTxtFileName = "mainTabsList.txt";
                    Context ctx = MainActivity.getMainActivity().getApplicationContext();
                    File _mainTabsListFile = new File(ctx.getFilesDir() + File.separator + "temp" + File.separator + _mainTabsListTxtFileName);
                    // Rebuilds MainActivity.mainTabsList from temp: the stored list file is read
                    // when present; otherwise the list is gathered from the tab files in temp and
                    // the list file is created and filled. Either way the selected tab resets to 0
                    // and the sidebar adapter is told its data changed.
                    if (_mainTabsListFile.exists()) {
                        MainActivity.mainTabsList = MyWorksReadWrite.readMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt");
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                    } else {
                        // create mainTabs list txt
                        MainActivity.mainTabsList = MyWorksReadWrite.readAllTabFilesFromTempFolder(MainActivity.getMainActivity().getApplicationContext());
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        MyWorksReadWrite.createMainTabsListFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt");
                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);
                    }

                    //  create tabPosition list for every tabs open
                    File _tabPositionFile = new File(getContext().getFilesDir() + File.separator + "temp" + File.separator + "tabPositionsFile.txt");
                    // A present position file leaves
                    // MainActivity.mainTabsInTabPagesLastPositionList as it is; a missing one
                    // gives an empty list and a new file.
                    if (_tabPositionFile.exists()) {
                    } else {
                        MainActivity.mainTabsInTabPagesLastPositionList = new ArrayList<>();
                        MyWorksReadWrite.createTabPositionFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt");
                    }


                    // close sidebar menu if it is open
                    if (SideBarControls.sidebarOn) {
                        // Closes an open sidebar the same way a click on its empty area would.
                        SideBarControls.onEmptySpaceClicked();
                    }
                    // show fab menu
                    FragmentFabMenu fabFragment = new FragmentFabMenu();
                    // The fab menu opens by itself once the new work starts; it is cancelable, so
                    // back or an outside touch closes it.
                    fabFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Fab_menu_DialogFragment);
                    fabFragment.setCancelable(true);
                    fabFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "fab");


                    // read all calisma names from zip files
                    List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(MainActivity.getMainActivity().getApplicationContext());
                    // Rereads and sorts the works list and finds the new work's row: with sorted
                    // entries A.zip, B.zip and New.zip, a new work "New" gives 2. When no entry
                    // matches, the position stays 0.
                    Collections.sort(itemsList, new AlphanumComparator());
                    int myworkfileOrder = 0;
                    for (int i = 0; i < itemsList.size(); i++) {
                        String calismaIsmi = itemsList.get(i).split("&")[0];
                        if (calismaIsmi.equals(MainActivity.myWorkName + ".zip")) {
                            myworkfileOrder = i;
                            break;
                        }
                    }

                    // New adapter with the activity as context, replacing the static one, then
                    // scrolled to the row found above.
                    dsvRva = new MyWorksRecyclerViewAdapter(itemsList, MainActivity.getMainActivity());
                    rcyView.setAdapter(dsvRva);
                    rcyView.scrollToPosition(myworkfileOrder);


                    // toast that new work is loaded
                    MainActivity.showToast(getResources().getString(R.string.my_works_new_work_loaded), Gravity.TOP, 0, 300);

                    try {
                        // The sidebar title shows the prefix string and the new name; any
                        // exception while setting it is ignored.
                        MainActivity.sideBarTitleTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + MainActivity.myWorkName);
                    } catch (Exception e) {

                    }

                } else {

                    try {
                        // Declining the name dialog changes nothing on disk and only sets the
                        // sidebar title again with the unchanged name.
                        MainActivity.sideBarTitleTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + MainActivity.myWorkName);
                    } catch (Exception e) {

                    }

                }
            }

            // Stores the typed name in the fragment's newWorkName; the confirm branch reads it, so
            // this callback must run before the user confirms.
            @Override
            public void onFinishGetEditText(String myTabName) {

                // get new work name
                // to be used while user clicks on confirm in dialog
                newWorkName = myTabName;
            }
        };
        dialog.setCancelable(false);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
        dialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");

    }

    /**
     * Discard path for a new work: like saveChangesAndOpenNewWork but without saving, so on
     * confirm temp is cleared at once. Changes since the last save are lost, while the open work's
     * zip keeps its last saved state.
     */
    private void dontSaveChangesAndOpenNewWork() {
        // get new name from the dialog window and show dialog with yes/no dialog for overwrite or creating new one

        YesNoDialog dialog = new YesNoDialog();
        String title = MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_myworks_title_text);
        String msg = MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_myworks_title_text);
        dialog.setDialogTitle(title, msg);
        dialog.clickRef = "new_work";
        dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
            @Override
            public void onFinishYesNoDialog(boolean result) {

                if (result == true) {

                    // The conflict check comes first, so a clash stops the flow before temp is
                    // touched.
                    boolean conflict = zipFileNameConflict(newWorkName + ".zip");
                    if (conflict == true) {
                        // show toast and do nothing
                        MainActivity.showToast(getResources().getString(R.string.my_works_file_name_conflict), Gravity.TOP, 0, 300);
                        return;
                    }

                    // temp folder and current work zip paths
                    String inputDir = MainActivity.getMainActivity().getFilesDir() + File.separator + "/temp";
                    String outputZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + MainActivity.myWorkName + ".zip";


                    // delete  all current work files from temp
                    try {
                        // Clears temp without zipping it first; this is the step that discards the
                        // open work's unsaved state.
                        MyWorksReadWrite.deleteFilesFromTempFolderAfterZipped(inputDir);
                    } catch (Exception e) {

                    }


                    // rename workname.txt and assign new name
                    MyWorksReadWrite.writeNewTabToTemp(getContext(), "workname.txt", newWorkName);
                    // Set right after workname.txt so the zip path built next uses the new name.
                    MainActivity.myWorkName = newWorkName;


                    // then zip the folder and save under new name to "works" directory
                    inputDir = MainActivity.getMainActivity().getFilesDir() + File.separator + "/temp";
                    outputZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + MainActivity.myWorkName + ".zip";
                    try {
                        // Failures are ignored and leave the new work without a zip until a later
                        // save writes one.
                        MyWorksReadWrite.addFilesToZip(inputDir, outputZip);
                    } catch (Exception e) {

                    }

                    String _mainTabsListTxtFileName = "mainTabsList.txt";
                    Context ctx = MainActivity.getMainActivity().getApplicationContext();
                    File _mainTabsListFile = new File(ctx.getFilesDir() + File.separator + "temp" + File.separator + _mainTabsListTxtFileName);
                    // Same tab-list rebuild as the save-first path: the list file is read if
                    // present, otherwise built from the tab files and written.
                    if (_mainTabsListFile.exists()) {
                        MainActivity.mainTabsList = MyWorksReadWrite.readMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt");
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                    } else {
                        // create mainTabs list txt
                        MainActivity.mainTabsList = MyWorksReadWrite.readAllTabFilesFromTempFolder(MainActivity.getMainActivity().getApplicationContext());
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        MyWorksReadWrite.createMainTabsListFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt");
                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);
                    }

                    //  create tabPosition list for every tabs open
                    File _tabPositionFile = new File(getContext().getFilesDir() + File.separator + "temp" + File.separator + "tabPositionsFile.txt");
                    // An existing position file keeps the current list; a missing one gets an
                    // empty list and a new file.
                    if (_tabPositionFile.exists()) {
                    } else {
                        MainActivity.mainTabsInTabPagesLastPositionList = new ArrayList<>();
                        MyWorksReadWrite.createTabPositionFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt");
                    }


                    // close sidebar menu if it is open
                    if (SideBarControls.sidebarOn) {
                        // Closes the sidebar only when it is open.
                        SideBarControls.onEmptySpaceClicked();
                    }
                    // show fab menu
                    FragmentFabMenu fabFragment = new FragmentFabMenu();
                    // The fab menu opens by itself for the new work and can be dismissed.
                    fabFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Fab_menu_DialogFragment);
                    fabFragment.setCancelable(true);
                    fabFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "fab");


                    // read all calisma names from zip files
                    List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(MainActivity.getMainActivity().getApplicationContext());
                    // The position is found in the same sorted order the adapter shows, so the
                    // scroll lands on the new work's row, or on 0 when it has no zip.
                    Collections.sort(itemsList, new AlphanumComparator());
                    int myworkfileOrder = 0;
                    for (int i = 0; i < itemsList.size(); i++) {
                        String calismaIsmi = itemsList.get(i).split("&")[0];
                        if (calismaIsmi.equals(MainActivity.myWorkName + ".zip")) {
                            myworkfileOrder = i;
                            break;
                        }
                    }

                    dsvRva = new MyWorksRecyclerViewAdapter(itemsList, MainActivity.getMainActivity());
                    rcyView.setAdapter(dsvRva);
                    rcyView.scrollToPosition(myworkfileOrder);

                    // toast that new work is loaded
                    MainActivity.showToast(getResources().getString(R.string.my_works_new_work_loaded), Gravity.TOP, 0, 300);


                    try {
                        // Title set again once the confirmed flow ends, now with the new name.
                        MainActivity.sideBarTitleTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + MainActivity.myWorkName);
                    } catch (Exception e) {

                    }

                } else {

                    try {
                        // Declining changes nothing and only sets the title with the current name.
                        MainActivity.sideBarTitleTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + MainActivity.myWorkName);
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onFinishGetEditText(String myTabName) {

                // get new work name
                // to be used while user clicks on confirm in dialog
                newWorkName = myTabName;
            }
        };
        dialog.setCancelable(false);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
        dialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");

        // dialog.show only commits a fragment transaction, so this runs at once, before the user
        // answers, with the current name; the listener sets the title again after the answer.
        try {
            MainActivity.sideBarTitleTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + MainActivity.myWorkName);
        } catch (Exception e) {

        }
    }


    /**
     * Filters the works list by the search key. Keys with any Arabic-block character are stripped
     * of diacritics and matched literally; others go through turkishRegexOlustur's letter classes.
     * Only the first word counts, matched against the part of each entry before '&', which
     * includes ".zip", so searching "zip" matches every work. An empty pattern returns silently,
     * no match shows a toast and keeps the list, and matches replace the adapter.
     */
    private void makeSearch() {
        String searchKey = searchEditText.getText().toString();
        String regex;
        List<String> allZipFiles = new ArrayList<>();
        List<String> foundItems = new ArrayList<>();

        if (textContainsArabic(searchKey)) {
            // go for Arabic text search

            regex = arabicHarekesizRegexOlustur(searchKey);
            if (stringNullOrEmpty(regex)) {
                return;
            }
            // Pattern.quote turns the stripped word into a literal, so regex characters in it
            // match only themselves.
            Pattern pattern = Pattern.compile(Pattern.quote(regex));
            // Results keep the order readAllZipFilesFromWorksFolder returns; unlike the full list
            // they are not sorted with AlphanumComparator.
            allZipFiles = MyWorksReadWrite.readAllZipFilesFromWorksFolder(getContext());
            for (int i = 0; i < allZipFiles.size(); i++) {
                // Only the name before '&' is searched, never the path after it.
                String temp = allZipFiles.get(i).split("&")[0];
                Matcher matcher = pattern.matcher(temp);
                boolean matchFound = matcher.find();
                if (matchFound)
                    foundItems.add(allZipFiles.get(i));
            }

            // With no match the current list, full or filtered, stays on screen.
            if (foundItems.size() == 0) {
                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                return;
            }

            dsvRva = new MyWorksRecyclerViewAdapter(foundItems, MainActivity.getMainActivity());
            rcyView.setAdapter(dsvRva);

        } else {
            // go for other languages(turkish) search
            regex = turkishRegexOlustur(searchKey);
            if (stringNullOrEmpty(regex)) {
                return;
            }
            // Compiled as it is: the pattern already quotes every character outside its letter
            // classes.
            Pattern pattern = Pattern.compile(regex);
            allZipFiles = MyWorksReadWrite.readAllZipFilesFromWorksFolder(getContext());
            for (int i = 0; i < allZipFiles.size(); i++) {
                String temp = allZipFiles.get(i).split("&")[0];
                Matcher matcher = pattern.matcher(temp);
                boolean matchFound = matcher.find();
                if (matchFound)
                    foundItems.add(allZipFiles.get(i));
            }

            if (foundItems.size() == 0) {
                MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                return;
            }

            // Replaces the list with only the matching entries; clearing the search field restores
            // the full list.
            dsvRva = new MyWorksRecyclerViewAdapter(foundItems, MainActivity.getMainActivity());
            rcyView.setAdapter(dsvRva);

        }
    }


    /**
     * Returns true at the first char in Character.UnicodeBlock.ARABIC, U+0600 to U+06FF; chars in
     * other Arabic-related blocks do not count, and empty text gives false.
     */
    public static boolean textContainsArabic(String text) {
        char[] charArray = text.toCharArray();
        for (char c : charArray) {
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
            if (unicodeBlock == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a case-insensitive pattern for the first word of the key, in which each listed letter
     * becomes a class of its variants and every other char is quoted. Returns null for null or
     * empty input, which makeSearch treats as nothing to search.
     */
    String turkishRegexOlustur(String searchKey) {

        if (stringNullOrEmpty(searchKey)) {
            return null;
        }

        String regex = null;
        char[] data1;
        String[] data = null;
        String str1 = "";
        String test = "";

        // search text first and last letters control and remove when empty space
        String startChar = searchKey.substring(0, 1);
        // At most one space is removed at each end, and both end chars are read before either cut.
        // A single-space key must not reach here: the first cut empties it and the second asks for
        // a substring ending at -1.
        String lastChar = searchKey.substring(searchKey.length() - 1, searchKey.length());
        if (startChar.equals(" "))
            searchKey = searchKey.substring(1, searchKey.length());
        if (lastChar.equals(" "))
            searchKey = searchKey.substring(0, searchKey.length() - 1);

        // get first string when there are multiple words or only first character
        data = searchKey.split(" ");
        // Only the first space-separated word is used: "tb cd" searches "tb". A key of spaces only
        // makes split return an empty array, and the whole key is kept.
        String str2 = searchKey;
        if (data.length > 1) {
            str2 = data[0];
        }
        data1 = str2.toCharArray();

        // Each char adds one piece: b, p and their capitals share the class [bpBP], t and d share
        // [tdTD], k and g share a class with escaped letters, and the vowel groups list escaped
        // variants. For "tb" the result is (?i)[tdTD][bpBP](?i), which matches "Dp" and "tB"
        // alike.
        for (int r = 0; r < data1.length; r++) {

            if (data1[r] == 'a') {
                str1 += "[a" + "\u00e2" + "A" + "\u00c2" + "]";
            }
            else if (data1[r] == 'A') {
                str1 += "[a" + "\u00e2" + "A" + "\u00c2" + "]";
            }
            else if (data1[r] == '\u00e2') {
                str1 += "[a" + "\u00e2" + "A" + "\u00c2" + "]";
            }
            else if (data1[r] == '\u00c2') {
                str1 += "[a" + "\u00e2" + "A" + "\u00c2" + "]";
            }
            else if (data1[r] == 'b') {
                str1 += "[b" + "p" + "B" + "P]";
            }
            else if (data1[r] == 'B') {
                str1 += "[b" + "p" + "B" + "P]";
            }
            else if (data1[r] == 'p') {
                str1 += "[b" + "p" + "B" + "P]";
            }
            else if (data1[r] == 'P') {
                str1 += "[b" + "p" + "B" + "P]";
            }
            else if (data1[r] == 'c') {
                str1 += "[c" + "\u00e7" + "C" + "\u00c7]";
            } else if (data1[r] == 'C') {
                str1 += "[c" + "\u00e7" + "C" + "\u00c7]";
            } else if (data1[r] == '\u00e7') {
                str1 += "[c" + "\u00e7" + "C" + "\u00c7]";
            } else if (data1[r] == '\u00c7') {
                str1 += "[c" + "\u00e7" + "C" + "\u00c7]";
            } else if (data1[r] == 't') {
                str1 += "[t" + "d" + "T" + "D" + "]";
            } else if (data1[r] == 'T') {
                str1 += "[t" + "d" + "T" + "D" + "]";
            } else if (data1[r] == 'd') {
                str1 += "[t" + "d" + "T" + "D" + "]";
            } else if (data1[r] == 'D') {
                str1 += "[t" + "d" + "T" + "D" + "]";
            } else if (data1[r] == 'k') {
                str1 += "[k" + "g" + "\u011f" + "K" + "G" + "\u011e" + "]";
            } else if (data1[r] == 'K') {
                str1 += "[k" + "g" + "\u011f" + "K" + "G" + "\u011e" + "]";
            } else if (data1[r] == 'g') {
                str1 += "[k" + "g" + "\u011f" + "K" + "G" + "\u011e" + "]";
            } else if (data1[r] == 'G') {
                str1 += "[k" + "g" + "\u011f" + "K" + "G" + "\u011e" + "]";
            } else if (data1[r] == '\u011f') {
                str1 += "[k" + "g" + "\u011f" + "K" + "G" + "\u011e" + "]";
            } else if (data1[r] == '\u011e') {
                str1 += "[k" + "g" + "\u011f" + "K" + "G" + "\u011e" + "]";
            }

            else if (data1[r] == 'i') {
                // The i-group classes differ by input char: the class for 'i' lists six letters,
                // while some escaped members get two-letter classes, so one form of the letter can
                // match more names than another.
                str1 += "[i" + "\u0131" + "\u00ee" + "\u0130" + "I" + "\u00ce" + "]";
            }
            else if (data1[r] == '\u0130') {
                str1 += "[" + "\u0130" + "\u00ce" + "i" + "\u00ee" + "I" +  "]";
            }
            else if (data1[r] == '\u00ee') {
                str1 += "[i" + "\u00ee" + "]";
            }
            else if (data1[r] == '\u00ce') {
                str1 += "[" + "\u0130" + "\u00ce" + "]";
            }
            else if (data1[r] == '\u0131') {
                str1 += "[" + "\u0131" + "I" + "]";
            }
            else if (data1[r] == 'I') {
                str1 += "[" + "\u0131" + "I" + "\u0130" + "i" + "]";
            }

            else if (data1[r] == 'u') {
                str1 += "[u" + "\u00fb" + "\u00fc" + "U" + "\u00db" + "\u00dc" + "]";
            }
            else if (data1[r] == 'U') {
                str1 += "[u" + "\u00fb" + "\u00fc" + "U" + "\u00db" + "\u00dc" + "]";
            }
            else if (data1[r] == '\u00fb') {
                str1 += "[u" + "\u00fb" + "\u00fc" + "U" + "\u00db" + "\u00dc" + "]";
            }
            else if (data1[r] == '\u00db') {
                str1 += "[u" + "\u00fb" + "\u00fc" + "U" + "\u00db" + "\u00dc" + "]";
            }
            else if (data1[r] == '\u00fc') {
                str1 += "[u" + "\u00fb" + "\u00fc" + "U" + "\u00db" + "\u00dc" + "]";
            }
            else if (data1[r] == '\u00dc') {
                str1 += "[u" + "\u00fb" + "\u00fc" + "U" + "\u00db" + "\u00dc" + "]";
            }

            else {
                // other characters are matched literally
                test = String.valueOf(data1[r]);
                // Pattern.quote wraps the char in \Q and \E, so '.' or '(' match only themselves:
                // "x." becomes \Qx\E\Q.\E.
                str1 += Pattern.quote(test);
            }
        }
        // The leading (?i) makes the whole pattern case-insensitive for ASCII letters; the
        // trailing one sets the same flag where nothing follows. Non-ASCII capitals are covered by
        // the explicit classes, not by the flag.
        regex = "(?i)" + str1 + "(?i)";
        return regex;
    }

    /**
     * Returns the first word of the key with the ten listed diacritic code points removed and
     * every other char kept, as a plain string that makeSearch quotes. A key starting with a space
     * splits into an empty first word, so the result is empty and the search returns. A single
     * word with a trailing space gives split one element, so the whole key, space included, is
     * kept.
     */
    private static String arabicHarekesizRegexOlustur(String searchKey) {
        char[] data1;
        String[] data = null;
        String str2 = "";
        String str1 = "";


        data = searchKey.split(" ");
        // search key is whole search word when there is single word
        str2 = searchKey;
        if (data.length > 1) {
            // search key is structured when there are multiple words
            str2 = data[0];
        }


        data1 = str2.toCharArray();

        for (int r = 0; r < data1.length; r++) {

            // drop Arabic diacritics (harakat)
            boolean kontrol1 = data1[r] == '\u0650';
            boolean kontrol2 = data1[r] == '\u064f';
            boolean kontrol3 = data1[r] == '\u064e';
            boolean kontrol4 = data1[r] == '\u0651';
            boolean kontrol6 = data1[r] == '\u0670';
            boolean kontrol7 = data1[r] == '\u0652';
            boolean kontrol8 = data1[r] == '\u0656';
            boolean kontrol9 = data1[r] == '\u064c';
            boolean kontrol10 = data1[r] == '\u064b';
            boolean kontrol11 = data1[r] == '\u064d';


            // Non-short-circuit | evaluates every comparison, with the same result as ||.
            boolean kontrol = kontrol1 | kontrol2 | kontrol3 | kontrol4 |
                      kontrol6 | kontrol7 | kontrol8 | kontrol9 | kontrol10 | kontrol11
            ;

            if (!kontrol) {
                String hg = String.valueOf(data1[r]);
                str1 += hg;
            }
        }
        return str1;
    }


    /**
     * Holds one row's views: its root layout, whose tag carries the zip path, the title, and the
     * rename and delete icons.
     */
    class MyWorksRvViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout parentLayout;
        public TextView myWorksTitleTxVw;
        public ImageView myWorksDeleteBtn;
        public ImageView myWorksRenameBtn;

        public MyWorksRvViewHolder(View itemView) {

            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.my_works_rv_item_root_layout);
            myWorksTitleTxVw = (TextView) itemView.findViewById(R.id.my_works_title_tv);
            myWorksRenameBtn = (ImageView) itemView.findViewById(R.id.my_works_rv_rename_btn);
            myWorksDeleteBtn = (ImageView) itemView.findViewById(R.id.my_works_rv_delete_btn);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Binds entries of the form name&path to rows and holds the row actions: opening another work
     * with or without saving, renaming the open work and deleting others. Its methods reach the
     * fragment's fields and getResources, so the fragment must still be attached when a dialog
     * answer arrives.
     */
    public class MyWorksRecyclerViewAdapter extends RecyclerView.Adapter<MyWorksRvViewHolder> {

        /**
         * Each entry must contain '&' with the zip path after it; onBindViewHolder reads index 1
         * of the split.
         */
        private List<String> itemsList;
        Context context;
        /**
         * Separate from the fragment's field of the same name; renameZipFile's dialog writes and
         * reads this one.
         */
        String newWorkName;

        /**
         * Keeps a reference to the given list; callers replace the adapter rather than change that
         * list.
         */
        public MyWorksRecyclerViewAdapter(List<String> itemsList, Context context) {
            this.itemsList = itemsList;
            this.context = context;
        }

        @Override
        public MyWorksRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // load item layout as view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_my_works_rv_item_layout, parent, false);

            // create viewholder and return
            MyWorksRvViewHolder rvHolder = new MyWorksRvViewHolder(view);
            return rvHolder;
        }

        @Override
        public void onBindViewHolder(final MyWorksRvViewHolder holder, int position) {

            // calisma Ismi/project name
            String zipFileName = itemsList.get(position).split("&")[0];
            // zip file path
            String zipFilePath = itemsList.get(position).split("&")[1];
            // The path is kept as the row's tag so the delete listener reads the path of the entry
            // this holder was last bound to.
            holder.parentLayout.setTag(zipFilePath);

            // The click compares the row's zip name with MainActivity.myWorkName plus ".zip" at
            // click time, so a row for the open work only shows a toast.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // only warn when the work which is open at the moment is clicked
                    if ((MainActivity.myWorkName + ".zip").equals(zipFileName)) {
                        // show toast saying "who clicked to the zip file which is open at the moment, do nothing"
                        MainActivity.showToast(getResources().getString(R.string.my_works_calisma_hali_hazirda_acik), Gravity.TOP, 0, 300);
                        return;
                    }


                    // show dialog when other different work clicked
                    // show dialog with confirm button to save changes before open new calisma


                    YesNoDialog dialog = new YesNoDialog();

                    // For any other row a dialog asks whether to save the open work first; the
                    // row's zip name is captured for whichever path runs.
                    String title = MainActivity.getMainActivity().getResources().getString(R.string.my_works_previous_calisma_save_warn);
                    String msg = MainActivity.getMainActivity().getResources().getString(R.string.my_works_previous_calisma_save_warn);
                    dialog.setDialogTitle(title, msg);

                    dialog.clickRef = "calismalar_fragment";

                    dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                        @Override
                        public void onFinishYesNoDialog(boolean result) {
                            // True zips the open work before opening the clicked one; false opens
                            // it without saving.
                            if (result == true)
                                saveChangesAndOpenOtherWork(zipFileName);
                            else
                                dontSaveChangesAndOpenOtherWork(zipFileName);
                        }

                        @Override
                        public void onFinishGetEditText(String myTabName) {

                        }
                    };
                    dialog.setCancelable(false);
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                    dialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
                }
            });

            // show calisma name without the file extension
            holder.myWorksTitleTxVw.setText(zipFileName.split("\\.")[0]);


            // The title shows the name up to its first '.', so "My.Notes.zip" shows "My". The open
            // work's row is drawn in the dark red color, all others in black.
            if ((MainActivity.myWorkName + ".zip").equals(zipFileName)) {
                // adapted work in red color
                holder.myWorksTitleTxVw.setTextColor(MainActivity.getMainActivity().getResources().getColor(R.color.textDarkRed));
            } else {
                // other works in black color
                holder.myWorksTitleTxVw.setTextColor(MainActivity.getMainActivity().getResources().getColor(R.color.colorBlack));
            }

            // Rename is wired on every row, but renameZipFile acts only on the open work.
            holder.myWorksRenameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renameZipFile(zipFileName);

                }
            });

            holder.myWorksDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The path comes from the row's tag and the name from the shown title, cut at
                    // the first '.'; deleteZipFile checks both against the open work.
                    String filePath = holder.parentLayout.getTag().toString();

                    String zipWorkName = holder.myWorksTitleTxVw.getText().toString();

                    deleteZipFile(zipWorkName, filePath);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemsList.size();
        }


        /**
         * Renames the open work by zipping temp under the new name and then deleting the old zip;
         * for any other row it shows a toast before a dialog opens.
         */
        private void renameZipFile(String zipFileName) {

            if (!(MainActivity.myWorkName + ".zip").equals(zipFileName)) {
                // show toast saying rename function is allowed only for current work
                // do this before conftim windows opens to make it tidy
                MainActivity.showToast(getResources().getString(R.string.my_works_zip_file_rename_warn), Gravity.TOP, 0, 300);
                return;
            }

            YesNoDialog dialog = new YesNoDialog();

            String title = MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_myworks_title_text);
            String msg = MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_myworks_title_text);
            dialog.setDialogTitle(title, msg);
            dialog.clickRef = "new_work";
            dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean result) {
                    // Confirmation reads the adapter's newWorkName, filled by onFinishGetEditText
                    // below.
                    if (result == true) {


                        // first control if the file name exist or not
                        boolean conflict = zipFileNameConflict(newWorkName + ".zip");
                        // A clash with any listed zip, found by the adapter's own
                        // zipFileNameConflict, stops the rename before anything is written.
                        if (conflict == true) {
                            // show toast and do nothing
                            MainActivity.showToast(getResources().getString(R.string.my_works_file_name_conflict), Gravity.TOP, 0, 300);
                            return;
                        }


                        // the zip file of the current work
                        String oldWorkName = MainActivity.myWorkName;
                        // The current zip's file, kept so it can be deleted once the new zip
                        // exists.
                        String isWorkFileExist = MainActivity.getMainActivity().getFilesDir() + "/works/" + MainActivity.myWorkName + ".zip";
                        File file = new File(isWorkFileExist);
                        // The old zip is deleted only after the new zip is written under the new
                        // name.

                        // rename workname.txt and assign new name
                        MyWorksReadWrite.writeNewTabToTemp(MainActivity.getMainActivity(), "workname.txt", newWorkName);
                        // workname.txt and myWorkName take the new name before zipping, so the new
                        // zip carries it.
                        MainActivity.myWorkName = newWorkName;


                        // then zip the folder and save under new name to "works" directory
                        String inputDir = MainActivity.getMainActivity().getFilesDir() + File.separator + "/temp";
                        String outputZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + MainActivity.myWorkName + ".zip";
                        try {
                            // For "Study" renamed to "Notes", works/Notes.zip is written and
                            // validated, and only then is works/Study.zip deleted.
                            zipTempOverWork(inputDir, outputZip);
                            file.delete();
                        } catch (Exception e) {
                            Log.e("MyWorksMainFragment", "Renaming the open work failed", e);
                            // On failure the partial new zip is removed, and workname.txt and
                            // myWorkName get the old name back, so the open work keeps its old zip
                            // and name.
                            new File(outputZip).delete();
                            MyWorksReadWrite.writeNewTabToTemp(MainActivity.getMainActivity(), "workname.txt", oldWorkName);
                            MainActivity.myWorkName = oldWorkName;
                            return;
                        }


                        // read all calisma names from zip files
                        List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(MainActivity.getMainActivity().getApplicationContext());
                        // Reloaded and sorted so the renamed work's row is found by its new name
                        // and scrolled to.
                        Collections.sort(itemsList, new AlphanumComparator());
                        int myworkfileOrder = 0;
                        for (int i = 0; i < itemsList.size(); i++) {
                            String calismaIsmi = itemsList.get(i).split("&")[0];
                            if (calismaIsmi.equals(MainActivity.myWorkName + ".zip")) {
                                myworkfileOrder = i;
                                break;
                            }
                        }

                        dsvRva = new MyWorksRecyclerViewAdapter(itemsList, MainActivity.getMainActivity().getApplicationContext());
                        rcyView.setAdapter(dsvRva);
                        rcyView.scrollToPosition(myworkfileOrder);


                        // toast that work is renamed
                        MainActivity.showToast(getResources().getString(R.string.my_works_zip_file_renamed), Gravity.TOP, 0, 300);

                    }
                }

                // Writes the adapter's newWorkName, not the fragment's.
                @Override
                public void onFinishGetEditText(String myTabName) {

                    // get new work name
                    // to be used while user clicks on confirm in dialog
                    newWorkName = myTabName;
                }
            };
            dialog.setCancelable(false);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
            dialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");


        }


        /**
         * Deletes another work's zip after a confirmation; the open work is refused at once. Two
         * checks cover names with a dot: for an open work "My.Notes" the row title is "My", which
         * differs, but the path's file name "My.Notes.zip" matches.
         */
        public void deleteZipFile(String zipWorkName, String zipFilePath) {

            // if the clicked item was the one which is loadedd at the moment then give warning and do nothing
            if (MainActivity.myWorkName.equals(zipWorkName) || new File(zipFilePath).getName().equals(MainActivity.myWorkName + ".zip")) {
                MainActivity.showToast(getResources().getString(R.string.my_works_cannot_delete_open_work), Gravity.TOP, 0, 300);
                return;
            }


            YesNoDialog dialog = new YesNoDialog();
            String title = MainActivity.getMainActivity().getResources().getString(R.string.favoriler_popup_delete_yes_no_text);
            // The message puts the shown name in quotes before the confirmation text.
            String msg = "'" + zipWorkName + "' " + MainActivity.getMainActivity().getResources().getString(R.string.favoriler_popup_delete_yes_no_text);
            dialog.setDialogTitle(title, msg);

            dialog.clickRef = "calismalar_fragment";

            dialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean result) {
                    if (result == true) {

                        // Any exception here skips the rest of the branch, including the reload
                        // and toast.
                        try {

                            // first get zip file path and delete
                            File file = new File(zipFilePath);
                            // Deletes by the row's stored path; the result of delete is not
                            // checked, and the list is reread from disk either way.
                            file.delete();

                            // read all calisma names from zip files
                            List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(MainActivity.getMainActivity().getApplicationContext());
                            Collections.sort(itemsList, new AlphanumComparator());
                            int myworkfileOrder = 0;
                            for (int i = 0; i < itemsList.size(); i++) {
                                String calismaIsmi = itemsList.get(i).split("&")[0];
                                if (calismaIsmi.equals(MainActivity.myWorkName + ".zip")) {
                                    myworkfileOrder = i;
                                    break;
                                }
                            }

                            dsvRva = new MyWorksRecyclerViewAdapter(itemsList, MainActivity.getMainActivity().getApplicationContext());
                            rcyView.setAdapter(dsvRva);
                            rcyView.scrollToPosition(myworkfileOrder);


                            // toast that work is deleted
                            MainActivity.showToast(getResources().getString(R.string.my_works_zip_file_deleted), Gravity.TOP, 0, 300);


                        } catch (Exception e) {

                        }

                    }
                }

                @Override
                public void onFinishGetEditText(String str) {

                }
            };
            dialog.setCancelable(false);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
            dialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");
        }


        /**
         * Same check as the fragment's method of this name, but with MainActivity's application
         * context, so it does not depend on this fragment still having a context.
         */
        private boolean zipFileNameConflict(String newWorkName) {

            List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(MainActivity.getMainActivity().getApplicationContext());

            for (int i = 0; i < itemsList.size(); i++) {
                String calismaIsmi = itemsList.get(i).split("&")[0];
                if (calismaIsmi.equals(newWorkName)) {
                    return true;
                }
            }

            return false;
        }


        // this is where first user clicks to the calisma to do something
        private void saveChangesAndOpenOtherWork(String zipFileName) {


            // save tabpositionlist
            MyWorksReadWrite.writeTabPositionListToTemp(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt", MainActivity.mainTabsInTabPagesLastPositionList);
            // save mainTabsTitle list
            MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);


            // save all results files datas to zip
            String inputDir = MainActivity.getMainActivity().getFilesDir() + File.separator + "temp";
            // Saves the open work, with its tab list and positions just written to temp, over its
            // own zip, then clears temp and extracts the clicked zip. A failed save returns with
            // temp untouched. A failed open clears temp and extracts the just-saved zip back, so
            // the previous work returns.
            String outputZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + MainActivity.myWorkName + ".zip";

            try {
                zipTempOverWork(inputDir, outputZip);
            } catch (Exception e) {
                Log.e("MyWorksMainFragment", "Saving the open work failed", e);
                return;
            }
            // delete  all current work files from temp
            try {
                // Reached only after a valid save, so the cleared files are already in the zip.
                MyWorksReadWrite.deleteFilesFromTempFolderAfterZipped(inputDir);
            } catch (Exception e) {

            }

            // then extract the clicked calisma to temp
            String outputFolder = MainActivity.getMainActivity().getFilesDir() + File.separator + "temp";
            String sourceZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + zipFileName;

            try {
                // A failed extraction puts the just saved open work back into temp and stops, so
                // the open work stays as it was.
                if (!new net.lingala.zip4j.ZipFile(sourceZip).isValidZipFile()) {
                    throw new IOException("Cannot open " + sourceZip);
                }
                MyWorksReadWrite.extractZipFileToTemp(sourceZip, outputFolder);
            } catch (Exception e) {
                Log.e("MyWorksMainFragment", "Opening the clicked work failed", e);
                try {
                    MyWorksReadWrite.deleteFilesFromTempFolderAfterZipped(inputDir);
                    // Restores from outputZip, the zip just written for the open work; a failure
                    // here is only logged.
                    MyWorksReadWrite.extractZipFileToTemp(outputZip, outputFolder);
                } catch (Exception restoreError) {
                    Log.e("MyWorksMainFragment", "Restoring the open work failed", restoreError);
                }
                return;
            }


            // get work name
            MainActivity.myWorkName = MyWorksReadWrite.openAndReadWorkNameFile(MainActivity.getMainActivity(), "workname.txt");


            // load sidebar tabs
            String _mainTabsListTxtFileName = "mainTabsList.txt";
            // myWorkName was just read from workname.txt inside the extracted zip, not from the
            // zip's file name, so rows, titles and later saves follow whatever name that file
            // holds.
            Context ctx = MainActivity.getMainActivity().getApplicationContext();
            File _mainTabsListFile = new File(ctx.getFilesDir() + File.separator + "temp" + File.separator + _mainTabsListTxtFileName);
            // Rebuilds the tab list from temp: read from the stored list file when present, else
            // gathered from the tab files and written to a new list file; the selected tab resets
            // to 0 either way.
            if (_mainTabsListFile.exists()) {
                MainActivity.mainTabsList = MyWorksReadWrite.readMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt");
                SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
            } else {
                // create mainTabs list txt
                MainActivity.mainTabsList = MyWorksReadWrite.readAllTabFilesFromTempFolder(MainActivity.getMainActivity().getApplicationContext());
                SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                MyWorksReadWrite.createMainTabsListFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt");
                MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);
            }

            // create tabPosition list for every tabs open
            MainActivity.mainTabsInTabPagesLastPositionList = new ArrayList<>();
            // check if it is file does not exiat before creating related tabpositionfile at temp
            File _tabPositionFile = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + "temp" + File.separator + "tabPositionsFile.txt");
            // Positions are read from the extracted file, or from a fresh one created when the zip
            // had none.
            if (_tabPositionFile.exists()) {
                MainActivity.mainTabsInTabPagesLastPositionList = MyWorksReadWrite.readTabPositionFileToList(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt");
            } else {
                MyWorksReadWrite.createTabPositionFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt");
                MainActivity.mainTabsInTabPagesLastPositionList = MyWorksReadWrite.readTabPositionFileToList(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt");
            }


            // check if there are tab files in folder
            if (MainActivity.mainTabsList.size() > 0) {

                // Tab list entries hold a tab file path after '&'; the first tab's file is read
                // into a model and shown in the main frame, after which onHandleClick is called.
                ResultDataModel openedWorkDataModel;


                // load first tab
                openedWorkDataModel = MyWorksReadWrite.readTabFileContentToModel(MainActivity.mainTabsList.get(0).split("&")[1]);

                // Reload current fragment to screen
                FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, openedWorkDataModel);


                // hide sidebar menu
                SideBarControls.onHandleClick();



                // toast user that newly selected main tab is clicked
                MainActivity.showToast(getResources().getString(R.string.my_works_calisma_loaded), Gravity.TOP, 0, 300);

            } else {
                // jsut close sidebar menu if it is open
                if (SideBarControls.sidebarOn) {
                    // With no tabs the sidebar is closed if open, and the fab menu opens instead
                    // of a result screen.
                    SideBarControls.onEmptySpaceClicked();
                }

                // pop up fab menu automatically
                FragmentFabMenu fabFragment = new FragmentFabMenu();
                fabFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Fab_menu_DialogFragment);
                fabFragment.setCancelable(true);
                fabFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "fab");


                // show toast ( there is no tab to show )
                MainActivity.showToast(getResources().getString(R.string.my_works_there_is_no_tab), Gravity.TOP, 0, 300);
            }


            // read all calisma names from zip files
            List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(MainActivity.getMainActivity().getApplicationContext());
            // Reloaded and sorted so the newly opened work's row is found by the name read from
            // its workname.txt.
            Collections.sort(itemsList, new AlphanumComparator());
            int myworkfileOrder = 0;
            for (int i = 0; i < itemsList.size(); i++) {
                String calismaIsmi = itemsList.get(i).split("&")[0];
                if (calismaIsmi.equals(MainActivity.myWorkName + ".zip")) {
                    myworkfileOrder = i;
                    break;
                }
            }

            dsvRva = new MyWorksRecyclerViewAdapter(itemsList, MainActivity.getMainActivity().getApplicationContext());
            rcyView.setAdapter(dsvRva);
            rcyView.scrollToPosition(myworkfileOrder);

            try {
                MainActivity.sideBarTitleTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + MainActivity.myWorkName);


                // Logs the name now open at warning level.
                Log.w("\u00c7IKTI", "MainActivity.myWorkName: " + MainActivity.myWorkName);
            } catch (Exception e) {

            }

        }

        /**
         * Opens the clicked work and discards the open one's changes since its last save. The
         * clicked zip is validated first, and only then is temp cleared and the zip extracted. An
         * invalid zip returns with no message and leaves the open work untouched.
         */
        private void dontSaveChangesAndOpenOtherWork(String zipFileName) {


            // temp folder and current work zip paths
            String inputDir = MainActivity.getMainActivity().getFilesDir() + File.separator + "temp";
            String outputZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + MainActivity.myWorkName + ".zip";

            // A clicked zip that cannot be opened leaves the open work in temp as it is.
            if (!new net.lingala.zip4j.ZipFile(MainActivity.getMainActivity().getFilesDir() + "/works/" + zipFileName).isValidZipFile()) {
                return;
            }

            try {
                // delete  all current work files from temp
                MyWorksReadWrite.deleteFilesFromTempFolderAfterZipped(inputDir);
            } catch (Exception e) {

            }

            // extract the clicked zip file to temp folder
            String outputFolder = MainActivity.getMainActivity().getFilesDir() + File.separator + "temp";
            String sourceZip = MainActivity.getMainActivity().getFilesDir() + "/works/" + zipFileName;

            try {
                // Extraction errors are ignored, and the steps below run on whatever temp then
                // holds.
                MyWorksReadWrite.extractZipFileToTemp(sourceZip, outputFolder);
            } catch (Exception e) {

            }


            // get work name
            MainActivity.myWorkName = MyWorksReadWrite.openAndReadWorkNameFile(MainActivity.getMainActivity(), "workname.txt");

            // load sidebar tabs
            String _mainTabsListTxtFileName = "mainTabsList.txt";
            Context ctx = MainActivity.getMainActivity().getApplicationContext();
            File _mainTabsListFile = new File(ctx.getFilesDir() + File.separator + "temp" + File.separator + _mainTabsListTxtFileName);
            // Same tab-list rebuild as the save-first path: read the list file if present, else
            // build it from the tab files and write it.
            if (_mainTabsListFile.exists()) {
                MainActivity.mainTabsList = MyWorksReadWrite.readMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt");
                SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
            } else {
                // create mainTabs list txt
                MainActivity.mainTabsList = MyWorksReadWrite.readAllTabFilesFromTempFolder(MainActivity.getMainActivity().getApplicationContext());
                SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                MyWorksReadWrite.createMainTabsListFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt");
                MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);
            }

            // create tabPosition list for every tabs open
            MainActivity.mainTabsInTabPagesLastPositionList = new ArrayList<>();
            // check if it is file does not exiat before creating related tabpositionfile at temp
            File _tabPositionFile = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + "temp" + File.separator + "tabPositionsFile.txt");
            // Positions come from the extracted file, or from a fresh file when the zip had none.
            if (_tabPositionFile.exists()) {
                MainActivity.mainTabsInTabPagesLastPositionList = MyWorksReadWrite.readTabPositionFileToList(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt");
            } else {
                MyWorksReadWrite.createTabPositionFileToTemp(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt");
                MainActivity.mainTabsInTabPagesLastPositionList = MyWorksReadWrite.readTabPositionFileToList(MainActivity.getMainActivity().getApplicationContext(), "tabPositionsFile.txt");
            }

            // check if there are tab files in folder
            if (MainActivity.mainTabsList.size() > 0) {

                // Loads the first tab's file, taken from the path after '&', and shows it in the
                // main frame.
                ResultDataModel openedWorkDataModel;


                // load first tab
                openedWorkDataModel = MyWorksReadWrite.readTabFileContentToModel(MainActivity.mainTabsList.get(0).split("&")[1]);

                // Reload current fragment to screen
                FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, openedWorkDataModel);


                // hide sidebar menu
                SideBarControls.onHandleClick();

                // toast user that newly selected main tab is clicked
                MainActivity.showToast(getResources().getString(R.string.my_works_calisma_loaded), Gravity.TOP, 0, 300);

            } else {
                // jsut close sidebar menu if it is open
                if (SideBarControls.sidebarOn) {
                    // With no tabs the sidebar closes if open and the fab menu opens.
                    SideBarControls.onEmptySpaceClicked();
                }

                // pop up fab menu automatically
                FragmentFabMenu fabFragment = new FragmentFabMenu();
                fabFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Fab_menu_DialogFragment);
                fabFragment.setCancelable(true);
                fabFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(), "fab");


                // show toast ( there is no tab to show )
                MainActivity.showToast(getResources().getString(R.string.my_works_there_is_no_tab), Gravity.TOP, 0, 300);
            }


            // read all calisma names from zip files
            List<String> itemsList = MyWorksReadWrite.readAllZipFilesFromWorksFolder(MainActivity.getMainActivity().getApplicationContext());
            // Reloaded and sorted so the opened work's row is found by the name read from
            // workname.txt and scrolled to.
            Collections.sort(itemsList, new AlphanumComparator());
            int myworkfileOrder = 0;
            for (int i = 0; i < itemsList.size(); i++) {
                String calismaIsmi = itemsList.get(i).split("&")[0];
                if (calismaIsmi.equals(MainActivity.myWorkName + ".zip")) {
                    myworkfileOrder = i;
                    break;
                }
            }

            dsvRva = new MyWorksRecyclerViewAdapter(itemsList, MainActivity.getMainActivity().getApplicationContext());
            rcyView.setAdapter(dsvRva);
            rcyView.scrollToPosition(myworkfileOrder);

            try {

                MainActivity.sideBarTitleTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.my_works_sidebar_title_prefix) + " " + MainActivity.myWorkName);


                // Logs the name now open at warning level.
                Log.w("\u00c7IKTI", "MainActivity.myWorkName: " + MainActivity.myWorkName);
            } catch (Exception e) {

            }
        }
    }
}
