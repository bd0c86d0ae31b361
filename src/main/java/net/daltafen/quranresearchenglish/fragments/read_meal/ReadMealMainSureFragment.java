/*
 * Builds the screen for reading translations ("meal") sura by sura: two buttons open the text in
 * mushaf order or nuzul order, a checkbox stores a display flag, another button opens the meal
 * selection dialog, and a list shows bookmarks read from MealSurebookmark.txt in internal storage.
 * Opening an order or a bookmark needs at least one meal marked selected in the settings string.
 * It then either reuses the matching entry in MainActivity.mainTabsList or writes a new tab file
 * under files/temp, puts a new entry at the top of that list, saves mainTabsList.txt and loads the
 * result fragment through FragmentFactory. Deleting a bookmark rewrites the file and sends the
 * local broadcast READ_MEAL_BOOKMARK_RETURN. The inner receiver, registered in onResume and
 * removed in onDestroy, then rereads the file into the static sureBookmarkList and installs a
 * fresh adapter.
 */
package net.daltafen.quranresearchenglish.fragments.read_meal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import java.util.List;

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

@SuppressLint({"UseSparseArrays", "NewApi", "UseCompatLoadingForDrawables", "LocalSuppress", "ResourceType", "LogNotTimber", "ClickableViewAccessibility"})
public class ReadMealMainSureFragment extends Fragment {

    TextView mushafaGoreBtn;
    TextView nuzuleGoreBtn;
    TextView mealSecBtn;
    CheckBox mealAdlariChkBox;

    RecyclerView bookmarkRecyclerView;

    LinearLayout parentLAyout;

    // Sura name lists split from '~'-separated MenuArrays strings. They are static, so every
    // instance shares them, and they are rebuilt each time onCreateView runs.
    public static List<String> surelerList;
    public static List<String> surelerMushafList;
    public static List<String> surelerListNuzul;

    // Bookmark records, one '#'-separated string per line of MealSurebookmark.txt. The adapter,
    // the delete handler and the receiver all work on this list, and each adapter is built with
    // it.
    public static List<String> sureBookmarkList;

    BookmarkRvaAdapter bkmrkAdapter;

    // Holds the last result of checkMealSelected; the click handlers call that method again
    // instead of reading this field.
    boolean mealSelected;

    // Created in onCreate so that onResume and onDestroy always act on the same receiver object.
    private BroadcastReceiver localBroadcastReceiver;

    // Walks the '~'-separated meal entries and reports true as soon as one entry has "true" in its
    // tenth '#' field (index 9). Every entry must have at least ten fields, otherwise the index
    // throws ArrayIndexOutOfBoundsException. For example "x#...#true" with "true" at index 9
    // counts as selected.
    private boolean checkMealSelected() {
        mealSelected = false;
        for (String meal : SettingsParameters._meallerTo_Display_For_Meal_Read.split("~")) {
            if (meal.split("#")[9].equals("true")) {
                mealSelected = true;
                break;
            }
        }
        return mealSelected;
    }

    // Only null and "" count as empty; a string of spaces returns false.
    private boolean stringNullOrEmpty(String inpStr) {
        if (inpStr == null || inpStr.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public void onResume() {
        // Unregistering first means repeated resumes leave one registration, not several. The
        // receiver stays registered while paused and is removed only in onDestroy, so broadcasts
        // sent from other screens still reach it.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(localBroadcastReceiver, new IntentFilter("READ_MEAL_BOOKMARK_RETURN"));
        super.onResume();
    }
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
        super.onDestroy();
    }


    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The receiver is registered in onResume and unregistered in onDestroy
        localBroadcastReceiver = new LocalBroadcastReceiver();
        super.onCreate(savedInstanceState);

    }

