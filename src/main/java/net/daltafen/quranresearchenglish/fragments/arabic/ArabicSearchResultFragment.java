/*
 * Shows the results of an Arabic search as swipeable pages, one page per run of result entries
 * that share an ayah index. Each page is a child fragment filled with text read from the local
 * SQLite database. A side quick-access list, filtered by a regular expression over ayet numbers,
 * previews a translation in a bubble popup and can jump to that page. The static model must be set
 * through setDataModel before onCreate, because onCreate builds the page list and the quick-access
 * list from it. A local broadcast opens and closes the quick-access panel, and page changes send a
 * broadcast back so the button images can update.
 */
package net.daltafen.quranresearchenglish.fragments.arabic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

/**
 * Entries of model.dataList are '#'-separated. Field 0 is the ayah index, used as the database row
 * position; field 1 is the ayet number shown to the user; field 3 is the table the text comes
 * from.
 */
public class ArabicSearchResultFragment extends Fragment {

    /**
     * Static, so every instance shares it; setDataModel replaces it for all of them, and onCreate
     * reads it without a null check.
     */
    public static ResultDataModel model;
    /**
     * Holds the ayah index of each page, in page order; its size is the page count that getCount
     * returns.
     */
    public static List<String> adapterPageList;
    /**
     * Holds the full, unfiltered quick-access entries. A position in this list equals a page
     * number, which onCreateView and the receiver rely on when they scroll to a page's row.
     */
    public static List<String> quickAccessList;
    ViewPager arabicViewPager;
    MyPageAdapter myPageAdapter;
    AyetQuickAccessRVAdapter rvAdapter;
    RecyclerView ayetQuickAccessRecyclerView;
    BroadcastReceiver localBroadCastReceiver;
    FrameLayout quickAccessParentLayout;
    EditText quickAccessSearchEdText;
    RelativeLayout parentLayout;
    /**
     * Screen size in pixels, read once in onCreate; the width sets the size of the bubble popup.
     */
    private int windowWidth = 0;
    private int windowHeight = 0;
    /**
     * Counts how often the delayed arrow hint in onPageScrolled has run; the hint only acts while
     * this is 0, so it shows once per view.
     */
    int say=0;

    RelativeLayout arrowImageLayoutNext, arrowImageLayoutPrev, arrowsMiddleLayout;

    TextView arrowNextTview, arrowPrevTview, arrowsMiddleText, bubbleAyetTextView;
    TextView bubbleGoAyetBtn;

    BubbleLayout bubbleLyt;
    PopupWindow popupWindowShowAyet;

    /**
     * Opened read-only in onViewCreated; the page adapter and the quick-access click handler both
     * read through it.
     */
    SQLiteDatabase myDatabase;
    String titleAyetNo;
    /**
     * Zero-based page index. It is restored from MainActivity's saved positions, updated on each
     * page selection and passed to every page that is built.
     */
    int tabsLastPosition =0;
    /**
     * Adapter position of the highlighted quick-access row, or -1 when no row is highlighted; it
     * indexes whichever list the current adapter holds, filtered or not.
     */
    int lastClickedPosition = -1;
    /**
     * Touch point captured on ACTION_DOWN in a quick-access row; the click on that row uses it
     * moments later to place the popup.
     */
    private int getx = 0;
    private int gety = 0;

