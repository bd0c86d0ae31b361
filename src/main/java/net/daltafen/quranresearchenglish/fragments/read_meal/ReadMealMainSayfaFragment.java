/*
 * Builds the read-meal start screen: a sura strip, a cuz strip, a page-number box and a bookmark
 * list, and each of them can open a page of meal text in a result tab. Every open path first
 * recomputes mealSelected. It then builds an "&"-separated tab record and looks for a main tab
 * with the same title and type. A matching tab is reloaded with the new page; otherwise the record
 * is written to a temp file and a new entry is put first and saved. Bookmarks live in
 * Mealbookmark.txt and are reloaded through a local broadcast after a deletion. Two search fields
 * refilter the strips with turkishRegexOlustur.
 */
package net.daltafen.quranresearchenglish.fragments.read_meal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.meal_selection_dialog.MealSelectDialogGenel;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.PreferencesSaveRead;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

/**
 * The adapters are inner, non-static classes, so their click handlers can reach getContext(),
 * getActivity(), checkMealSelected() and this fragment's lists. That means they only work while
 * the fragment is attached to its activity.
 */
public class ReadMealMainSayfaFragment extends Fragment {


    CheckBox mealAdlariChkBox;
    TextView mealSecBtn;
    LinearLayout parentLAyout;
    EditText editTextSayfa, editTextSearchSure, editTextSearchCuz;
    TextView sayfaAcBtn;
    TextView mushafNuzulBtn,cuzNumberTv ;
    ImageView helpVidBtn;

    /**
     * Static lists are refilled from "~"-separated MenuArrays strings on every onCreateView, so
     * the last view created owns their contents. Entries keep their raw form and are split where
     * they are used. Sura entries are "#"-separated with the number first and the name second, and
     * cuz entries are "number#page". Page entries are "page*ayah ayah ...", and bookmark entries
     * are "#"-separated lines of Mealbookmark.txt.
     */
    public static List<String> surelerMushafList, surelerListNuzul,
            surelerArabicList, hatimSayfalarList, cuzlerList, surelerList ,
            ayetlerDbNumbersList, bookmarkList;

    RecyclerView bookmarkRecyclerView;
    BookmarkRvaAdapter bkmrkAdapter;

    /**
     * These fields are replaced, not kept. The mode toggle and both search fields build new
     * adapters and store them here before swapping them into the RecyclerViews.
     */
    RecyclerView sureRecyclerView, cuzRecyclerView;
    CuzRVAdapter cuzRVAdapter;
    SureRVAdapter sureRVAdapter;

    /**
     * Holds the result of the last checkMealSelected() call, so it is read only right after a
     * fresh call in each click handler.
     */
    boolean mealSelected;
    /**
     * Holds the sura ordering mode, either "mushaf" or "nuzul". mushafNuzulBtn flips it, and it
     * decides which list the next sura adapter is built from.
     */
    String mushafNuzulRef = "mushaf";