    @SuppressLint({"SetTextI18n", "DiscouragedApi", "LogNotTimber", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_fragment_read_meal_sure, container, false);

        parentLAyout = (LinearLayout) view.findViewById(R.id.read_meal_parent_layout);

        // The theme setting's first '#' field is looked up as a color resource name. If no such
        // color exists, getIdentifier returns 0 and ContextCompat.getColor then throws
        // Resources.NotFoundException.
        @SuppressLint("DiscouragedApi") int resId2 = MainActivity.getMainActivity().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", MainActivity.getMainActivity().getPackageName());
        parentLAyout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(), resId2));

        sureBookmarkList = new ArrayList<>();
        // The bookmark file lives in the app's files directory. When it is missing, an empty one
        // is created and the list stays empty; a failed create is only printed, and the screen
        // still builds.
        File bookmarkFile = new File(this.getContext().getFilesDir().getAbsolutePath() + "/MealSurebookmark.txt");
        if (bookmarkFile.exists()) {
            sureBookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(this.getContext(), "MealSurebookmark.txt");
        } else {
            try {
                bookmarkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        MenuArrays menuArrays = new MenuArrays();

        ReadMealMainSureFragment.surelerList = new ArrayList<>(Arrays.asList(menuArrays.suraNamesNumbersShort.split("~")));
        ReadMealMainSureFragment.surelerMushafList = new ArrayList<>(Arrays.asList(menuArrays.sureNamesMushaf.split("~")));
        ReadMealMainSureFragment.surelerListNuzul = new ArrayList<>(Arrays.asList(menuArrays.sureNamesShortNuzul.split("~")));

        mealAdlariChkBox = (CheckBox) view.findViewById(R.id.meal_read_meal_adlari_show_chkbox);
        // Keeps the in-memory setting and the saved preference in step. Each change writes both.
        mealAdlariChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    SettingsParameters._mealReadMealAdlariShow = true;
                    PreferencesSaveRead.saveBoolsToPref(getContext(), "_mealReadMealAdlariShow", true);

                } else {
                    SettingsParameters._mealReadMealAdlariShow = false;
                    PreferencesSaveRead.saveBoolsToPref(getContext(), "_mealReadMealAdlariShow", false);

                }

            }
        });
        // The listener is attached before the initial state is applied. A CheckBox starts
        // unchecked and fires only on a real change, so setChecked(true) re-saves true, while
        // setChecked(false) fires nothing.
        if (SettingsParameters._mealReadMealAdlariShow) {
            mealAdlariChkBox.setChecked(true);
        } else {
            mealAdlariChkBox.setChecked(false);
        }

        // Computes the selection state once while the view is built; each click handler computes
        // it again before acting.
        checkMealSelected();

        mealSecBtn = (TextView) view.findViewById(R.id.meal_read_meal_sec_btn);
        mealSecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Press feedback: shrinks the view from full size to 90% around a pivot at 80% of
                // its width and height, over 100 ms.
                ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                        Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnim.setDuration(100);
                view.startAnimation(scaleAnim);

                MealSelectDialogGenel dialogGenel = new MealSelectDialogGenel();
                // The static field is set to the settings key before show(), and the same key is
                // used as the dialog's fragment tag.
                MealSelectDialogGenel.meallerDisplaySearchRef = "_meallerTo_Display_For_Meal_Read";
                dialogGenel.setStyle(0, R.style.Style_Settings_DialogFragment);
                dialogGenel.setCancelable(true);
                dialogGenel.show(getChildFragmentManager(), "_meallerTo_Display_For_Meal_Read");

            }
        });

        // Flow for mushaf order: hide the keyboard, refuse with a toast when no meal is selected,
        // show the progress overlay, then either reuse the first tab entry containing
        // "meal_read_mushaf_order" or create a new tab.
        mushafaGoreBtn = (TextView) view.findViewById(R.id.meal_read_sure_mushaf_tv);
        mushafaGoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                        Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnim.setDuration(100);
                view.startAnimation(scaleAnim);

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                if (!checkMealSelected()){
                    MainActivity.showToast(getResources().getString(R.string.meal_read_secili_meal_yok_warning), Gravity.TOP, 0, 300);
                } else {

                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                    MainActivity.progressTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.progress_bar_tab_main_arabic_search_toast));

                    // contains() matches the order key anywhere in the entry, so the first entry
                    // with that text in any field is reused, and at most one tab is opened per
                    // click because of the return.
                    for (int k = 0; k < MainActivity.mainTabsList.size(); k++) {
                        if (MainActivity.mainTabsList.get(k).contains("meal_read_mushaf_order")) {

                            // Entries are '&'-joined as fileName&fullPath&title&type&order&6236,
                            // so index 1 is the tab file path. For
                            // "123.txt&/files/temp/123.txt&T&RESULT_READ_MEAL_SURE&meal_read_mushaf_order&6236"
                            // it yields "/files/temp/123.txt".
                            String tabFileFullPath = MainActivity.mainTabsList.get(k).split("&")[1];

                            ResultDataModel resultDataModel = MyWorksReadWrite.readTabFileContentToModel(tabFileFullPath);
                            FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel);
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = k;
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                            MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(k);

                            // Opens the sidebar so the selected tab is visible, and the delayed
                            // runnable closes it again 3000 ms later on the main looper.
                            SideBarControls.onHandleClick();
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {

                                    SideBarControls.onEmptySpaceClicked ();

                                }
                            };
                            handler.postDelayed(r, 3000);
                            return;
                        }
                    }

                    // RESULT_READ_MEAL_SURE
                    String fragRefName = getResources().getString(R.string.meal_read_result_title_sure_okuma_mushaf);
                    String tabOrder = "meal_read_mushaf_order";

                    // The file name is the current time in milliseconds plus ".txt", and the same
                    // name goes into the tab file and the mainTabsList entry.
                    String tabFileName = System.currentTimeMillis() + ".txt";
                    String tabFileFullPath = getContext().getFilesDir() + "/temp/" + tabFileName;

                    // Records a last-read position of 0 for the new tab file, as "path#0".
                    MainActivity.mainTabsInTabPagesLastPositionList.add(tabFileFullPath + "#0");

                    List<String> sectionsNotesList = new ArrayList<>();
                    // The tab file content uses a different field order from the mainTabsList
                    // entry: title&type&" "&order&"6236"&notes&path. The notes list is empty, so
                    // its field is an empty string between two '&'.
                    String mainTabStr = fragRefName + "&" + "RESULT_READ_MEAL_SURE&" + " &" + tabOrder + "&" + "6236" + "&" +
                            TextUtils.join("\t", sectionsNotesList) + "&" + tabFileFullPath;
                    MyWorksReadWrite.writeNewTabToTemp(getContext(), tabFileName, mainTabStr);

                    // The model carries the same values written to the tab file, so this fragment
                    // matches what readTabFileContentToModel builds later from that file.
                    ResultDataModel resultDataModel = new ResultDataModel(fragRefName, FragmentFactory.ResultFragmentType.RESULT_READ_MEAL_SURE,
                            " ", tabOrder, "6236",
                            sectionsNotesList,
                            tabFileFullPath);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel);

                    String mainTabsListAddedItem = tabFileName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + tabFileName + "&" + fragRefName + "&" +
                            "RESULT_READ_MEAL_SURE&" + tabOrder + "&" + "6236";
                    // Inserted at index 0, which is why the highlighted position below is set to 0
                    // rather than to the list's last index.
                    MainActivity.mainTabsList.add(0, mainTabsListAddedItem);

                    // Saves the whole tab list so the new tab appears in mainTabsList.txt.
                    MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                            "mainTabsList.txt", MainActivity.mainTabsList);
                    SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                    MainActivity.mainTabsRvAdapter.notifyDataSetChanged();

                    SideBarControls.onHandleClick();
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {

                            SideBarControls.onEmptySpaceClicked();

                        }
                    };
                    handler.postDelayed(r, 3000);

                }

            }
        });

        // Same flow as the mushaf button, but it looks for and creates the tab keyed
        // "meal_read_nuzul_order" with the nuzul title.
        nuzuleGoreBtn = (TextView) view.findViewById(R.id.meal_read_sure_nuzul_tv);
        nuzuleGoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                        Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnim.setDuration(100);
                view.startAnimation(scaleAnim);

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                if (!checkMealSelected()){
                    MainActivity.showToast(getResources().getString(R.string.meal_read_secili_meal_yok_warning), Gravity.TOP, 0, 300);
                } else {

                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                    MainActivity.progressTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.progress_bar_tab_main_arabic_search_toast));

                    // Reuses the first entry whose text contains the nuzul order key; index 1 of
                    // its '&' fields is the tab file path.
                    for (int k = 0; k < MainActivity.mainTabsList.size(); k++) {
                        if (MainActivity.mainTabsList.get(k).contains("meal_read_nuzul_order")) {

                            String tabFileFullPath = MainActivity.mainTabsList.get(k).split("&")[1];

                            ResultDataModel resultDataModel = MyWorksReadWrite.readTabFileContentToModel(tabFileFullPath);
                            FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel);
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = k;
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                            MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(k);

                            SideBarControls.onHandleClick();
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {

                                    SideBarControls.onEmptySpaceClicked ();

                                }
                            };
                            handler.postDelayed(r, 3000);
                            return;
                        }
                    }

                    // RESULT_READ_MEAL_SURE
                    String fragRefName = getResources().getString(R.string.meal_read_result_title_sure_okuma_nuzul);
                    String tabOrder = "meal_read_nuzul_order";

                    // New tab file named by the current milliseconds, stored under files/temp like
                    // the mushaf tab.
                    String tabFileName = System.currentTimeMillis() + ".txt";
                    String tabFileFullPath = getContext().getFilesDir() + "/temp/" + tabFileName;

                    MainActivity.mainTabsInTabPagesLastPositionList.add(tabFileFullPath + "#0");

                    List<String> sectionsNotesList = new ArrayList<>();
                    String mainTabStr = fragRefName + "&" + "RESULT_READ_MEAL_SURE&" + " &" + tabOrder + "&" + "6236" + "&" +
                            TextUtils.join("\t", sectionsNotesList) + "&" + tabFileFullPath;
                    MyWorksReadWrite.writeNewTabToTemp(getContext(), tabFileName, mainTabStr);

                    ResultDataModel resultDataModel = new ResultDataModel(fragRefName, FragmentFactory.ResultFragmentType.RESULT_READ_MEAL_SURE,
                            " ", tabOrder, "6236",
                            sectionsNotesList,
                            tabFileFullPath);
                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel);

                    String mainTabsListAddedItem = tabFileName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + tabFileName + "&" + fragRefName + "&" +
                            "RESULT_READ_MEAL_SURE&" + tabOrder + "&" + "6236";
                    // Put at the top of the tab list and saved below, matching the position 0 set
                    // afterwards.
                    MainActivity.mainTabsList.add(0, mainTabsListAddedItem);

                    MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                            "mainTabsList.txt", MainActivity.mainTabsList);
                    SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                    MainActivity.mainTabsRvAdapter.notifyDataSetChanged();

                    SideBarControls.onHandleClick();
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {

                            SideBarControls.onEmptySpaceClicked();

                        }
                    };
                    handler.postDelayed(r, 3000);

                }

            }
        });

        // bookmarkRecyclerView
        bookmarkRecyclerView = (RecyclerView) view.findViewById(R.id.meal_read_main_bookmark_rv);
        // The custom manager adds a switch that can stop scrolling and ignores
        // IndexOutOfBoundsException raised during layout.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(), RecyclerView.VERTICAL, false);
        bookmarkRecyclerView.setLayoutManager(customLinearLayoutManager);

        // The adapter receives the static list object itself, so changes to sureBookmarkList are
        // seen by bkmrkList until one of them is reassigned.
        bkmrkAdapter = new BookmarkRvaAdapter(sureBookmarkList);
        bookmarkRecyclerView.setAdapter(bkmrkAdapter);

        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    // LinearLayoutManager whose scrolling can be turned off. With isScrollEnabled false, both
    // scroll checks return false whatever the orientation; with it true, they defer to the base
    // class.
    public class CustomLinearLayoutManager extends LinearLayoutManager {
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

        public void setScrollEnabled(boolean isScrollEnabled) {
            this.isScrollEnabled = isScrollEnabled;
        }
        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // Ignored: inconsistent adapter state during layout
            }
        }
    }

    // bookmark
    class BookmarkRvaAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

        /**
         * Starts as the same object as sureBookmarkList at both places the adapter is built. After
         * a delete it is reassigned to a newly read list.
         */
        List<String> bkmrkList;

        public BookmarkRvaAdapter(List<String> bkmrkList) {
            this.bkmrkList = bkmrkList;
        }

        @NonNull
        @SuppressLint("LogNotTimber")
        @Override
        public BookmarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_meal_read_bookmark_rv_item_layout, parent, false);
            return new BookmarkViewHolder(view);
        }

        @SuppressLint("LogNotTimber")
        @Override
        public void onBindViewHolder(@NonNull BookmarkViewHolder holder, int position) {

            // The full record string is compared with equals() against sureBookmarkList entries
            // when deleting.
            holder.parentLayout.setTag(bkmrkList.get(position)); // Set tag for delete purpose

            // Bookmark fields by '#': [0] goes to tarihTv, [1] is the title and the shown text,
            // [3] is the item number parsed as int, [4] is the order key matched against tab
            // entries, [5] goes to syfaCuzAyetNoTv, [6] is checked for Arabic script. At least
            // seven fields are needed for the reads below.
            String[] itemStringSplit = bkmrkList.get(position).split("#");

            String tabName = itemStringSplit[1];
            String mushafNuzulOrder = itemStringSplit[4];
            String itemNo = itemStringSplit[3];

            // Records with ten or more fields get no text and no listeners here.
            if (itemStringSplit.length > 9) {
                // Do Nothing
            } else {

                // Field 6 only decides which text view shows field 1: the Arabic view, styled with
                // the Arabic font and color, or the other view. The other fields are set the same
                // way in both branches.
                if (textContainsArabic(itemStringSplit[6])) {
                    holder.bkmrkTextViewTurkish.setVisibility(View.GONE);
                    holder.bkmrkTextViewArabic.setVisibility(View.VISIBLE);

                    holder.tarihTv.setText(itemStringSplit[0]);
                    holder.bkmrkTextViewArabic.setText(itemStringSplit[1]);
                    holder.syfaCuzAyetNoTv.setText(itemStringSplit[5]);
                    // The delete icon's tag is the title, used to build the dialog text.
                    holder.deleteImgVw.setTag(itemStringSplit[1]);
                } else {
                    holder.bkmrkTextViewTurkish.setVisibility(View.VISIBLE);
                    holder.bkmrkTextViewArabic.setVisibility(View.GONE);

                    holder.tarihTv.setText(itemStringSplit[0]);
                    holder.bkmrkTextViewTurkish.setText(itemStringSplit[1]);
                    holder.syfaCuzAyetNoTv.setText(itemStringSplit[5]);
                    holder.deleteImgVw.setTag(itemStringSplit[1]);
                } // End of if (textContainsArabic(itemStringSplit[6]))

                // Asks for confirmation before deleting. On yes, the first entry equal to the
                // row's tag is removed, the file is rewritten and a broadcast rebuilds the list;
                // with duplicate records only one is removed per confirmation because of the
                // break.
                holder.deleteImgVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        YesNoDialog fragment = new YesNoDialog();
                        // The title text wraps the name in angle brackets, for example tag
                        // "Al-Fatiha" gives "< Al-Fatiha > " followed by the delete text, and the
                        // same string is passed for both arguments.
                        fragment.setDialogTitle("< " + view.getTag().toString() + " > " + MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_ezber_delete_text), "< " + view.getTag().toString()
                                + " > " + MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_ezber_delete_text));
                        fragment.clickRef = "favorites";
                        fragment.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() { // implement interface
                            @Override
                            public void onFinishYesNoDialog(boolean yesNo) {

                                if (yesNo) {

                                    for (int k=0;k<sureBookmarkList.size();k++){
                                        if (holder.parentLayout.getTag().toString().equals(sureBookmarkList.get(k))){
                                            // While bkmrkList still refers to the same object,
                                            // this removal also drops the entry from the list
                                            // written to the file just below.
                                            sureBookmarkList.remove(k);
                                            bkmrkAdapter.notifyDataSetChanged();
                                            MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(), 
                                                    "MealSurebookmark.txt", bkmrkList);

                                            // update list
                                            File bookmarkFile2 = new File(getContext().getFilesDir().getAbsolutePath() + "/MealSurebookmark.txt");
                                            if (bookmarkFile2.exists()) {
                                                // Rereads the file so the adapter's list matches
                                                // what was written.
                                                bkmrkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "MealSurebookmark.txt");
                                            }

                                            // Handled by LocalBroadcastReceiver in this fragment,
                                            // which replaces the static list and sets a new
                                            // adapter.
                                            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(new Intent("READ_MEAL_BOOKMARK_RETURN"));

                                            break;
                                        }
                                    }

                                    // The dialog is not cancelable, so it closes only through
                                    // these two dismiss calls.
                                    fragment.dismiss();
                                } else {
                                    fragment.dismiss();
                                }

                            }

                            @Override
                            public void onFinishGetEditText(String inputStr) {
                            }
                        };
                        fragment.setCancelable(false);
                        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                        fragment.show(MainActivity.getMainActivity().
                                getSupportFragmentManager(), "yesNoDialog");

                    }
                });

                // Opens the bookmarked position: it checks that a meal is selected, then reuses
                // the first tab whose entry contains the record's order key (field 4), or creates
                // a new tab titled with field 1.
                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("LogNotTimber")
                    @Override
                    public void onClick(View view) {

                        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f,
                                Animation.RELATIVE_TO_SELF, 0.8f);
                        scaleAnim.setDuration(100);
                        view.startAnimation(scaleAnim);

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        if (!checkMealSelected()){
                            MainActivity.showToast(getResources().getString(R.string.meal_read_secili_meal_yok_warning), Gravity.TOP, 0, 300);
                        } else {

                            MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                            MainActivity.progressTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.progress_bar_tab_main_arabic_search_toast));



                            for (int k = 0; k < MainActivity.mainTabsList.size(); k++) {
                                // Any tab entry containing the order text matches, whether it was
                                // created by the mushaf or nuzul buttons or by an earlier
                                // bookmark, since all use the same key.
                                if (MainActivity.mainTabsList.get(k).contains(mushafNuzulOrder)) {

                                    String[] tabParsArr = MainActivity.mainTabsList.get(k).split("&");

                                    String tabFileFullPath = tabParsArr[1];

                                    // Sets the static item position before the result fragment is
                                    // loaded. Integer.parseInt throws NumberFormatException if
                                    // field 3 is not a whole number.
                                    ReadMealResultFragmentSure.rvItemPos = Integer.parseInt(itemNo);

                                    ResultDataModel resultDataModel = MyWorksReadWrite.readTabFileContentToModel(tabFileFullPath);
                                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel);
                                    SideBarRecyclerViewAdapter.mainTabsItemPosition = k;
                                    MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                                    MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager().scrollToPosition(k);

                                    // In the reuse case the sidebar is neither opened nor closed,
                                    // unlike in the two order buttons.
                                    return;
                                }
                            }

                            // RESULT_READ_MEAL_SURE
                            String fragRefName = tabName;
                            // The position is set here too, before the new tab's fragment is
                            // created.
                            ReadMealResultFragmentSure.rvItemPos = Integer.parseInt(itemNo);

                            String tabFileName = System.currentTimeMillis() + ".txt";
                            String tabFileFullPath = getContext().getFilesDir() + "/temp/" + tabFileName;

                            MainActivity.mainTabsInTabPagesLastPositionList.add(tabFileFullPath + "#0");

                            Log.e("ÇIKTI", "mealOrdReferans: 2   " + mushafNuzulOrder);

                            List<String> sectionsNotesList = new ArrayList<>();
                            // Same tab file layout as the order buttons, with the bookmark's order
                            // key in the order field and its title in the first field.
                            String mainTabStr = fragRefName + "&" + "RESULT_READ_MEAL_SURE&" + " &" + mushafNuzulOrder + "&" + "6236" + "&" +
                                    TextUtils.join("\t", sectionsNotesList) + "&" + tabFileFullPath;
                            MyWorksReadWrite.writeNewTabToTemp(getContext(), tabFileName, mainTabStr);

                            ResultDataModel resultDataModel = new ResultDataModel(fragRefName, FragmentFactory.ResultFragmentType.RESULT_READ_MEAL_SURE,
                                    " ", mushafNuzulOrder, "6236",
                                    sectionsNotesList,
                                    tabFileFullPath);
                            FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, resultDataModel);

                            String mainTabsListAddedItem = tabFileName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + tabFileName + "&" + fragRefName + "&" +
                                    "RESULT_READ_MEAL_SURE&" + mushafNuzulOrder + "&" + "6236";
                            // Put at the top of the tab list and saved, with position 0
                            // highlighted to match.
                            MainActivity.mainTabsList.add(0, mainTabsListAddedItem);

                            MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                                    "mainTabsList.txt", MainActivity.mainTabsList);
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();

                            // Opens the sidebar and schedules a close after 3000 ms. The following
                            // block repeats the same pair, so two close callbacks run about 3 s
                            // later.
                            SideBarControls.onHandleClick();
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {

                                    SideBarControls.onEmptySpaceClicked();

                                }
                            };
                            handler.postDelayed(r, 3000);

                            SideBarControls.onHandleClick();
                            Handler handler2 = new Handler();
                            final Runnable r2 = new Runnable() {
                                public void run() {

                                    SideBarControls.onEmptySpaceClicked ();

                                }
                            };
                            handler2.postDelayed(r2, 3000);


                        }

                    }
                });


            } // End of if (itemStringSplit.length > 9)

        } // End of onBindViewHolder

        @Override
        public int getItemCount() {
            // Counts bkmrkList, the list this adapter binds from, which may differ from
            // sureBookmarkList after a delete.
            return bkmrkList.size();
        }


    } // End of BookmarkRvaAdapter

    // Finds the row views and applies the fonts, sizes and Arabic text color from
    // SettingsParameters. These settings are read once, when the holder is created, not on every
    // bind.
    class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public ImageView deleteImgVw;

        public TextView tarihTv;
        public TextView syfaCuzAyetNoTv;
        public TextView bkmrkTextViewArabic;
        public TextView bkmrkTextViewTurkish;
        public LinearLayout parentLayout;

        @SuppressLint("ResourceType")
        public BookmarkViewHolder(@NonNull View itemView) {
            super(itemView);

            deleteImgVw = (ImageView) itemView.findViewById(R.id.hatim_read_bkmrk_rv_delete_imgvw);

            tarihTv = (TextView) itemView.findViewById(R.id.hatim_read_bkmrk_tefsir_name_tv);
            bkmrkTextViewArabic = (TextView) itemView.findViewById(R.id.hatim_read_bkmrk_text_arb_tv);
            bkmrkTextViewTurkish = (TextView) itemView.findViewById(R.id.hatim_read_turkish_text_tr_tv);

            syfaCuzAyetNoTv = (TextView) itemView.findViewById(R.id.hatim_read_bkmrk_sayfa_cuz_tr_tv);

            parentLayout = (LinearLayout) itemView.findViewById(R.id.hatim_read_bkmrk_parent_layout);

            // Turkish font
            String turkishFontSplits = SettingsParameters._turkishFontName;
            // The first '#' field is the font. Names containing "system" are loaded as a file
            // path, others from assets; a missing font makes either call throw.
            String[] getTurkishFontSplits = turkishFontSplits.split("#");
            Typeface typef = null;
            // check whether the font is in asset file ...
            if (!getTurkishFontSplits[0].contains("system")) {
                typef = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), getTurkishFontSplits[0]);
            } else {
                typef = Typeface.createFromFile(getTurkishFontSplits[0]);
            }
            String turkishFontSizesSplits = SettingsParameters._turkishFontSize;
            String[] getTurkishFontSplit = turkishFontSizesSplits.split("#");
            // Shown size is the saved size minus 3, for example "18#..." gives 15.
            int turkFontSize = Integer.parseInt(getTurkishFontSplit[0]) - 3;

            int ArabicFontSize;
            Typeface typef2;
            String arabicFontSplits = SettingsParameters._arabicFontName;
            String[] getArabicFontSplits = arabicFontSplits.split("#");
            typef2 = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), getArabicFontSplits[0]);
            // The Arabic size is the saved size minus 6, for example "24#..." gives 18. The Arabic
            // font always comes from assets.
            ArabicFontSize = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]) - 6;

            String colorResName = SettingsParameters._arabicFontColor.split("#")[0];
            // The color name from the setting is resolved by name; an unknown name gives 0, and
            // getColor then throws.
            int resId = itemView.getContext().getResources().getIdentifier(colorResName, "color", itemView.getContext().getPackageName());

            bkmrkTextViewArabic.setTypeface(typef2);
            bkmrkTextViewArabic.setTextSize(ArabicFontSize);
            bkmrkTextViewArabic.setTextColor(ContextCompat.getColor(itemView.getContext(), resId));

            bkmrkTextViewTurkish.setTypeface(typef);
            bkmrkTextViewTurkish.setTextSize(turkFontSize);

            syfaCuzAyetNoTv.setTypeface(typef);
            syfaCuzAyetNoTv.setTextSize(turkFontSize);

            tarihTv.setTypeface(typef);
            tarihTv.setTextSize(turkFontSize);

        }
    }

    // Returns true at the first char in Unicode's ARABIC block (U+0600 to U+06FF). Chars only in
    // other Arabic-related blocks, such as the presentation forms, do not count. An empty string
    // returns false, and null throws NullPointerException.
    public static boolean textContainsArabic(String paragraph) {
        boolean isArabic;
        char[] charArray = paragraph.toCharArray();

        for (char c : charArray) {
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
            isArabic = Character.UnicodeBlock.ARABIC.equals(unicodeBlock);
            if (isArabic) {
                return true;
            }
        }
        return false;
    }

    // Rebuilds the bookmark list after a delete. It reads the file into a new static
    // sureBookmarkList, or leaves it empty when the file is missing, and sets a new adapter so the
    // row bindings and the delete loop use the same list.
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    // Checks the action again even though the filter already limits it to this
                    // action, so any other intent passed in is ignored.
                    if (intent.getAction().equals("READ_MEAL_BOOKMARK_RETURN")) {
                        sureBookmarkList = new ArrayList<>();
                        File bookmarkFile2 = new File(getContext().getFilesDir().getAbsolutePath() + "/MealSurebookmark.txt");
                        if (bookmarkFile2.exists()) {
                            sureBookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "MealSurebookmark.txt");
                        }
                        bkmrkAdapter = new BookmarkRvaAdapter(sureBookmarkList);
                        bkmrkAdapter.notifyDataSetChanged();
                        // Replacing the adapter makes the RecyclerView rebind every row from the
                        // new list, so the notifyDataSetChanged call before it is not needed for
                        // the refresh.
                        bookmarkRecyclerView.setAdapter(bkmrkAdapter);
                    }
                }
            }
        }
    }

}