    /**
     * Uses the system display metrics, so the result is the whole display in pixels, independent
     * of this fragment's window or views.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private boolean stringNullOrEmpty(String kontrolString) {
        return kontrolString == null || kontrolString.isEmpty();
    }

    /**
     * Must run before onCreate, which builds the page lists directly from the model.
     */
    public void setDataModel(ResultDataModel modelGelen) {
        model = modelGelen;
    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so the panel toggle only reacts while the
        // fragment is resumed; both calls must use the same receiver instance.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(
                localBroadCastReceiver, new IntentFilter("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK"));
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(
                localBroadCastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // getItem sets MainActivity.isDatabaseInUse while it reads, and closing is skipped while
        // that flag is set; myDatabase is still null if onViewCreated never ran.
        if (!MainActivity.isDatabaseInUse) {
            if (myDatabase != null) {
                myDatabase.close();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here, so onResume and onPause register and unregister the same object.
        localBroadCastReceiver = new LocalBroadcastReceiver();
        windowWidth = getScreenWidth();
        windowHeight = getScreenHeight();

        // one page per distinct ayah index; quickAccessList entries are "page#ayetNo#index"
        adapterPageList = new ArrayList<>();
        quickAccessList = new ArrayList<>();

        // t is the next page number; it grows by one for each page added.
        int t = 0;
        if (model.dataList.size() >= 2) {
            // Each entry is compared only with the next one, so a page ends wherever the index
            // changes between neighbours. For example, indexes 5, 5, 9 give no change at i=0; at
            // i=1 the change closes page 0 for 5, and because this is the last pair, page 1 for 9
            // is added, leaving pages [5, 9].
            for (int i = 0; i < model.dataList.size() - 1; i++) {
                if (!model.dataList.get(i).split("#")[0].equals(model.dataList.get(i + 1).split("#")[0])) {
                    adapterPageList.add(model.dataList.get(i).split("#")[0]);
                    quickAccessList.add(t + "#"
                            + model.dataList.get(i).split("#")[1] + "#"
                            + model.dataList.get(i).split("#")[0]);
                    t++;
                }

                // The last entry has no successor to compare with, so the final pair always opens
                // the last page.
                if (i == model.dataList.size() - 2) {
                    adapterPageList.add(model.dataList.get(i + 1).split("#")[0]);
                    quickAccessList.add(t + "#"
                            + model.dataList.get(i + 1).split("#")[1] + "#"
                            + model.dataList.get(i + 1).split("#")[0]);
                    t++;
                }
            }
        } else if (model.dataList.size() == 1) {
            adapterPageList.add(model.dataList.get(0).split("#")[0]);
            quickAccessList.add("0#" + model.dataList.get(0).split("#")[1] + "#"
                    + model.dataList.get(0).split("#")[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.result_fragment_arabic_search, container, false);

        parentLayout = v.findViewById(R.id.arabic_result_fragment_parent);

        arrowImageLayoutNext = v.findViewById(R.id.result_arabic_frg_right_arrow);
        arrowNextTview = v.findViewById(R.id.result_arabic_right_tv);

        arrowImageLayoutPrev = v.findViewById(R.id.result_arabic_frg_left_arrow);
        arrowPrevTview = v.findViewById(R.id.result_arabic_left_tv);

        arrowsMiddleLayout = v.findViewById(R.id.result_arabic_frg_middle_layout);
        arrowsMiddleText = v.findViewById(R.id.result_arabic_arrows_middle_tv);

        quickAccessParentLayout = v.findViewById(R.id.quick_access_tr_frm_lyt);
        quickAccessSearchEdText = v.findViewById(R.id.quick_access_search_edittext);

        arabicViewPager = v.findViewById(R.id.arabic_result_fragment_viewpager);
        myPageAdapter = new MyPageAdapter(getChildFragmentManager());
        arabicViewPager.setAdapter(myPageAdapter);
        // Keeps one page on each side of the current page attached.
        arabicViewPager.setOffscreenPageLimit(1);

        ayetQuickAccessRecyclerView = v.findViewById(R.id.quick_access_recycler_view);
        rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
        CustomLinearLayoutManager myCustomLLManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);

        ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
        ayetQuickAccessRecyclerView.setLayoutManager(myCustomLLManager);


        // Saved positions are '#'-separated with the page number in field 1, and the first entry
        // whose text contains this tab's file path is used. With no saved match, the pager opens
        // on page 0.
        int getPageNo = 0;
        if (MainActivity.mainTabsInTabPagesLastPositionList.size() > 0 && !stringNullOrEmpty(model.tabFilePath)) {
            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(model.tabFilePath)) {
                    getPageNo = Integer.parseInt(MainActivity.mainTabsInTabPagesLastPositionList.get(i).split("#")[1]);
                    tabsLastPosition=getPageNo;
                    break;
                }
            }
        }
        // Runs before the page-change listener is attached, so restoring the page fires no
        // onPageSelected; the delayed hint in onPageScrolled sets the arrows for this first
        // position instead.
        arabicViewPager.setCurrentItem(getPageNo);

        // The theme setting holds a colour resource name in field 0, which is resolved at run time
        // into a resource id of this package.
        int resId = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), resId));


        arabicViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

                // Each scroll callback posts a new runnable. They all run on the main thread, and
                // the first one that finds say at 0 increments it, so only one shows the hint,
                // 3000 ms later. Labels are one-based: with tabsLastPosition 3 and 8 pages,
                // previous reads 3, next reads 5 and the middle reads 8/4.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(adapterPageList.size()>1 && say==0){
                            if(tabsLastPosition ==0 ) {
                                arrowNextTview.setText("2");
                                gosterGizleNext(arrowImageLayoutNext);
                                arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/1");
                                gosterGizleMiddle(arrowsMiddleLayout);
                                say++;
                            }else {
                                arrowPrevTview.setText(String.valueOf(tabsLastPosition));
                                gosterGizlePrev(arrowImageLayoutPrev);
                                arrowNextTview.setText(String.valueOf(tabsLastPosition +2));
                                gosterGizleNext(arrowImageLayoutNext);
                                arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" +(tabsLastPosition +1));
                                gosterGizleMiddle(arrowsMiddleLayout);
                                say++;
                            }
                        }
                    }
                }, 3000);
            }

            @Override
            public void onPageSelected(int pos) {
                // Arrow labels are one-based page numbers: previous shows pos, next shows pos + 2,
                // and the middle shows count/current. Page 0 shows only next and middle, the last
                // page shows only previous and middle, and other pages show all three; a single
                // page shows nothing.
                tabsLastPosition = pos;
                if(adapterPageList.size()>1) {
                    if(pos ==0) {
                        arrowNextTview.setText(String.valueOf(pos + 2));
                        gosterGizleNext(arrowImageLayoutNext);
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf(pos + 1));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    } else if (pos == adapterPageList.size()-1){
                        arrowPrevTview.setText(String.valueOf(pos));
                        gosterGizlePrev(arrowImageLayoutPrev);
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf(pos + 1));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    }else {
                        gosterGizleNext(arrowImageLayoutNext);
                        arrowNextTview.setText(String.valueOf(pos + 2));
                        gosterGizlePrev(arrowImageLayoutPrev);
                        arrowPrevTview.setText(String.valueOf(pos));
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf(pos + 1));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    }
                    // isPressedM mirrors whether the quick-access panel is open, and the broadcast
                    // asks listeners to redraw the button for that state.
                    if(quickAccessParentLayout.getVisibility() == View.GONE){
                        ArabicSearchResultFragmentPages.isPressedM=false;
                        Intent i = new Intent();
                        i.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(i);
                    }else{
                        ArabicSearchResultFragmentPages.isPressedM=true;
                        Intent i = new Intent();
                        i.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(i);
                    }
                    CustomLinearLayoutManager lLmanager = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                    // This keeps the quick access list on the row for the selected page, 20 px
                    // from the top. Exceptions are dropped, for example when a filter hides
                    // that row.
                    try {
                        int row = rvAdapter.sureList.indexOf(quickAccessList.get(pos));
                        lLmanager.scrollToPositionWithOffset(row, 20);
                        lastClickedPosition = row;
                        rvAdapter.notifyItemChanged(row);
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        quickAccessSearchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text brings back the full list, in which row position again equals page
                // number.
                if (s.length() == 0) {
                    rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                } else {
                    // quickAccessList'i ayet numarasına göre filtrele
                    Pattern pattern = Pattern.compile(s.toString());
                    List<String> newQuickList = new ArrayList<>();
                    for (int i = 0; i < quickAccessList.size(); i++) {
                        try {
                            // The typed text is used as a regular expression and searched anywhere
                            // inside field 1, so typing 7 keeps an entry such as 1#2:7#9. An entry
                            // whose split has no field 1 is skipped by the catch.
                            Matcher matcher = pattern.matcher(quickAccessList.get(i).split("#")[1]);
                            if (matcher.find()) {
                                newQuickList.add(quickAccessList.get(i));
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    // A new adapter replaces rvAdapter, so onPageSelected later looks up the
                    // page's row in the filtered list.
                    rvAdapter = new AyetQuickAccessRVAdapter(newQuickList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });

        // Row position equals page number here because the adapter still holds the full
        // quick-access list.
        lastClickedPosition = getPageNo;
        rvAdapter.notifyItemChanged(getPageNo);
        ayetQuickAccessRecyclerView.scrollToPosition(getPageNo);

        initBubbleLayout();
        return v;
    }

    /**
     * Shows the layout and plays the slide-right animation, then hides the layout again when the
     * animation ends, so the arrow only flashes.
     */
    public void gosterGizleNext(RelativeLayout rlLayout){
        rlLayout.setVisibility(View.VISIBLE);
        Animation slide = AnimationUtils.loadAnimation(rlLayout.getContext(),
                R.anim.slide_right);
        rlLayout.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                rlLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                rlLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same show, animate and hide cycle as gosterGizleNext, with the slide-left animation for the
     * previous arrow.
     */
    public void gosterGizlePrev(RelativeLayout rlLayout) {
        rlLayout.setVisibility(View.VISIBLE);
        Animation slide = AnimationUtils.loadAnimation(rlLayout.getContext(),
                R.anim.slide_left);
        rlLayout.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                rlLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same cycle again, with the middle animation for the page counter.
     */
    public void gosterGizleMiddle(RelativeLayout rlLayout){
        rlLayout.setVisibility(View.VISIBLE);
        Animation slide = AnimationUtils.loadAnimation(rlLayout.getContext(),
                R.anim.anim_middle);
        rlLayout.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                rlLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                rlLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The help dialog shows until the preference under this key becomes true; the dialog
        // receives the same key as dialogReferans.
        boolean dialogShown = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("_sonucSayafalariArbGirisHelp", false);

        if (!dialogShown) {
            YesNoDialogDoNotShowAgain tmmList = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean secilenDeger) {
                }
            });
            tmmList.titleString = getString(R.string.arabic_arama_help_screen);
            tmmList.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            tmmList.dialogReferans = "_sonucSayafalariArbGirisHelp";
            // Not cancelable, so the back key or an outside touch does not dismiss it; the user
            // must close it through the dialog itself.
            tmmList.setCancelable(false);
            tmmList.show(getChildFragmentManager(), "tmmDlg");
        }

        // getItem and the quick-access click both read through myDatabase, so it must be open
        // before any page is built or any row is clicked; a connection that is already open is
        // reused.
        if (myDatabase == null || !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db", null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    /**
     * Reads the whole table and treats the cursor row position as the ayah index, with no WHERE
     * clause. The loop body runs at most once, because it either returns or breaks. On an empty
     * table, moveToFirst leaves the cursor after the last row, so the loop is skipped and null is
     * returned.
     */
    private String getArabicTextFromDatabase(int ayetNumber) {
        // Execute a query to retrieve all rows of the table
        String query = "SELECT * FROM main.arabic_harekeli";
        Cursor cursor = myDatabase.rawQuery(query, null);

        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                if (cursor.isBeforeFirst()) break;
                cursor.moveToPosition(ayetNumber);

                String ayetNoString = cursor.getString(0);
                String suresiString = cursor.getString(1);
                String textString = cursor.getString(2);

                // Column 1 arrives as (a-b). The brackets are dropped, the two parts are swapped
                // and wrapped in Unicode ornate parentheses, so (2-255) becomes 255-2 between
                // them, placed after the text.
                if (cursor.getPosition() == ayetNumber && !stringNullOrEmpty(ayetNoString)) {
                    suresiString = suresiString.replace("(", "").replace(")", "");
                    suresiString = "\uFD3F" + suresiString.split("-")[1] + "-" + suresiString.split("-")[0] + "\uFD3E";
                    cursor.close();
                    return textString+" "+suresiString;
                }
                break;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Uses the same positional lookup as getArabicTextFromDatabase and returns column 0 and column
     * 2 as number: text. The table name is inserted into the query text as given.
     */
    private String getOtherTextsFromDatabase(String tableName, int ayetNumber) {
        // execute a query to retrieve the text value at the given index position
        String query = "SELECT * FROM main." + tableName;
        Cursor cursor = myDatabase.rawQuery(query, null);

        if (cursor != null) {
            cursor.moveToFirst();
            cursor.moveToPosition(ayetNumber);

            String ayetNoString = cursor.getString(0);
            cursor.getString(1);
            String textString = cursor.getString(2);

            if(tableName.equals("hamdi_donduren") || tableName.equals("hasib_asutay")){
                // bu tablolardaki metinler şifreli, decrypt
                textString = MainActivity.decrypt(textString);
            }

            // Returns null when the cursor did not land on the requested position or the text is
            // empty.
            if (cursor.getPosition() == ayetNumber && !stringNullOrEmpty(textString)) {
                cursor.close();
                return ayetNoString + ": " +textString;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Builds each page on demand from model.dataList; FragmentPagerAdapter keeps the fragments it
     * creates in the child fragment manager.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int fragmentSirasi) {
            // Collects every entry whose index field equals this page's index, each extended with
            // '#' and its looked-up text.
            List<String> pageAyets = new ArrayList<>();
            List<String> resultList = model.dataList;

            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).split("#")[0].equals(adapterPageList.get(fragmentSirasi))) {
                    // gets the title name
                    titleAyetNo = resultList.get(i).split("#")[1];

                    // Both Arabic variants are read from the same vowelled table by
                    // getArabicTextFromDatabase, with field 0 parsed as the row position.
                    if (resultList.get(i).split("#")[3].equals("arabic_harekesiz") || resultList.get(i).split("#")[3].equals("arabic_harekeli")) {
                        // The flag is raised before reading and lowered at the end of getItem, so
                        // onDestroy does not close the database in between.
                        MainActivity.isDatabaseInUse = true;
                        String ayetString = getArabicTextFromDatabase(Integer.parseInt(resultList.get(i).split("#")[0]));
                        pageAyets.add(resultList.get(i) + "#" + ayetString);
                    } else {
                        MainActivity.isDatabaseInUse = true;
                        // Entries from these three tables are left off the page; every other table
                        // goes through getOtherTextsFromDatabase.
                        if (!resultList.get(i).split("#")[3].equals("eng_mmpicktall") &&
                                !resultList.get(i).split("#")[3].equals("eng_abdyusufali") &&
                                !resultList.get(i).split("#")[3].equals("suat_yildirim")) {
                            String ayetString = getOtherTextsFromDatabase(resultList.get(i).split("#")[3],
                                    Integer.parseInt(resultList.get(i).split("#")[0]));

                            pageAyets.add(resultList.get(i) + "#" + ayetString);
                        }
                    }
                }
            } // Texts completed

            // pageNumber is one-based, and titleAyetNo holds field 1 of the last matching entry.
            ArabicSearchResultFragmentPages arabicSearchResultFragmentPages = new ArabicSearchResultFragmentPages();
            arabicSearchResultFragmentPages.ayetList = pageAyets;
            arabicSearchResultFragmentPages.regexPattern = model.regexPattern;
            arabicSearchResultFragmentPages.pageNumber = String.valueOf(fragmentSirasi + 1);
            arabicSearchResultFragmentPages.toplamBulunanAyet = model.totalAyahFound;
            arabicSearchResultFragmentPages.tabName = model.tabName;
            arabicSearchResultFragmentPages.resultTabType = "RESULT_ARABIC_SEARCH";
            arabicSearchResultFragmentPages.resultReferans = "mainResult";
            arabicSearchResultFragmentPages.titleAyetNo = titleAyetNo;
            arabicSearchResultFragmentPages.tabsLastPosition = String.valueOf(tabsLastPosition);
            arabicSearchResultFragmentPages.tabFilePath = model.tabFilePath;

            // popupWindowShowAyet is created by initBubbleLayout at the end of onCreateView and
            // must exist before getItem runs.
            if (popupWindowShowAyet.isShowing()) {
                popupWindowShowAyet.dismiss();
            }
            MainActivity.isDatabaseInUse = false;
            return arabicSearchResultFragmentPages;
        }

        @Override
        public int getCount() {
            return adapterPageList.size();
        }
    }

    /**
     * Holds quick-access entries in the form page#ayetNo#index, either the full list or a filtered
     * copy.
     */
    public class AyetQuickAccessRVAdapter extends RecyclerView.Adapter<AyetQuickAccessViewHolder> {

        List<String> sureList;

        public AyetQuickAccessRVAdapter(List<String> gelenSureList) {
            this.sureList = gelenSureList;
        }

        @Override
        public AyetQuickAccessViewHolder onCreateViewHolder(ViewGroup inflater, int pos) {
            View view = LayoutInflater.from(inflater.getContext())
                    .inflate(R.layout.z_ayet_quick_access_rv_item_layout, inflater, false);
            return new AyetQuickAccessViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AyetQuickAccessViewHolder holder, final int pos) {
            // The row shows the ayet number, and the whole entry is kept as the tag for the click
            // handler.
            holder.ayetNumberTv.setText(sureList.get(pos).split("#")[1]);
            holder.ayetNumberTv.setTag(sureList.get(pos));

            if (lastClickedPosition == pos) {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().
                        getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
            } else {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().
                        getDrawable(R.drawable.x_ayet_quick_access_item_background));
            }

            // Records the touch point so the click that follows can place the popup near the
            // finger; returning false lets the click still fire.
            holder.ayetNumberTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        getx = (int) event.getX();
                        // gety adds the row's on-screen y, getMeasuredState() and the touch y
                        // within the row, while getx is only the touch x within the row.
                        gety = y + view.getMeasuredState() + (int) event.getY();
                    }
                    return false;
                }
            });

            holder.ayetNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setBackground(MainActivity.getMainActivity().getResources().
                            getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
                    // The previously highlighted row is redrawn so it loses its highlight; the
                    // clicked row is highlighted directly.
                    if (lastClickedPosition != -1) {
                        notifyItemChanged(lastClickedPosition);
                    }
                    lastClickedPosition = pos;

                    int ayetIndexNo = Integer.parseInt(view.getTag().toString().split("#")[2]);

                    // The popup takes three quarters of the screen width, for example 810 px on a
                    // 1080 px screen, and is drawn 130 px to the right of the touch with no
                    // gravity.
                    popupWindowShowAyet.setWidth(windowWidth - (windowWidth / 4));
                    popupWindowShowAyet.showAtLocation(parentLayout, 0, getx + 130, gety);

                    // The bubble shows the text of a fixed translation table at the entry's field
                    // 2, and the go button's tag gets field 0, the page number.
                    String engTr = getOtherTextsFromDatabase("sahih_international", ayetIndexNo);
                    bubbleAyetTextView.setText(engTr);
                    bubbleGoAyetBtn.setTag(view.getTag().toString().split("#")[0]);

                    // Hides the soft keyboard, which may still be open after typing in the filter
                    // field.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            MainActivity.getMainActivity().getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sureList.size();
        }
    }

    public class AyetQuickAccessViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;
        TextView ayetNumberTv;

        public AyetQuickAccessViewHolder(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.quick_access_rv_item_root_layout);
            ayetNumberTv = view.findViewById(R.id.quick_access_ayet_numb_tv);
        }
    }

    /**
     * A LinearLayoutManager whose scrolling setScrollEnabled can switch off; while disabled, both
     * scroll directions report false.
     */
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

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        /**
         * An IndexOutOfBoundsException thrown during a layout pass is dropped here instead of
         * reaching the caller.
         */
        @Override
        public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (final IndexOutOfBoundsException ignored) {
            }
        }
    }

    /**
     * Opens or closes the quick-access panel when the open/close broadcast arrives.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK")) {
                    if (quickAccessParentLayout.getVisibility() == View.GONE) {
                        quickAccessParentLayout.setVisibility(View.VISIBLE);
                        // Clearing the filter runs afterTextChanged with empty text, which
                        // restores the full list, so the current page number is also the row
                        // position that is scrolled to and highlighted.
                        quickAccessSearchEdText.setText("");
                        CustomLinearLayoutManager lLmanager = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                        int currentPage = arabicViewPager.getCurrentItem();
                        try {
                            lLmanager.scrollToPositionWithOffset(currentPage, 20);
                            lastClickedPosition = currentPage;
                            rvAdapter.notifyItemChanged(currentPage);
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Closing also clears the filter, so the panel next opens on the full
                        // list.
                        quickAccessParentLayout.setVisibility(View.GONE);
                        quickAccessSearchEdText.setText("");
                    }
                }
            }
        }
    }

    /**
     * Builds the bubble popup once per view. A row click fills its text and the go button's tag,
     * and the go button moves the pager to that page.
     */
    private void initBubbleLayout() {
        bubbleLyt = (BubbleLayout) LayoutInflater.from(
                MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_quick_access_layout, null);
        bubbleAyetTextView = bubbleLyt.getRootView().findViewById(R.id.bubble_popup_textview);
        bubbleGoAyetBtn = bubbleLyt.getRootView().findViewById(R.id.hatim_bubble_go_ayet_tv);

        popupWindowShowAyet = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubbleLyt);
        bubbleGoAyetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowShowAyet.isShowing()) {
                    popupWindowShowAyet.dismiss();
                }

                // The tag is the page number set by the row click. Moving the pager fires
                // onPageSelected; the panel is then hidden and the button images are refreshed.
                int listSayfaNo = Integer.parseInt(v.getTag().toString());
                arabicViewPager.setCurrentItem(listSayfaNo);
                quickAccessParentLayout.setVisibility(View.GONE);

                Intent i = new Intent();
                i.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(i);
            }
        });
    }
}