    /**
     * Built in onCreate, registered in onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver localBroadcastReceiver;

    public ReadMealMainSayfaFragment() {
        // Required empty public constructor
    }

    /**
     * Registers for the "READ_MEAL_BOOKMARK_RETURN" action on every resume. The receiver was built
     * in onCreate, which always runs before onResume. It is unregistered only in onDestroy, so the
     * bookmark list can refresh while the fragment is paused or stopped.
     */
    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                localBroadcastReceiver, new IntentFilter("READ_MEAL_BOOKMARK_RETURN"));

        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.e("ÇIKTI", "Read MEAL MAİN PAGE onDestroy: ");
        // Drops the registration made in onResume before the superclass tears the fragment down.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The receiver must exist before onResume registers it and before onDestroy unregisters
        // it, so it is created here, ahead of super.onCreate.
        localBroadcastReceiver = new LocalBroadcastReceiver();

        super.onCreate(savedInstanceState);
    }

    /**
     * Wires the screen in a fixed order: theme, bookmark file, MenuArrays lists, checkbox, meal
     * button, sura strip, cuz strip, page box, bookmark list, then both search fields. The lists
     * must be filled before any adapter is built, because each adapter stores the list reference
     * it is given rather than copying it.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment_read_meal_sayfa, container, false);
        parentLAyout = rootView.findViewById(R.id.read_meal_parent_layout);

        helpVidBtn = rootView.findViewById(R.id.read_meal_main_search_video_btn);
        // Sends an ACTION_VIEW intent for a fixed link, limited to one external app package. If no
        // activity can handle it, startActivity throws, the empty catch absorbs it, and the tap
        // has no effect.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/9OEusQofDcE"));
                    intent.setPackage("com.google.android.youtube");

                    startActivity(intent);
                }catch (Exception e){

                }

            }
        });

        /** SETUP THEMES: COLORS , FONTS ****************/
        String themeColor = SettingsParameters._temalarZeminColor.split("#")[0];
        // Field 0 of the background setting is a color resource name, which getIdentifier turns
        // into an id in this package. The name must exist as a color resource: getIdentifier
        // returns 0 for an unknown name, and ContextCompat.getColor throws on 0.
        int drawableResourceId = MainActivity.getMainActivity().getResources().getIdentifier(
                themeColor, "color", MainActivity.getMainActivity().getPackageName());
        parentLAyout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(), drawableResourceId));
        /** END SETUP THEMES: COLORS , FONTS ****************/

        /**  READ DATA USED IN THIS PAGE *****/

        // READ BOOKMARK FILE FROM INTERNAL STORAGE
        bookmarkList = new ArrayList<>();
        // Loads saved bookmarks if Mealbookmark.txt exists in the app's files directory. Otherwise
        // it creates the file empty so later reads and writes find it. If creation fails, the
        // stack trace is printed and bookmarkList stays the empty list set just above.
        File file = new File(getContext().getFilesDir().getAbsolutePath() + "/Mealbookmark.txt");
        if (file.exists()) {
            bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(),
                    "Mealbookmark.txt");
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //READ SURA NAMES
        MenuArrays menuArrays = new MenuArrays();

        // Each MenuArrays field is one "~"-separated string. Copying Arrays.asList into a new
        // ArrayList gives each static list its own resizable storage, separate from the split
        // array.
        surelerList = new ArrayList<>(Arrays.asList(menuArrays.suraNamesNumbersShort.split("~")));
        surelerMushafList = new ArrayList<>(Arrays.asList(menuArrays.sureNamesMushaf.split("~")));
        surelerListNuzul = new ArrayList<>(Arrays.asList(menuArrays.sureNamesShortNuzul.split("~")));
        surelerArabicList =new ArrayList<>(Arrays.asList(menuArrays.hatimArabicSurahName.split("~")));
        cuzlerList = new ArrayList<>(Arrays.asList(menuArrays.hatimCuzSayfalaraGore.split("~")));
        hatimSayfalarList = new ArrayList<>(Arrays.asList(menuArrays.hatimSayfaListesi.split("~")));
        // Reverses the page list in place. The sura click handler scans this list for the page
        // holding "N.1". Its outer loop does not stop on a match, so this order decides which page
        // is kept if an ayah appears on more than one page.
        Collections.reverse(hatimSayfalarList);
        /**  END READ DATA USED IN THIS PAGE *****/

        mealAdlariChkBox = rootView.findViewById(R.id.meal_read_meal_adlari_show_chkbox);
        // Keeps the static setting and the stored preference in step: every change writes the same
        // value to SettingsParameters._mealReadMealAdlariShow and to the "_mealReadMealAdlariShow"
        // preference.
        mealAdlariChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SettingsParameters._mealReadMealAdlariShow = true;
                    PreferencesSaveRead.saveBoolsToPref(getContext(),
                            "_mealReadMealAdlariShow", true);
                } else {

                    SettingsParameters._mealReadMealAdlariShow = false;
                    PreferencesSaveRead.saveBoolsToPref(getContext(),
                            "_mealReadMealAdlariShow", false);
                }
            }
        });
        // Runs after the listener is attached. setChecked fires the listener only when the state
        // actually changes, so this step may write the current setting back to preferences
        // unchanged.
        if (SettingsParameters._mealReadMealAdlariShow) {
            mealAdlariChkBox.setChecked(true);
        } else {
            mealAdlariChkBox.setChecked(false);
        }

        // CHECK IF MEAL SELECTED:

        checkMealSelected();

        mealSecBtn = rootView.findViewById(R.id.meal_read_meal_sec_btn);
        // Shrinks the button briefly, then opens the meal selection dialog. The static
        // meallerDisplaySearchRef is set before show, and the same string is used as the fragment
        // tag. That string is also the name of the setting that checkMealSelected reads.
        mealSecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scales from full size to 90% around a pivot at 80% of the view's width and
                // height over 100 ms. No fill-after is set, so the view returns to full size when
                // the animation ends.
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1, 0.9f, // Start and end values for the X axis scaling
                        1, 0.9f, // Start and end values for the Y axis scaling
                        Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point of X scaling
                        Animation.RELATIVE_TO_SELF, 0.8f); // Pivot point of Y scaling

                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);

                MealSelectDialogGenel meallerDialog = new MealSelectDialogGenel();
                MealSelectDialogGenel.meallerDisplaySearchRef = "_meallerTo_Display_For_Meal_Read";

                meallerDialog.setStyle(DialogFragment.STYLE_NORMAL,
                        R.style.Style_Settings_DialogFragment);
                meallerDialog.setCancelable(true);

                meallerDialog.show(requireActivity().getSupportFragmentManager(),
                        "_meallerTo_Display_For_Meal_Read");
            }
        });

        mushafNuzulBtn =  rootView.findViewById(R.id.meal_read_sure_name_tv);
        sureRecyclerView = rootView.findViewById(R.id.meal_read_sureler_recyclerView);
        // Flips between the two sura orderings. The button text names the mode the next tap
        // switches to, so in nuzul mode it shows the mushaf label and the other way round. Each
        // flip builds a fresh adapter from surelerListNuzul or surelerList. That adapter's
        // listener stores the tapped raw entry as the button's tag.
        mushafNuzulBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mushafNuzulRef.equals("mushaf")){
                    mushafNuzulRef = "nuzul";
                    mushafNuzulBtn.setText(MainActivity.getMainActivity().getResources().getString(
                            R.string.meal_read_mushaf_btn_text));

                    sureRVAdapter = new SureRVAdapter(surelerListNuzul, new SurelerRvClickListener() {
                        @Override
                        public void onItemClick(String item) {
                            mushafNuzulBtn.setTag(item);
                        }
                    });
                    sureRecyclerView.setAdapter(sureRVAdapter);

                }else {
                    mushafNuzulRef = "mushaf";
                    mushafNuzulBtn.setText(MainActivity.getMainActivity().getResources().getString(
                            R.string.meal_read_nuzul_btn_text));

                    sureRVAdapter = new SureRVAdapter(surelerList, new SurelerRvClickListener() {
                        @Override
                        public void onItemClick(String item) {
                            mushafNuzulBtn.setTag(item);
                        }
                    });
                    sureRecyclerView.setAdapter(sureRVAdapter);

                }
            }
        });


        // Horizontal manager for the sura strip. CustomLinearLayoutManager can switch scrolling
        // off and swallows index errors during layout.
        CustomLinearLayoutManager linearLayoutManager2 = new CustomLinearLayoutManager(
                MainActivity.getMainActivity(), LinearLayoutManager.HORIZONTAL, false);

        // The first sura adapter uses surelerList, which matches the initial mushafNuzulRef value
        // "mushaf".
        sureRVAdapter = new SureRVAdapter(surelerList, new SurelerRvClickListener() {
            @Override
            public void onItemClick(String item) {
                mushafNuzulBtn.setTag(item);
            }
        });
        sureRecyclerView.setAdapter(sureRVAdapter);
        sureRecyclerView.setLayoutManager(linearLayoutManager2);

        /** CREATE CUZLER RECYCLER VIEW ******************/

         cuzNumberTv = rootView.findViewById(R.id.meal_read_cuz_name_tv);
         cuzRecyclerView =  rootView.findViewById(R.id.meal_read_cuz_recyclerView);

        CustomLinearLayoutManager linearLayoutManager3 = new CustomLinearLayoutManager(
                MainActivity.getMainActivity(), LinearLayoutManager.HORIZONTAL, false);

        // Called by the cuz adapter only after a meal is confirmed, just before the page opens. It
        // shows the cuz number followed by the cuz label and keeps the whole raw entry as the
        // view's tag. Example: an entry "3#42" shows "3. " plus the label.
        cuzRVAdapter = new CuzRVAdapter(cuzlerList, new CuzlerRvClickListener() {
            @Override
            public void onItemClick(String item) {
                cuzNumberTv.setText(item.split("#")[0] + ". " + MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_cuz_rv_text));
                cuzNumberTv.setTag(item);

            }
        });
        cuzRecyclerView.setAdapter(cuzRVAdapter);
        cuzRecyclerView.setLayoutManager(linearLayoutManager3);


        /** END CREATE CUZLER RECYCLER VIEW ******************/

        /**  SAYFAYA GİT **********/
        editTextSayfa = rootView.findViewById(R.id.meal_read_sayfa_arama_edittext);
        sayfaAcBtn = rootView.findViewById(R.id.meal_read_sayfayi_ac_btn);
        // Opens the typed page number. The checks run in this order: a meal must be selected, the
        // field must not be empty, and it must not consist only of letters. Each failure shows a
        // toast near the top and stops. The press animation plays only once the meal check has
        // passed.
        sayfaAcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkMealSelected();
                if(!mealSelected){
                    MainActivity.showToast(getResources().getString(
                                    R.string.meal_read_secili_meal_yok_warning),
                            Gravity.TOP, 0, 300);

                    return;
                }
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1, 0.9f, // Start and end values for the X axis scaling
                        1, 0.9f, // Start and end values for the Y axis scaling
                        Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point of X scaling
                        Animation.RELATIVE_TO_SELF, 0.8f); // Pivot point of Y scaling
                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);

                if (editTextSayfa.getText().toString().length() == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_empty_toast),
                            Gravity.TOP, 0, 300);
                    return;
                }
                // Only entries made entirely of ASCII letters are rejected here, with the same
                // toast as an empty field. Any other text goes on to Integer.parseInt below.
                if (editTextSayfa.getText().toString().matches("[A-Za-z]+")) {
                    MainActivity.showToast(getResources().getString(R.string.search_field_empty_toast),
                            Gravity.TOP, 0, 300);
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().
                        INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the page loads, using the tapped view's window
                // token.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Example: "45" parses to 45, which lies in 1..604, so the page opens. "0" or
                // "605" reaches the not-found toast in the else branch.
                int pageNum = Integer.parseInt(editTextSayfa.getText().toString());
                if (pageNum >= 1 && pageNum <= 604) {

                    // The progress overlay and its text are shown before the tab work starts. This
                    // class does not hide them again.
                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                    MainActivity.progressTextView.setText(MainActivity.getMainActivity().getResources().getString(
                            R.string.progress_bar_tab_main_arabic_search_toast));

                    /** CREATE NEW RESULT PAGE AND LOAD PAGES FRAGMENT *****************/
                    //create new temp file and new result page as tab

                    String fileName = System.currentTimeMillis() + ".txt";
                    // The current time in milliseconds names the temp file, so each open that
                    // creates a new tab gets its own file under files/temp.
                    String resultFilePath = getContext().getFilesDir() + "/temp/" + fileName;
                    String resultTabTitleWord = MainActivity.getMainActivity().getResources().getString(
                            R.string.meal_read_main_fragment_title) + " " +
                            MainActivity.getMainActivity().getResources().getString(R.string.meal_read_ayet_text);
                    List<String> resultTabFoundWord = new ArrayList<>();
                    resultTabFoundWord.add(String.valueOf(pageNum));
                    // The tab record has seven "&"-separated fields: title, type
                    // "RESULT_READ_MEAL", three single-space fields, the page numbers joined by
                    // tabs, and the temp file path. For page 45 it reads title&RESULT_READ_MEAL& &
                    // & &45&path.
                    String newTabStringForList = resultTabTitleWord + "&" +
                            "RESULT_READ_MEAL" + "&" +
                            " " + "&" + " " + "&" + " " + "&" +
                            TextUtils.join("\t", resultTabFoundWord) +
                            "&" + resultFilePath;

                    // The model mirrors the record field for field: title, type, three
                    // single-space fields, the one-element page list and the file path.
                    ResultDataModel resultDataModel = new ResultDataModel(
                            resultTabTitleWord,
                            FragmentFactory.ResultFragmentType.RESULT_READ_MEAL,
                            " ",
                            " ",
                            " ",
                            resultTabFoundWord,
                            resultFilePath
                    );
                    // check if sama sure already in list
                    boolean alreadyInList = false;
                    int positionInTabList = 0;
                    String existingTabFilePath = null;
                    //check main tabs list if already in it
                    for (int i = 0; i < MainActivity.mainTabsList.size(); i++) {

                        // A main tab entry splits into file name, file path, title, type and so
                        // on. Its fields 2 and 3 are compared with fields 0 and 1 of the new
                        // record. Every path on this screen uses the same title and type, so any
                        // existing read-meal tab matches, and the entry nearest the top wins.
                        String[] tabListArr = MainActivity.mainTabsList.get(i).split("&");
                        String[] tabListArrTemp = newTabStringForList.split("&");
                        if ((tabListArr[2] + "&" + tabListArr[3]).equals(
                                tabListArrTemp[0] + "&" + tabListArrTemp[1])) {
                            alreadyInList = true;
                            positionInTabList = i;
                            existingTabFilePath = tabListArr[1];
                            break;
                        }
                    }

                    // Reuse path: the matched tab's model is read back from its file and rebuilt
                    // with only the page list replaced. The old tab keeps its name, type, pattern,
                    // counts and file but shows the new page.
                    if (alreadyInList) {
                        ResultDataModel existingModel = MyWorksReadWrite.readTabFileContentToModel(existingTabFilePath);
                        List<String> resultTabFoundWordNEw = new ArrayList<>();
                        resultTabFoundWordNEw.add(String.valueOf(pageNum));
                        resultDataModel = new ResultDataModel(
                                existingModel.tabName,
                                existingModel.resultTabType,
                                existingModel.regexPattern,
                                existingModel.totalFound,
                                existingModel.totalAyahFound,
                                resultTabFoundWordNEw,
                                existingModel.tabFilePath
                        );
                        // load result page fragment // condition for returning from a fragment
                        ReadMealResultFragmentSayfa.fragmentIsExist = true;
                        // fragmentIsExist is set before the load call, so it is already true when
                        // the reused result fragment is loaded.
                        FragmentFactory.loadResultFragmentToScreen(
                                MainActivity.getMainActivity(),
                                MainActivity.getMainActivity().mainFrameLayout,
                                resultDataModel
                        );

                        // Refreshes the sidebar tab list and moves both the stored selection and
                        // the scroll to the reused tab's index.
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = positionInTabList;

                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(
                                positionInTabList);
                    }
                    //add to list and create file
                    if (!alreadyInList) {
                        // New-tab path, in this order: write the record under fileName, add the
                        // file path with "#0" to mainTabsInTabPagesLastPositionList, load the
                        // fragment, then put the main tab entry first and save the whole list to
                        // mainTabsList.txt.
                        MyWorksReadWrite.writeNewTabToTemp(getContext(), fileName, newTabStringForList);
                        // add to main tab page
                        MainActivity.mainTabsInTabPagesLastPositionList.add(resultFilePath + "#0");

                        // load result page fragment
                        FragmentFactory.loadResultFragmentToScreen(
                                MainActivity.getMainActivity(),
                                MainActivity.getMainActivity().mainFrameLayout,
                                resultDataModel
                        );

                        // A main tab entry reads: file name & full temp path & title & type & two
                        // single-space fields. Fields 2 and 3 are exactly what the duplicate check
                        // compares, so the next open from this screen finds this tab.
                        String newTabStringForMainTabsList = fileName +
                                "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + fileName +
                                "&" + resultTabTitleWord + "&" +
                                "RESULT_READ_MEAL" +
                                "&" + " " + "&" + " ";
                        // Inserting at index 0 makes the new tab the top entry. The sidebar
                        // position is then set to 0 to match it.
                        MainActivity.mainTabsList.add(0, newTabStringForMainTabsList);

                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                                "mainTabsList.txt", MainActivity.mainTabsList);

                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        // scroll to top result tab item
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(0);
                    }


                    // Calls onHandleClick immediately and onEmptySpaceClicked 3000 ms later. The
                    // delayed call goes through a Handler bound to the calling thread's looper,
                    // which here is the main thread.
                    SideBarControls.onHandleClick();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SideBarControls.onEmptySpaceClicked();
                        }
                    }, 3000);

                } else {
                    // Reached for any parsed number outside 1..604, including zero and negative
                    // values.
                    MainActivity.showToast(getResources().getString(R.string.hatim_main_sayfa_not_found_text),
                            Gravity.TOP, 0, 300);
                }


            }
        });

        /** END SAYFAYA GİT **********/

        // FAVORİLER RECYCLER VIEW **************
        bookmarkRecyclerView = rootView.findViewById(R.id.meal_read_main_bookmark_rv);

        CustomLinearLayoutManager linearLayoutManagerBk = new CustomLinearLayoutManager(
                MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);

        bookmarkRecyclerView.setLayoutManager(linearLayoutManagerBk);
        // The adapter wraps bookmarkList itself. The broadcast receiver later replaces both the
        // list and the adapter rather than changing this pair.
        bkmrkAdapter = new BookmarkRvaAdapter(bookmarkList);
        bookmarkRecyclerView.setAdapter(bkmrkAdapter);

        //listeners °°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°°
        editTextSearchSure = rootView.findViewById(R.id.meal_sure_arama_edittext);
        // Refilters the sura strip after every edit. An empty field restores the full surelerList.
        // Otherwise an entry is kept if the loose pattern matches anywhere in its raw string,
        // numbers and "#" included. It always filters surelerList, whatever the ordering mode.
        // Both replacement adapters get a listener that does nothing, so taps on them leave
        // mushafNuzulBtn's tag unchanged.
        editTextSearchSure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //unused
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //unused
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 0) {
                    sureRVAdapter = new SureRVAdapter(surelerList, new SurelerRvClickListener() {
                        @Override
                        public void onItemClick(String item) {

                        }
                    });
                    sureRecyclerView.setAdapter(sureRVAdapter);
                    sureRVAdapter.notifyDataSetChanged();
                } else {
                    // Example: typing "kaf" builds (?i)[kgğKGĞ][aâAÂ]\Qf\E(?i), so entries
                    // containing "Kaf" or "Gaf" are kept.
                    String regex = turkishRegexOlustur(editable.toString());
                    Pattern r = Pattern.compile(regex);
                    Matcher m;
                    List<String> sureleAycariveSırlıListTemp = new ArrayList<>();
                    for (int i = 0; i < surelerList.size(); i++) {
                        // The try means one entry that fails to match is simply left out instead
                        // of ending the loop.
                        try {
                            String text = surelerList.get(i);
                            m = r.matcher(text);
                            if (m.find()) {
                                sureleAycariveSırlıListTemp.add(surelerList.get(i));
                            }
                        } catch (Exception e) {

                        }

                    }

                    sureRVAdapter = new SureRVAdapter(sureleAycariveSırlıListTemp, new SurelerRvClickListener() {
                        @Override
                        public void onItemClick(String item) {

                        }
                    });
                    sureRecyclerView.setAdapter(sureRVAdapter);
                    sureRVAdapter.notifyDataSetChanged();
                }
            }
        });

        editTextSearchCuz = rootView.findViewById(R.id.meal_cuz_arama_edittext);
        // Filters the cuz strip the same way as the sura field, except that only the cuz number
        // before the first "#" is tested. Typing "1" keeps cuz 1, 10 to 19 and any other number
        // containing a 1, and the page after "#" is ignored. The replacement adapters' listeners
        // do nothing, so cuzNumberTv is not updated from them.
        editTextSearchCuz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //unused
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //unused
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 0) {
                    cuzRVAdapter = new CuzRVAdapter(cuzlerList, new CuzlerRvClickListener() {
                        @Override
                        public void onItemClick(String item) {

                        }
                    });
                    cuzRecyclerView.setAdapter(cuzRVAdapter);
                    cuzRVAdapter.notifyDataSetChanged();
                } else {
                    String regex = turkishRegexOlustur(editable.toString());
                    Pattern r = Pattern.compile(regex);
                    Matcher m;
                    List<String> sureleAycariveSırlıListTemp = new ArrayList<>();
                    for (int i = 0; i < cuzlerList.size(); i++) {
                        try {
                            String text = cuzlerList.get(i).split("#")[0];
                            m = r.matcher(text);
                            if (m.find()) {
                                sureleAycariveSırlıListTemp.add(cuzlerList.get(i));
                            }
                        } catch (Exception e) {

                        }


                    }

                    cuzRVAdapter = new CuzRVAdapter(sureleAycariveSırlıListTemp, new CuzlerRvClickListener() {
                        @Override
                        public void onItemClick(String item) {

                        }
                    });
                    cuzRecyclerView.setAdapter(cuzRVAdapter);
                    cuzRVAdapter.notifyDataSetChanged();
                }
            }
        });


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

//-------------------


    class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteImgVw;

        public TextView bkmrkTextViewArabic, bkmrkTextViewTurkish,
                syfaCuzAyetNoTv , tarihTv;
        public LinearLayout parentLayout;

        /**
         * Finds the row views and styles them from SettingsParameters once per holder. A font or
         * size change therefore reaches only holders created afterwards. Each font, size and color
         * setting is "#"-separated, with the value in field 0.
         */
        public BookmarkViewHolder(View itemView) {
            super(itemView);

            deleteImgVw = itemView.findViewById(R.id.hatim_read_bkmrk_rv_delete_imgvw);
            tarihTv = itemView.findViewById(R.id.hatim_read_bkmrk_tefsir_name_tv);

            bkmrkTextViewArabic = itemView.findViewById(R.id.hatim_read_bkmrk_text_arb_tv);
            bkmrkTextViewTurkish = itemView.findViewById(R.id.hatim_read_turkish_text_tr_tv);

            syfaCuzAyetNoTv = itemView.findViewById(R.id.hatim_read_bkmrk_sayfa_cuz_tr_tv);
            parentLayout = itemView.findViewById(R.id.hatim_read_bkmrk_parent_layout);

            // SETUP THEMES: COLORS , FONTS
            Typeface typefaceLanguage, typefaceArabicFont;
            int textLanguageSize, textArabicSize;

            String fontNameLanguage = SettingsParameters._turkishFontName.split("#")[0];

            // A font name containing "system" is treated as a file path and loaded with
            // createFromFile. Any other name is loaded from the app's assets.
            if (!fontNameLanguage.contains("system")) {

                typefaceLanguage = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(),
                        fontNameLanguage);


            } else {

                typefaceLanguage = Typeface.createFromFile(fontNameLanguage);

            }


            // Row text is smaller than the reading text: the language size minus 3 and the Arabic
            // size minus 6, both given to setTextSize as sp. Example: a stored language size of 18
            // gives 15 sp. Field 0 must be an integer or parseInt throws.
            textLanguageSize = Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]) - 3;


            String fontPathArabic = SettingsParameters._arabicFontName.split("#")[0];

            typefaceArabicFont = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(),
                    fontPathArabic);

            textArabicSize = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]) - 6;


            // Field 0 of the Arabic color setting is a color resource name, looked up the same way
            // as the page background. Only the Arabic text view gets this color; the other row
            // views keep the layout's color.
            String textColor_ArabicAyah = SettingsParameters._arabicFontColor.split("#")[0];
            int drawableResourceId = itemView.getContext().getResources().getIdentifier(
                    textColor_ArabicAyah, "color", itemView.getContext().getPackageName());

            bkmrkTextViewArabic.setTypeface(typefaceArabicFont);
            bkmrkTextViewArabic.setTextSize(textArabicSize);
            bkmrkTextViewArabic.setTextColor(ContextCompat.getColor(itemView.getContext(), drawableResourceId));


            bkmrkTextViewTurkish.setTypeface(typefaceLanguage);
            bkmrkTextViewTurkish.setTextSize(textLanguageSize);

            syfaCuzAyetNoTv.setTypeface(typefaceLanguage);
            syfaCuzAyetNoTv.setTextSize(textLanguageSize);

            tarihTv.setTypeface(typefaceLanguage);
            tarihTv.setTextSize(textLanguageSize);


        }

    }

    /**
     * Adapter over raw bookmark lines split on "#". Binding reads field 0 into tarihTv, field 1 as
     * "sura.ayah", fields 2 and 3 as page and cuz, and field 6 as the text. Opening a bookmark
     * also reads field 7.
     */
    class BookmarkRvaAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

        List<String> bkmrkList;

        /**
         * Takes a raw List, so the element type is unchecked here. Every element is later split as
         * a String.
         */
        public BookmarkRvaAdapter(List bkmrkList) {
            this.bkmrkList = bkmrkList;
        }

        @NonNull
        @Override
        public BookmarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                     int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_meal_read_bookmark_rv_item_layout, parent, false);
            // Sura names are reloaded each time a holder is created. onCreateViewHolder always
            // runs before the first onBindViewHolder, so sureNamesArr is filled before binding
            // looks a name up. Until then it holds a single empty string.
            MenuArrays menuArrays = new MenuArrays();
                sureNamesArr = menuArrays.
                        sureNamesMushaf.split("~");
            return new BookmarkViewHolder(view);

        }

        String[] sureNamesArr = {""};

        @Override
        public void onBindViewHolder(@NonNull BookmarkViewHolder holder,
                                     int position) {

            // The whole line is stored as the row's tag, and the delete and open handlers read it
            // back. Deletion matches bookmarkList entries against this exact string.
            holder.parentLayout.setTag(bkmrkList.get(position));

            // Example: a line whose field 1 is "2.255" gives suraNo "2" and ayahNo "255". Field 1
            // must contain a dot, or indexing the second part throws.
            String[] posDetail = bkmrkList.get(position).split("#");
            String ayahNo = posDetail[1].split("\\.")[1];
            String suraNo = posDetail[1].split("\\.")[0];
            String suraName = "";

            // Scans the "number#name" entries linearly for the sura number. If none matches,
            // suraName stays empty and the label has no name before ".ayah".
            for(int i=0 ; i<sureNamesArr.length; i++){
                if(suraNo.equals(sureNamesArr[i].split("#")[0])){
                    suraName = sureNamesArr[i].split("#")[1];
                    break;
                }
            }

            // Only lines with exactly eight fields are bound. For any other count this method sets
            // no text, visibility or listeners, so a reused holder keeps what it showed before.
            if (posDetail.length == 8) {

                // Text containing Arabic goes into the Arabic-styled view and hides the other one;
                // any other text uses the language view. Both branches build the label as page
                // label.field 2 - cuz label.field 3 - sura name.ayah, for example label.50 -
                // label.3 - name.255.
                boolean containsArabic = textContainsArabic(posDetail[6]);
                if (containsArabic) {
                    holder.bkmrkTextViewTurkish.setVisibility(View.GONE);
                    holder.bkmrkTextViewArabic.setVisibility(View.VISIBLE);
                    holder.tarihTv.setText(posDetail[0]);
                    holder.bkmrkTextViewArabic.setText(posDetail[6]);

                    holder.syfaCuzAyetNoTv.setText(
                            MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_sayfa_rv_text) + "." + posDetail[2] +
                                    " - " +
                                    MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_cuz_rv_text) +
                                    "." + posDetail[3] +
                                    " - " +
                                    suraName +
                                    "." + ayahNo
                    );

                    // The delete icon's tag is the text on display and is used only in the dialog
                    // title. The removal itself matches on the parent layout's tag.
                    holder.deleteImgVw.setTag(holder.bkmrkTextViewArabic.getText().toString());
                } else {
                    holder.bkmrkTextViewTurkish.setVisibility(View.VISIBLE);
                    holder.bkmrkTextViewArabic.setVisibility(View.GONE);
                    holder.tarihTv.setText(posDetail[0]);
                    holder.bkmrkTextViewTurkish.setText(posDetail[6]);

                    holder.syfaCuzAyetNoTv.setText(
                            MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_sayfa_rv_text) + "." + posDetail[2] +
                                    " - " +
                                    MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_cuz_rv_text) +
                                    "." + posDetail[3] +
                                    " - " +
                                    suraName +
                                    "." + ayahNo
                    );

                    holder.deleteImgVw.setTag(holder.bkmrkTextViewTurkish.getText().toString());
                }


                // Asks for confirmation in a YesNoDialog that cannot be cancelled, with clickRef
                // "favorites". Both title arguments repeat the bookmark text in angle brackets
                // before the delete label.
                holder.deleteImgVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YesNoDialog yesNoDialog = new YesNoDialog();
                        yesNoDialog.setDialogTitle(
                                "< " + view.getTag().toString() + " > " + MainActivity.getMainActivity().getResources().
                                        getString(R.string.ezber_main_ezber_delete_text),
                                "< " + view.getTag().toString() + " > " + MainActivity.getMainActivity().getResources().
                                        getString(R.string.ezber_main_ezber_delete_text)
                        );
                        yesNoDialog.clickRef = "favorites";
                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override
                            public void onFinishYesNoDialog(boolean yes) {
                                // On yes: remove the first bookmarkList entry equal to this row's
                                // full line, write the list to Mealbookmark.txt, read the file
                                // back, and broadcast READ_MEAL_BOOKMARK_RETURN. That broadcast
                                // makes this fragment's receiver rebuild the list and adapter from
                                // the file. The dialog is dismissed whether or not the answer was
                                // yes.
                                if (yes) {
                                    //do remove from bookmark list and save list then refresh bookmark rv
                                    for (int i = 0; i < bookmarkList.size(); i++) {
                                        if (holder.parentLayout.getTag().toString().equals(bookmarkList.get(i))) {
                                            bookmarkList.remove(i);
                                            bkmrkAdapter.notifyDataSetChanged();
                                            MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(),
                                                    "Mealbookmark.txt", bkmrkList);

                                            //read updated bookmark file
                                            File file = new File(getContext().getFilesDir().getAbsolutePath() + "/Mealbookmark.txt");
                                            if (file.exists()) {
                                                bkmrkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(),
                                                        "Mealbookmark.txt");
                                            }

                                            // LocalBroadcastManager.sendBroadcast delivers through
                                            // a handler on the main looper, so the rebuild runs
                                            // after this click handler returns.
                                            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(
                                                    new Intent("READ_MEAL_BOOKMARK_RETURN"));

                                            break;
                                        }
                                    }


                                }
                                yesNoDialog.dismiss();

                            }

                            @Override
                            public void onFinishGetEditText(String string) {

                            }
                        };
                        yesNoDialog.setCancelable(false);
                        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                        yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");

                    }
                });

                /** SETUP CLICK LISTENER **************/
                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //CHECK IF MEAL SELECTED
                        checkMealSelected();
                        // Opening a bookmark needs a selected meal, the same as every other open
                        // path. Without one a toast is shown and nothing else happens.
                        if (!mealSelected) {
                            MainActivity.showToast(getResources().getString(
                                            R.string.meal_read_secili_meal_yok_warning),
                                    Gravity.TOP, 0, 300);

                            return;
                        }

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().
                                INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


                        // Create the scale animation
                        ScaleAnimation scaleAnimation = new ScaleAnimation(
                                1, 0.8f, // Start and end values for the X axis scaling
                                1, 0.9f, // Start and end values for the Y axis scaling
                                Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point of X scaling
                                Animation.RELATIVE_TO_SELF, 0.8f); // Pivot point of Y scaling

                        // Unlike the other buttons, the row shrinks to 80% horizontally and 90%
                        // vertically.
                        scaleAnimation.setDuration(100); // Set the duration of the animation
                        view.startAnimation(scaleAnimation);


                        // Field 2 of the bookmark line is the page number. It goes through the
                        // same 1..604 range check as a typed page.
                        int pageNum = Integer.parseInt(holder.parentLayout.getTag().toString().split("#")[2]);
                        if (pageNum >= 1 && pageNum <= 604) {

                            MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                            MainActivity.progressTextView.setText(MainActivity.getMainActivity().getResources().getString(
                                    R.string.progress_bar_tab_main_arabic_search_toast));

                            /** CREATE NEW RESULT PAGE AND LOAD PAGES FRAGMENT *****************/
                            //create new temp file and new result page as tab

                            String fileName = System.currentTimeMillis() + ".txt";
                            String resultFilePath = getContext().getFilesDir() + "/temp/" + fileName;
                            String resultTabTitleWord = MainActivity.getMainActivity().getResources().getString(
                                    R.string.meal_read_main_fragment_title) + " " +
                                    MainActivity.getMainActivity().getResources().getString(R.string.meal_read_ayet_text);
                            List<String> resultTabFoundWord = new ArrayList<>();

                            resultTabFoundWord.add(String.valueOf(pageNum));
                            // Field 7 of the line is carried as field 2 of the tab record and as
                            // the model's third field for a new tab. When a tab is reused, that
                            // model field becomes a single space instead.
                            String themeColor = holder.parentLayout.getTag().toString().split("#")[7];

                            String newTabStringForList = resultTabTitleWord + "&" +
                                    "RESULT_READ_MEAL" + "&" +
                                    themeColor + "&" + " " + "&" + " " + "&" +
                                    TextUtils.join("\t", resultTabFoundWord) +
                                    "&" + resultFilePath;

                            ResultDataModel resultDataModel = new ResultDataModel(
                                    resultTabTitleWord,
                                    FragmentFactory.ResultFragmentType.RESULT_READ_MEAL,
                                    themeColor,
                                    " ",
                                    " ",
                                    resultTabFoundWord,
                                    resultFilePath
                            );

                            // check if sama sure already in list
                            boolean alreadyInList = false;
                            int positionInTabList = 0;
                            String existingTabFilePath = null;
                            //check main tabs list if already in it
                            for (int i = 0; i < MainActivity.mainTabsList.size(); i++) {

                                String[] tabListArr = MainActivity.mainTabsList.get(i).split("&");
                                String[] tabListArrTemp = newTabStringForList.split("&");
                                // This is the same title-and-type comparison as in the page box,
                                // so a bookmark also reuses any existing read-meal tab.
                                if ((tabListArr[2] + "&" + tabListArr[3]).equals(
                                        tabListArrTemp[0] + "&" + tabListArrTemp[1])) {
                                    alreadyInList = true;
                                    positionInTabList = i;
                                    existingTabFilePath = tabListArr[1];
                                    break;
                                }
                            }

                            if (alreadyInList) {
                                ResultDataModel existingModel = MyWorksReadWrite.readTabFileContentToModel(existingTabFilePath);
                                List<String> resultTabFoundWordNEw = new ArrayList<>();
                                resultTabFoundWordNEw.add(String.valueOf(pageNum));
                                // The reused model keeps the existing counts, name and file but
                                // gets a single-space third field and the bookmark's page.
                                resultDataModel = new ResultDataModel(
                                        existingModel.tabName,
                                        existingModel.resultTabType,
                                        " ",
                                        existingModel.totalFound,
                                        existingModel.totalAyahFound,
                                        resultTabFoundWordNEw,
                                        existingModel.tabFilePath
                                );

                                // load result page fragment // condition for returning from a fragment
                                ReadMealResultFragmentSayfa.fragmentIsExist = true;
                                FragmentFactory.loadResultFragmentToScreen(
                                        MainActivity.getMainActivity(),
                                        MainActivity.getMainActivity().mainFrameLayout,
                                        resultDataModel
                                );

                                MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                                SideBarRecyclerViewAdapter.mainTabsItemPosition = positionInTabList;

                                MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(
                                        positionInTabList);
                            }
                            //add to list and create file
                            if (!alreadyInList) {
                                // New tab from a bookmark: the record written here carries field 7
                                // of the line, but the main tab entry prepended below has the same
                                // layout as on the other paths.
                                MyWorksReadWrite.writeNewTabToTemp(getContext(), fileName, newTabStringForList);
                                // add to main tab page
                                MainActivity.mainTabsInTabPagesLastPositionList.add(resultFilePath + "#0");

                                // load result page fragment
                                FragmentFactory.loadResultFragmentToScreen(
                                        MainActivity.getMainActivity(),
                                        MainActivity.getMainActivity().mainFrameLayout,
                                        resultDataModel
                                );

                                String newTabStringForMainTabsList = fileName +
                                        "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + fileName +
                                        "&" + resultTabTitleWord + "&" +
                                        "RESULT_READ_MEAL" +
                                        "&" + " " + "&" + " ";
                                MainActivity.mainTabsList.add(0, newTabStringForMainTabsList);

                                MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                                        "mainTabsList.txt", MainActivity.mainTabsList);

                                SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;

                                // scroll to top result tab item
                                MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                                MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().
                                        scrollToPosition(0);
                            }


                            // Same sidebar sequence as the page box: onHandleClick now,
                            // onEmptySpaceClicked 3000 ms later.
                            SideBarControls.onHandleClick();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SideBarControls.onEmptySpaceClicked();
                                }
                            }, 3000);

                        } else {
                            MainActivity.showToast(getResources().getString(R.string.hatim_main_sayfa_not_found_text),
                                    Gravity.TOP, 0, 300);
                        }

                    }
                });
                /** END SETUP CLICK LISTENER **************/
            }

        }

        @Override
        public int getItemCount() {
            // Counts the adapter's list, which starts as the list passed in and after a deletion
            // is the list re-read from the file.
            return bkmrkList.size();
        }

    }


    /**
     * Returns true at the first character in the basic ARABIC Unicode block (U+0600 to U+06FF).
     * Characters in the Arabic presentation-form blocks do not count. An empty string returns
     * false. Each char is checked on its own.
     */
    public static boolean textContainsArabic(String text) {
        char[] charArray = text.toCharArray();
        for (char c : charArray) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
            if (block == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }


    /**
     * The adapter calls this with the tapped entry's full raw string after the meal check passes
     * and just before the page opens.
     */
    public interface CuzlerRvClickListener {
        void onItemClick(String item);

    }

    /**
     * The sura adapter calls this with the tapped raw entry after the meal check, before the
     * static sura fields are set and the page opens.
     */
    public interface SurelerRvClickListener {
        void onItemClick(String item);

    }


    class CuzViewHolder extends RecyclerView.ViewHolder {
        public TextView mainTextView;
        public LinearLayout parentLayout;

        public CuzViewHolder(@NonNull View itemView) {
            super(itemView);

            mainTextView = itemView.findViewById(R.id.sureayetno_rv_item_title_tv);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            // Margins are raw pixels: 1 left, 5 top, 3 right, 5 bottom. The side padding is 16 dp
            // converted as 16 × density and truncated by the int cast, for example 40 px at
            // density 2.5.
            params.setMargins(1, 5, 3, 5);
            mainTextView.setLayoutParams(params);
            int dpValue = 16;
            float scaledPixels = dpValue * getContext().getResources().getDisplayMetrics().density;
            mainTextView.setPadding((int) scaledPixels, 0, (int) scaledPixels, 0);
            parentLayout = itemView.findViewById(R.id.sureayetno_rv_item_root_layout);
        }


    }

    /**
     * Adapter over raw "number#page" cuz entries. A tap animates, hides the keyboard and requires
     * a selected meal. It then shows the progress overlay, calls the listener, and opens the page
     * after "#" through the same find-or-create tab flow as the page box, with no 1..604 check.
     */
    class CuzRVAdapter extends RecyclerView.Adapter<CuzViewHolder> {

        List<String> cuzList;

        CuzlerRvClickListener cuzlerRvClickListener;

        public CuzRVAdapter(List<String> resourcesList, CuzlerRvClickListener cuzlerRvClickListener) {
            this.cuzList = resourcesList;
            this.cuzlerRvClickListener = cuzlerRvClickListener;
        }

        @NonNull
        @Override
        public CuzViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_sureayetno_sureler_rv_item, parent, false);
            return new CuzViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull CuzViewHolder holder,
                                     int position) {

            // Example: entry "3#42" is shown as "3. " followed by the cuz label, and the full
            // entry is kept as the view's tag.
            String itemTxt = cuzList.get(position).
                    split("#")[0] + ". " +
                    MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_cuz_rv_text);
            holder.mainTextView.setText(itemTxt);
            holder.mainTextView.setTag(cuzList.get(position));

            holder.mainTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Create the scale animation
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            1, 0.9f, // Start and end values for the X axis scaling
                            1, 0.9f, // Start and end values for the Y axis scaling
                            Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.8f); // Pivot point of Y scaling

                    scaleAnimation.setDuration(100); // Set the duration of the animation
                    view.startAnimation(scaleAnimation);

                    // The keyboard is hidden before the meal check, so it closes even when the
                    // toast stops the open.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    checkMealSelected();
                    if (!mealSelected) {
                        MainActivity.showToast(getResources().getString(
                                        R.string.meal_read_secili_meal_yok_warning),
                                Gravity.TOP, 0, 300);

                        return;
                    }

                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                    MainActivity.progressTextView.setText(MainActivity.getMainActivity().getResources().getString(
                            R.string.progress_bar_tab_main_arabic_search_toast));
                    // The listener runs after the overlay appears and before the page number is
                    // parsed, so its label update happens even if parsing the page then throws.
                    cuzlerRvClickListener.onItemClick(view.getTag().toString());
                    /** CREATE NEW RESULT PAGE AND LOAD PAGES FRAGMENT ******************/
                    //create new temp file and new result page as tab
                    String fileName = System.currentTimeMillis() + ".txt";
                    String resultFilePath = getContext().getFilesDir() + "/temp/" + fileName;

                    // Field 1 of the tag is the target page and must parse as an integer.
                    int pageNum = Integer.parseInt(view.getTag().toString().split("#")[1]);

                    String resultTabTitleWord = MainActivity.getMainActivity().getResources().getString(
                            R.string.meal_read_main_fragment_title) + " " +
                            MainActivity.getMainActivity().getResources().getString(R.string.meal_read_ayet_text);
                    List<String> resultTabFoundWord = new ArrayList<>();

                    resultTabFoundWord.add(String.valueOf(pageNum));

                    String newTabStringForList = resultTabTitleWord + "&" +
                            "RESULT_READ_MEAL" + "&" +
                            " " + "&" +
                            " " + "&" +
                            " " + "&" +
                            TextUtils.join("\t", resultTabFoundWord) +
                            "&" + resultFilePath;

                    // Same blank model as the page box: single-space pattern and count fields, one
                    // page and the new temp path.
                    ResultDataModel resultDataModel = new ResultDataModel(
                            resultTabTitleWord,
                            FragmentFactory.ResultFragmentType.RESULT_READ_MEAL,
                            " ",
                            " ",
                            " ",
                            resultTabFoundWord,
                            resultFilePath
                    );

                    // check if sama already in list
                    boolean alreadyInList = false;
                    int positionInTabList = 0;
                    String existingTabFilePath = null;
                    //check main tabs list if already in it
                    for (int i = 0; i < MainActivity.mainTabsList.size(); i++) {

                        String[] tabListArr = MainActivity.mainTabsList.get(i).split("&");
                        String[] tabListArrTemp = newTabStringForList.split("&");
                        // Same title-and-type match as the other paths, so a cuz tap reuses an
                        // existing read-meal tab if there is one.
                        if ((tabListArr[2] + "&" + tabListArr[3]).equals(
                                tabListArrTemp[0] + "&" + tabListArrTemp[1])) {
                            alreadyInList = true;
                            positionInTabList = i;
                            existingTabFilePath = tabListArr[1];
                            break;
                        }
                    }
                    if (alreadyInList) {
                        ResultDataModel existingModel = MyWorksReadWrite.readTabFileContentToModel(existingTabFilePath);
                        List<String> resultTabFoundWordNew = new ArrayList<>();
                        resultTabFoundWordNew.add(String.valueOf(pageNum));

                        // The reused model keeps all stored fields except the page list, including
                        // its pattern field.
                        resultDataModel = new ResultDataModel(
                                existingModel.tabName,
                                existingModel.resultTabType,
                                existingModel.regexPattern,
                                existingModel.totalFound,
                                existingModel.totalAyahFound,
                                resultTabFoundWordNew,
                                existingModel.tabFilePath
                        );

                        // load result page fragment // condition for returning from a fragment
                        ReadMealResultFragmentSayfa.fragmentIsExist = true;

                        FragmentFactory.loadResultFragmentToScreen(
                                MainActivity.getMainActivity(),
                                MainActivity.getMainActivity().mainFrameLayout,
                                resultDataModel
                        );

                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = positionInTabList;

                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(
                                positionInTabList);
                    }
                    //add to list and create file
                    if (!alreadyInList) {
                        // New tab from a cuz: the temp record, last-position entry, fragment load,
                        // prepended main tab entry and saved list follow the same order as the
                        // page box.
                        MyWorksReadWrite.writeNewTabToTemp(getContext(), fileName, newTabStringForList);
                        // add to main tab page
                        MainActivity.mainTabsInTabPagesLastPositionList.add(resultFilePath + "#0");

                        // load result page fragment
                        FragmentFactory.loadResultFragmentToScreen(
                                MainActivity.getMainActivity(),
                                MainActivity.getMainActivity().mainFrameLayout,
                                resultDataModel
                        );

                        String newTabStringForMainTabsList = fileName +
                                "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + fileName + "&"
                                + resultTabTitleWord + "&" +
                                "RESULT_READ_MEAL" +
                                "&" + " " + "&" + " ";
                        MainActivity.mainTabsList.add(0, newTabStringForMainTabsList);

                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                                "mainTabsList.txt", MainActivity.mainTabsList);


                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;


                        // scroll to top result tab page
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(0);
                    }

                    // Same sidebar sequence as the other paths: onHandleClick now,
                    // onEmptySpaceClicked 3000 ms later on the main looper.
                    SideBarControls.onHandleClick();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SideBarControls.onEmptySpaceClicked();
                        }
                    }, 3000);

                }
            });


        }

        @Override
        public int getItemCount() {
            return cuzList.size();
        }
    }


    class SureViewHolder extends RecyclerView.ViewHolder {
        public TextView mainTextView;
        public LinearLayout parentLayout;

        /**
         * Identical to the cuz holder: pixel margins and 16 dp side padding on the title view.
         */
        public SureViewHolder(@NonNull View itemView) {
            super(itemView);

            mainTextView = itemView.findViewById(R.id.sureayetno_rv_item_title_tv);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            params.setMargins(1, 5, 3, 5);
            mainTextView.setLayoutParams(params);
            int dpValue = 16;
            float scaledPixels = dpValue * getContext().getResources().getDisplayMetrics().density;
            mainTextView.setPadding((int) scaledPixels, 0, (int) scaledPixels, 0);
            parentLayout = itemView.findViewById(R.id.sureayetno_rv_item_root_layout);
        }


    }

    /**
     * Adapter over raw sura entries. A tap animates, hides the keyboard and requires a selected
     * meal. It then shows the overlay, calls the listener, sets the static sura fields, finds the
     * page holding the sura's first ayah and opens it through the find-or-create tab flow.
     */
    class SureRVAdapter extends RecyclerView.Adapter<SureViewHolder> {

        List<String> sureList;

        SurelerRvClickListener surelerRvClickListener;

        public SureRVAdapter(List<String> resourcesList, SurelerRvClickListener surelerRvClickListener) {
            this.sureList = resourcesList;
            this.surelerRvClickListener = surelerRvClickListener;
        }

        @NonNull
        @Override
        public SureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_sureayetno_sureler_rv_item, parent, false);
            return new SureViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull SureViewHolder holder,
                                     int position) {

            // Shows fields 0 and 1 joined by a hyphen, so "2#name#x" appears as "2-name". The tap
            // handler also reads field 2, so entries need at least three fields.
            String itemTxt = sureList.get(position).
                    split("#")[0] + "-" + sureList.get(position).
                    split("#")[1];
            holder.mainTextView.setText(itemTxt);
            holder.mainTextView.setTag(sureList.get(position));

            holder.mainTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Create the scale animation
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            1, 0.9f, // Start and end values for the X axis scaling
                            1, 0.9f, // Start and end values for the Y axis scaling
                            Animation.RELATIVE_TO_SELF, 0.8f, // Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.8f); // Pivot point of Y scaling

                    scaleAnimation.setDuration(100); // Set the duration of the animation
                    view.startAnimation(scaleAnimation);

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    checkMealSelected();
                    if (!mealSelected) {
                        MainActivity.showToast(getResources().getString(
                                        R.string.meal_read_secili_meal_yok_warning),
                                Gravity.TOP, 0, 300);

                        return;
                    }

                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                    MainActivity.progressTextView.setText(MainActivity.getMainActivity().getResources().getString(
                            R.string.progress_bar_tab_main_arabic_search_toast));
                    // The initial and toggle adapters store the entry as mushafNuzulBtn's tag
                    // here. The filtered adapters' listeners ignore it.
                    surelerRvClickListener.onItemClick(view.getTag().toString());
                    // Sets two statics on ReadMealResultFragmentSayfaPages before loading: a
                    // "sureClicked" marker and the sura number from field 0 of the tag.
                    ReadMealResultFragmentSayfaPages.sureClickRef = "sureClicked";
                    ReadMealResultFragmentSayfaPages.sureNumberRef = view.getTag().toString().split("#")[0];

                    int pageNum = 0;

                    // find the page that holds the first ayah of the sura
                    String ayahNumberToSearch = view.getTag().toString().
                            split("#")[0] + ".1";

                    // Finds the page whose ayah list contains "N.1", where N is the tapped sura
                    // number. Each page entry is "page*ayah ayah ...", so "50*2.252 2.253" lists
                    // two ayahs on page 50. If no page lists "N.1", pageNum stays 0 and 0 is what
                    // gets passed on.
                    for (int i = 0; i < hatimSayfalarList.size(); i++) {
                        String[] sayfaAyahList = hatimSayfalarList.get(i).split("\\*")[1].split(" ");
                        for (int j = 0; j < sayfaAyahList.length; j++) {
                            if (sayfaAyahList[j].equals(ayahNumberToSearch)) {
                                // The break leaves only the inner loop. The outer loop keeps
                                // scanning, so a later page that lists the same ayah would
                                // overwrite pageNum.
                                pageNum = Integer.parseInt(hatimSayfalarList.get(i).split("\\*")[0]);
                                break;
                            }
                        }
                    }

                    // Field 2 of the sura tag is carried into both count fields of the record and
                    // the model.
                    String[] tags2 = view.getTag().toString().split("#");

                    String resultTabTitleWord = MainActivity.getMainActivity().getResources().getString(
                            R.string.meal_read_main_fragment_title) + " " +
                            MainActivity.getMainActivity().getResources().getString(R.string.meal_read_ayet_text);

                    /** CREATE NEW RESULT PAGE AND LOAD PAGES FRAGMENT *****************/
                    //create new temp file and new result page as tab

                    String fileName = System.currentTimeMillis() + ".txt";
                    String resultFilePath = getContext().getFilesDir() + "/temp/" + fileName;

                    List<String> resultTabFoundWord = new ArrayList<>();
                    resultTabFoundWord.add(String.valueOf(pageNum));

                    // Unlike the page and cuz paths, this record carries the sura number in field
                    // 2 and tag field 2 in fields 3 and 4. The model gets a single-space third
                    // field and tag field 2 for both counts.
                    String newTabStringForList = resultTabTitleWord + "&" +
                            "RESULT_READ_MEAL" + "&" +
                            ReadMealResultFragmentSayfaPages.sureNumberRef + "&" +
                            tags2[2] + "&" +
                            tags2[2] + "&" +
                            TextUtils.join("\t", resultTabFoundWord) +
                            "&" + resultFilePath;

                    ResultDataModel resultDataModel = new ResultDataModel(
                            resultTabTitleWord,
                            FragmentFactory.ResultFragmentType.RESULT_READ_MEAL,
                            " ",
                            tags2[2],
                            tags2[2],
                            resultTabFoundWord,
                            resultFilePath
                    );
                    // check if sama already in list
                    boolean alreadyInList = false;
                    int positionInTabList = 0;
                    String existingTabFilePath = null;
                    //check main tabs list if already in it
                    for (int i = 0; i < MainActivity.mainTabsList.size(); i++) {

                        String[] tabListArr = MainActivity.mainTabsList.get(i).split("&");
                        String[] tabListArrTemp = newTabStringForList.split("&");
                        // Same title-and-type match, so a sura tap also reuses any existing
                        // read-meal tab.
                        if ((tabListArr[2] + "&" + tabListArr[3]).equals(
                                tabListArrTemp[0] + "&" + tabListArrTemp[1])) {
                            alreadyInList = true;
                            positionInTabList = i;
                            existingTabFilePath = tabListArr[1];
                            break;
                        }
                    }
                    // The reuse path sets the same two statics to the same values again before
                    // reloading the matched tab with the new page.
                    if (alreadyInList) {
                        ReadMealResultFragmentSayfaPages.sureClickRef = "sureClicked";
                        ReadMealResultFragmentSayfaPages.sureNumberRef = view.getTag().toString().split("#")[0];

                        ResultDataModel existingModel = MyWorksReadWrite.readTabFileContentToModel(existingTabFilePath);
                        List<String> resultTabFoundWordNew = new ArrayList<>();
                        resultTabFoundWordNew.add(String.valueOf(pageNum));

                        // The reused model keeps its stored counts, not the sura's field 2, and
                        // gets a single-space third field.
                        resultDataModel = new ResultDataModel(
                                existingModel.tabName,
                                existingModel.resultTabType,
                                " ",
                                existingModel.totalFound,
                                existingModel.totalAyahFound,
                                resultTabFoundWordNew,
                                existingModel.tabFilePath
                        );
                        // load result page fragment // condition for returning from a fragment
                        ReadMealResultFragmentSayfa.fragmentIsExist = true;
                        FragmentFactory.loadResultFragmentToScreen(
                                MainActivity.getMainActivity(),
                                MainActivity.getMainActivity().mainFrameLayout,
                                resultDataModel
                        );

                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = positionInTabList;

                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(
                                positionInTabList);
                    }
                    //add to list and create file
                    if (!alreadyInList) {
                        // New tab from a sura: the record written here holds the sura fields, but
                        // the main tab entry prepended below has the same layout as on the other
                        // paths.
                        MyWorksReadWrite.writeNewTabToTemp(getContext(), fileName, newTabStringForList);
                        // add to main tab page
                        MainActivity.mainTabsInTabPagesLastPositionList.add(resultFilePath + "#0");

                        // load result page fragment
                        FragmentFactory.loadResultFragmentToScreen(
                                MainActivity.getMainActivity(),
                                MainActivity.getMainActivity().mainFrameLayout,
                                resultDataModel
                        );
                        String newTabStringForMainTabsList = fileName +
                                "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + fileName + "&"
                                + resultTabTitleWord + "&" +
                                "RESULT_READ_MEAL" +
                                "&" + " " + "&" + " ";
                        MainActivity.mainTabsList.add(0, newTabStringForMainTabsList);

                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                                "mainTabsList.txt", MainActivity.mainTabsList);

                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;

                        // scroll to top result tab item
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().
                                scrollToPosition(0);
                    }

                    // Same sidebar sequence as the other paths: onHandleClick now,
                    // onEmptySpaceClicked 3000 ms later.
                    SideBarControls.onHandleClick();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SideBarControls.onEmptySpaceClicked();
                        }
                    }, 3000);

                }
            });


        }

        @Override
        public int getItemCount() {
            return sureList.size();
        }
    }

    private void checkMealSelected() {
        // Reset first, so a setting with no selected entry leaves false. Example: entries whose
        // field 9 values are "false" then "true" end with true after the second check; if all are
        // "false", the flag stays false.
        mealSelected = false;
        String[] meallerArr = SettingsParameters._meallerTo_Display_For_Meal_Read.split("~");
        for (int i = 0; i < meallerArr.length; i++) {
            // Each "~" entry of the meal setting is "#"-separated, and field 9 equal to "true"
            // marks a selected meal. Every entry needs at least ten fields, otherwise indexing
            // throws. The result is cached in mealSelected, and every open click recomputes it.
            if (meallerArr[i].split("#")[9].equals("true")) {
                mealSelected = true;
                break;
            }
        }
    }

    private boolean stringNullOrEmpty(String strTxt) {
        // True for null or the empty string. A single space counts as non-empty.
        if (strTxt == null || strTxt.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a loose search pattern from typed text. Each listed letter becomes a character class:
     * a/â, b/p, c/ç, t/d, k/g/ğ, the i/ı/î variants and u/û/ü, each in both cases. Every other
     * character is appended as a literal. Null or empty input returns null.
     */
    String turkishRegexOlustur(String KullaniciAyetTextArab) {
        // Null or empty input returns null. Both text watchers call this only with non-empty text.
        if (stringNullOrEmpty(KullaniciAyetTextArab)) {
            return null;
        }
        String TempText;
        //1. Kullanıcı eğer 1. Harfte boşluk bırakmışsa çıkartıyoz
        String BirinciKarakterSpace = KullaniciAyetTextArab.substring(0, 1);
        // Drops one leading space only, so "  al" keeps its second space, which is then quoted as
        // a literal. A single space becomes an empty string, the loop adds nothing, and the result
        // "(?i)(?i)" matches every entry.
        if (BirinciKarakterSpace.equals(" ")) {
            KullaniciAyetTextArab = KullaniciAyetTextArab.substring(1);
        }

        // 2. Bunu regex ifadesine işleyeceğiz, yani türkçe karakterli kelimeyi
        // bulmaya calisaceyiz
        String endRegex = "";
        // Characters are mapped one at a time and the results joined, so the pattern has one class
        // or quoted literal per character. Within each listed group the mapping is symmetric: 't'
        // and 'D' both give [tdTD], and 'g' and 'K' both give [kgğKGĞ].
        char[] RegexKarakterleri = KullaniciAyetTextArab.toCharArray();
        for (int i = 0; i < RegexKarakterleri.length; i++) {
            if (RegexKarakterleri[i] == 'a') {
                endRegex = endRegex + "[aâAÂ]";
            } else if (RegexKarakterleri[i] == 'A') {
                endRegex = endRegex + "[aâAÂ]";
            } else if (RegexKarakterleri[i] == 'â') {
                endRegex = endRegex + "[aâAÂ]";
            } else if (RegexKarakterleri[i] == 'Â') {
                endRegex = endRegex + "[aâAÂ]";
            } else if (RegexKarakterleri[i] == 'b') {
                endRegex = endRegex + "[bpBP]";
            } else if (RegexKarakterleri[i] == 'B') {
                endRegex = endRegex + "[bpBP]";
            } else if (RegexKarakterleri[i] == 'p') {
                endRegex = endRegex + "[bpBP]";
            } else if (RegexKarakterleri[i] == 'P') {
                endRegex = endRegex + "[bpBP]";
            } else if (RegexKarakterleri[i] == 'c') {
                endRegex = endRegex + "[cçCÇ]";
            } else if (RegexKarakterleri[i] == 'C') {
                endRegex = endRegex + "[cçCÇ]";
            } else if (RegexKarakterleri[i] == 'ç') {
                endRegex = endRegex + "[cçCÇ]";
            } else if (RegexKarakterleri[i] == 'Ç') {
                endRegex = endRegex + "[cçCÇ]";
            } else if (RegexKarakterleri[i] == 't') {
                endRegex = endRegex + "[tdTD]";
            } else if (RegexKarakterleri[i] == 'T') {
                endRegex = endRegex + "[tdTD]";
            } else if (RegexKarakterleri[i] == 'd') {
                endRegex = endRegex + "[tdTD]";
            } else if (RegexKarakterleri[i] == 'D') {
                endRegex = endRegex + "[tdTD]";
            } else if (RegexKarakterleri[i] == 'k') {
                endRegex = endRegex + "[kgğKGĞ]";
            } else if (RegexKarakterleri[i] == 'K') {
                endRegex = endRegex + "[kgğKGĞ]";
            } else if (RegexKarakterleri[i] == 'g') {
                endRegex = endRegex + "[kgğKGĞ]";
            } else if (RegexKarakterleri[i] == 'G') {
                endRegex = endRegex + "[kgğKGĞ]";
            } else if (RegexKarakterleri[i] == 'ğ') {
                endRegex = endRegex + "[kgğKGĞ]";
            } else if (RegexKarakterleri[i] == 'Ğ') {
                endRegex = endRegex + "[kgğKGĞ]";
            } else if (RegexKarakterleri[i] == 'i') {
                endRegex = endRegex + "[iıîİIÎ]";
            } else if (RegexKarakterleri[i] == 'İ') {
                endRegex = endRegex + "[İÎIiî]";
            } else if (RegexKarakterleri[i] == 'î') {
                endRegex = endRegex + "[iî]";
            } else if (RegexKarakterleri[i] == 'Î') {
                endRegex = endRegex + "[İÎ]";
            } else if (RegexKarakterleri[i] == 'ı') {
                endRegex = endRegex + "[ıI]";
            } else if (RegexKarakterleri[i] == 'I') {
                endRegex = endRegex + "[ıIİi]";
            } else if (RegexKarakterleri[i] == 'u') {
                endRegex = endRegex + "[uûüUÛÜ]";
            } else if (RegexKarakterleri[i] == 'U') {
                endRegex = endRegex + "[uûüUÛÜ]";
            } else if (RegexKarakterleri[i] == 'û') {
                endRegex = endRegex + "[uûüUÛÜ]";
            } else if (RegexKarakterleri[i] == 'Û') {
                endRegex = endRegex + "[uûüUÛÜ]";
            } else if (RegexKarakterleri[i] == 'ü') {
                endRegex = endRegex + "[uûüUÛÜ]";
            } else if (RegexKarakterleri[i] == 'Ü') {
                endRegex = endRegex + "[uûüUÛÜ]";
            } else {
                // Any other character is quoted, so '.' becomes \Q.\E. Symbols typed into a search
                // field therefore match literally and cannot break Pattern.compile.
                TempText = endRegex + Pattern.quote(String.valueOf(RegexKarakterleri[i]));
                endRegex = TempText;
            }

        }

        // The leading (?i) makes ASCII letters match either case. Without the UNICODE_CASE flag it
        // does not fold non-ASCII pairs such as ç and Ç, which is why the classes above list both
        // cases. The trailing (?i) follows every other token and changes nothing.
        endRegex = "(?i)" + endRegex + "(?i)";
        return endRegex;
    }

    /**
     * On a READ_MEAL_BOOKMARK_RETURN intent, rebuilds the bookmark list from Mealbookmark.txt and
     * swaps in a new adapter. The intent may come from this fragment's delete handler or from any
     * other sender of that action. A missing file gives an empty list.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null &&
                    intent.getAction().equals("READ_MEAL_BOOKMARK_RETURN")) {
                bookmarkList = new ArrayList<>();
                File file2 = new File(getContext().getFilesDir().getAbsolutePath() + "/Mealbookmark.txt");
                if (file2.exists()) {
                    bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(),
                            "Mealbookmark.txt");

                }
                // notifyDataSetChanged runs before setAdapter, while the new adapter has no
                // observers. setAdapter itself makes the RecyclerView load the new rows.
                bkmrkAdapter = new BookmarkRvaAdapter(bookmarkList);
                bkmrkAdapter.notifyDataSetChanged();
                bookmarkRecyclerView.setAdapter(bkmrkAdapter);

            }
        }
    }



    /**
     * A LinearLayoutManager with a switch that turns off user scrolling in both directions and a
     * layout pass that catches IndexOutOfBoundsException.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        /**
         * When false, both canScroll methods return false and the list cannot be scrolled. Nothing
         * in this fragment sets it to false.
         */
        public boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                         int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolling needs both the switch and the base class's own answer for the orientation,
            // so a horizontal manager still never scrolls vertically.
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }
        /**
         * An IndexOutOfBoundsException during layout is caught and dropped. That layout pass is
         * left unfinished instead of the exception propagating.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }

    }


}
