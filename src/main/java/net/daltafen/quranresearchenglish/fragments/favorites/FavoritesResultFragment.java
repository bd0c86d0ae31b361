/*
 * Shows a set of favorite records as swipeable pages, one page per run of adjacent data entries
 * that share the same leading "#" key, plus a searchable quick-access list for jumping between
 * pages. onCreate groups the static model's entries into adapterPageList and quickAccessList. The
 * pager adapter builds each page fragment from the matching entries plus text read from a local
 * SQLite file, while the quick-access RecyclerView shows one row per page. Tapping a row opens a
 * bubble popup whose button moves the pager to that row's page. A local broadcast toggles the
 * panel, and page changes send a broadcast so the page fragments can update their button images.
 */
package net.daltafen.quranresearchenglish.fragments.favorites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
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
import net.daltafen.quranresearchenglish.utils.LiteralFallbackPattern;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

public class FavoritesResultFragment extends Fragment {

    /**
     * Static model shared by onCreate and the pager adapter; setDataModel must set it before
     * onCreate runs. Each dataList entry is split on "#": field 0 is the page key and database row
     * index, field 1 the display label, and field 3 a table name.
     */
    public static ResultDataModel model;
    RelativeLayout arrowImageLayoutNext, arrowImageLayoutPrev, arrowsMiddleLayout, parentLayout;
    TextView arrowNextTview, arrowPrevTview, arrowsMiddleText;
    ViewPager viewPager;
    /**
     * Counts runs of the delayed first arrow hint in onPageScrolled; once it is non-zero, later
     * posted runnables do nothing.
     */
    int say = 0;

    BubbleLayout bubbleLyt;
    /**
     * Screen size taken from the system display metrics in onCreate; windowWidth sets the bubble
     * popup width.
     */
    private int windowWidth = 0, windowHeight = 0;
    /**
     * Last press point recorded on ACTION_DOWN in a quick-access row and later used to place the
     * bubble popup.
     */
    private int getx = 0, gety = 0;
    TextView bubbleGoAyetBtn;
    TextView bubbleAyetTextView;
    PopupWindow popupWindowShowAyet;
    /**
     * Static list of page keys in pager order; its size is the page count returned by getCount.
     */
    public static List<String> adapterPageList;
    /**
     * Index of the current page, seeded from the saved position list and updated in
     * onPageSelected; it is also handed to each page fragment as text.
     */
    int tabsLastPosition = 0;
    EditText quickAccessSearchEdText;
    SQLiteDatabase myDatabase;
    String titleAyetNo;
    MyPageAdapter pageAdapter;
    BroadcastReceiver localBroadCastReceiver;
    FrameLayout quickAccessParentLayout;
    /**
     * Static list of quick-access rows, each "pageIndex#label#key", where pageIndex is that page's
     * position in adapterPageList.
     */
    public static List<String> quickAccessList;
    RecyclerView ayetQuickAccessRecyclerView;
    AyetQuickAccessRVAdapter rvAdapter;
    /**
     * Adapter position of the highlighted quick-access row, or -1 for none; it indexes whichever
     * list the current adapter holds, full or filtered.
     */
    int lastClickedPosition = -1;

    /**
     * Toggles the quick-access panel on the panel button broadcast; onResume registers it and
     * onPause unregisters it, so broadcasts sent while paused are not received.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    //alttaki panelde ayet hizli erisim butonuna tiklanir
                    if (intent.getAction().equals("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK")) {
                        if (quickAccessParentLayout.getVisibility() == View.GONE) {
                            quickAccessParentLayout.setVisibility(View.VISIBLE);
                            // Setting empty text also fires the search watcher, which puts the
                            // unfiltered list back before the scroll below uses page indexes as
                            // row positions.
                            quickAccessSearchEdText.setText("");

                            CustomLinearLayoutManager cllm = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                            //göstermek istediğimiz pozisyon
                            int scrollToPosition = viewPager.getCurrentItem();
                            // The page index can serve as a row position because the full list
                            // holds one row per page in pager order; any exception from the scroll
                            // or the refresh is swallowed, so the panel still opens.
                            try {
                                //üst kenardan 20px ofsetle kayit
                                cllm.scrollToPositionWithOffset(scrollToPosition, 20);
                                lastClickedPosition = scrollToPosition;
                                rvAdapter.notifyItemChanged(scrollToPosition);
                            } catch (Exception e) {

                            }
                        } else {
                            quickAccessParentLayout.setVisibility(View.GONE);
                            quickAccessSearchEdText.setText("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the static field, so every instance shares the same model; call it before the
     * fragment is created.
     */
    public void setDataModel(ResultDataModel model) {
        FavoritesResultFragment.model = model;
    }

    /**
     * Reads the system Resources, so the value is the full display width in pixels rather than
     * this fragment's view width.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onResume() {
        // Registered against the application context and removed in onPause with the same
        // instance, so each resume adds exactly one registration.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(localBroadCastReceiver, new IntentFilter("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK"));
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The shared database handle is closed only when MainActivity.isDatabaseInUse reports no
        // read in progress; otherwise it is left open.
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
        localBroadCastReceiver = new LocalBroadcastReceiver();
        windowWidth = getScreenWidth();
        windowHeight = getScreenHeight();
        adapterPageList = new ArrayList<>();
        quickAccessList = new ArrayList<>();

        // Groups adjacent entries with the same field 0: each time the key changes, the finished
        // run's key becomes a page and a row "m#label#key" is added, and at the second-to-last
        // index the final run is closed as well. Example: keys 5,5,9 give pages [5,9] with rows
        // 0#..#5 and 1#..#9. Only neighbours are grouped, so keys 5,9,5 give three pages. An empty
        // list leaves both lists empty.
        String selectedPage;
        int m = 0;
        if (model.dataList.size() >= 2) {
            for (int i = 0; i < model.dataList.size() - 1; i++) {
                selectedPage = model.dataList.get(i).split("#")[0];
                if (!selectedPage.equals(model.dataList.get(i + 1).split("#")[0])) {
                    adapterPageList.add(model.dataList.get(i).split("#")[0]);
                    quickAccessList.add(m + "#" + model.dataList.get(i).split("#")[1] + "#" + model.dataList.get(i).split("#")[0]);
                    m++;
                }
                // Closes the last run with the key of the last entry.
                if (i == model.dataList.size() - 2) {
                    adapterPageList.add(model.dataList.get(i + 1).split("#")[0]);
                    quickAccessList.add(m + "#" + model.dataList.get(i + 1).split("#")[1] + "#" + model.dataList.get(i + 1).split("#")[0]);
                    m++;
                }
            }
        } else if (model.dataList.size() == 1) {
            // A single entry becomes one page, with row index 0.
            adapterPageList.add(model.dataList.get(0).split("#")[0]);
            quickAccessList.add(0 + "#" + model.dataList.get(0).split("#")[1] + "#" + model.dataList.get(0).split("#")[0]);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.result_fragment_search_with_number, container, false);

        parentLayout = rootView.findViewById(R.id.search_with_number_result_fragment_parent);
        arrowImageLayoutNext = rootView.findViewById(R.id.page_arrows_next_layout);
        arrowNextTview = rootView.findViewById(R.id.page_arrows_next_tv);
        arrowImageLayoutPrev = rootView.findViewById(R.id.page_arrows_prev_layout);
        arrowPrevTview = rootView.findViewById(R.id.page_arrows_prev_tv);
        arrowsMiddleLayout = rootView.findViewById(R.id.page_arrows_middle_layout);
        arrowsMiddleText = rootView.findViewById(R.id.page_arrows_middle_tv);
        quickAccessParentLayout = rootView.findViewById(R.id.quick_access_tr_frm_lyt);
        quickAccessSearchEdText = rootView.findViewById(R.id.quick_access_search_edittext);
        //viewpager
        viewPager = rootView.findViewById(R.id.search_with_number_result_fragment_viewpager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        pageAdapter = new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1);
        //ayet hizli erisim recyclerview
        ayetQuickAccessRecyclerView = rootView.findViewById(R.id.quick_access_recycler_view);
        // Starts with the full quick-access list; the search watcher later swaps in adapters over
        // filtered lists.
        rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);
        ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
        ayetQuickAccessRecyclerView.setLayoutManager(layoutManager);

        // Restores this tab's last page: the first saved entry containing model.tabFilePath
        // supplies its "#"-field 1 as the start index, so an entry like path#3 starts on index 3,
        // shown as page 4. With no match, no saved entries or no file path, the pager starts at 0.
        int startPosition = 0;
        if (MainActivity.mainTabsInTabPagesLastPositionList.size() > 0 && !stringNullOrEmpty(model.tabFilePath)) {
            for (int k = 0; k < MainActivity.mainTabsInTabPagesLastPositionList.size(); k++) {
                if (MainActivity.mainTabsInTabPagesLastPositionList.get(k).contains(model.tabFilePath)) {
                    startPosition = Integer.parseInt(MainActivity.mainTabsInTabPagesLastPositionList.get(k).split("#")[1]);
                    tabsLastPosition = startPosition;
                    break;
                }
            }
        }
        viewPager.setCurrentItem(startPosition);

        // The theme setting's text before "#" is looked up as a color resource name at runtime, so
        // it has to name an existing color resource.
        int backLayoutColor = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color",
                getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), backLayoutColor));

        // The swipe hint toast appears only while the help setting is on.
        if (SettingsParameters._helpBilgilendirmeOnOff) {
            MainActivity.showToast(getResources().getString(R.string.to_see_others_swipe), Gravity.TOP, 0, 300);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Every scroll callback posts its own 3-second delayed runnable; the say check
                // lets only the first one that runs show the arrows, so the hint appears once per
                // view and only when there is more than one page.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapterPageList.size() > 1) {
                            if (say == 0) {
                                if (tabsLastPosition == 0) {
                                    arrowNextTview.setText(String.valueOf(2));
                                    gosterGizleNext(arrowImageLayoutNext);
                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf(1));
                                    gosterGizleMiddle(arrowsMiddleLayout);
                                    say++;
                                } else {
                                    // Labels are 1-based: with tabsLastPosition 3 the previous
                                    // arrow shows 3, the middle "total/4" and the next arrow 5.
                                    int nextPageNo = tabsLastPosition + 2;
                                    int currentPageNo = tabsLastPosition + 1;
                                    arrowPrevTview.setText(String.valueOf(tabsLastPosition));
                                    gosterGizlePrev(arrowImageLayoutPrev);
                                    arrowNextTview.setText(String.valueOf(nextPageNo));
                                    gosterGizleNext(arrowImageLayoutNext);
                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf(currentPageNo));
                                    gosterGizleMiddle(arrowsMiddleLayout);
                                    say++;
                                }
                            }
                        }
                    }
                }, 3000);

            }

            // Labels are 1-based page numbers: for index p the previous arrow shows p, the current
            // page p+1 and the next arrow p+2, with the total first in the middle text, so 5 pages
            // at index 2 show "5/3". The first page shows only the next arrow and the last page
            // only the previous one. With one page or none, nothing here runs, including the
            // broadcast and the highlight.
            @Override
            public void onPageSelected(int position) {
                tabsLastPosition = position;
                if (adapterPageList.size() > 1) {
                    if (position == 0) {
                        arrowNextTview.setText(String.valueOf(position + 2));
                        gosterGizleNext(arrowImageLayoutNext);
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf(position + 1));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    } else if (position == adapterPageList.size() - 1) {
                        arrowPrevTview.setText(String.valueOf(position));
                        gosterGizlePrev(arrowImageLayoutPrev);
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf(position + 1));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    } else {
                        gosterGizleNext(arrowImageLayoutNext);
                        arrowNextTview.setText(String.valueOf(position + 2));

                        gosterGizlePrev(arrowImageLayoutPrev);
                        arrowPrevTview.setText(String.valueOf(position));

                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf(position + 1));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    }

                    // Stores in the shared static isPressedM whether the panel is open, then
                    // broadcasts so the page fragments can update their button images.
                    if (quickAccessParentLayout.getVisibility() == View.GONE) {
                        FavoritesResultFragmentPages.isPressedM = false;
                        Intent intentM = new Intent();
                        intentM.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentM);
                    } else {
                        FavoritesResultFragmentPages.isPressedM = true;
                        Intent intentM = new Intent();
                        intentM.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentM);
                    }

                    //ayet hizli erisim secilen ayetin rengi degistirilir
                    CustomLinearLayoutManager cllm = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                    //göstermek istediğimiz pozisyon
                    int scrollToPosition = position;
                    try {
                        //üst kenardan 20px ofsetle kayit
                        cllm.scrollToPositionWithOffset(scrollToPosition, 20);
                        lastClickedPosition = scrollToPosition;
                        rvAdapter.notifyItemChanged(scrollToPosition);
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //ayet hizli erisim searchview text change
        quickAccessSearchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each change replaces the adapter: an empty query restores the full list, and any
            // other query builds a new filtered list.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                } else {

                    String searchString = s.toString();
                    // The typed text is used as a regular expression. Text that is not a valid
                    // expression is matched as a literal.
                    Pattern pattern = LiteralFallbackPattern.compile(searchString);

                    // Keeps rows whose label, field 1, matches anywhere via find, so "2" also
                    // keeps "12" and "20". Matching rows keep their page index and key, so tapping
                    // one still opens the right text and page.
                    List<String> ayetList = new ArrayList<>();

                    for (int k = 0; k < quickAccessList.size(); k++) {
                        // A row that fails to split or match is skipped rather than ending the
                        // filter.
                        try {
                            Matcher matcher = pattern.matcher(quickAccessList.get(k).split("#")[1]);
                            if (matcher.find()) {
                                ayetList.add(quickAccessList.get(k));
                            }
                        } catch (Exception e) {

                        }
                    }

                    rvAdapter = new AyetQuickAccessRVAdapter(ayetList);

                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });

        // Creates the bubble popup that the row click handler and getItem use.
        initBubbleLayout();

        //ayet hizli erisim secilen ayetin rengi degistirilir
        lastClickedPosition = startPosition;
        rvAdapter.notifyItemChanged(startPosition);

        ayetQuickAccessRecyclerView.scrollToPosition(startPosition);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Makes the layout visible, plays the right slide animation and hides it again when the
     * animation ends, so the arrow shows only briefly.
     */
    public void gosterGizleNext(final RelativeLayout rltLyt) {
        rltLyt.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_right);

        rltLyt.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rltLyt.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                rltLyt.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Same show, animate and hide cycle as gosterGizleNext, using the left slide animation.
     */
    public void gosterGizlePrev(final RelativeLayout rltLyt) {
        rltLyt.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_left);

        rltLyt.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rltLyt.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                rltLyt.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Same show, animate and hide cycle, using the middle animation for the page counter.
     */
    public void gosterGizleMiddle(final RelativeLayout rltLyt) {
        rltLyt.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.anim_middle);

        rltLyt.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rltLyt.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                rltLyt.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * FragmentPagerAdapter keeps created pages in the child FragmentManager, so getItem runs only
     * for a page whose fragment does not exist yet.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Collects every data entry whose field 0 equals this page's key, wherever it sits in
         * dataList, and appends its text as a new "#" field. Both Arabic table names read from the
         * vowelled Arabic table, entries naming the three listed tables are left out, and any
         * other field 3 is read as a table name. titleAyetNo ends as the label of the last
         * matching entry.
         */
        @Override
        public Fragment getItem(int position) {

            List<String> arrayList = new ArrayList<>();
            for (int i = 0; i < model.dataList.size(); i++) {
                if (model.dataList.get(i).split("#")[0].equals(adapterPageList.get(position))) {
                    titleAyetNo = model.dataList.get(i).split("#")[1];

                    if (model.dataList.get(i).split("#")[3].equals("arabic_harekesiz") || model.dataList.get(i).split("#")[3].equals("arabic_harekeli")) {
                        // The flag is raised before each read so onDestroy keeps the handle open;
                        // the read methods clear it only when they return text.
                        MainActivity.isDatabaseInUse = true;
                        String dbText = getArabicTextFromDatabase(Integer.parseInt(model.dataList.get(i).split("#")[0]));
                        arrayList.add(model.dataList.get(i) + "#" + dbText);
                    } else {

                        if (!model.dataList.get(i).split("#")[3].equals("eng_mmpicktall") && !model.dataList.get(i).split("#")[3].equals("eng_abdyusufali") && !model.dataList.get(i).split("#")[3].equals("suat_yildirim")) {
                            MainActivity.isDatabaseInUse = true;
                            String dbText = getOtherTextsFromDatabase(model.dataList.get(i).split("#")[3], Integer.parseInt(model.dataList.get(i).split("#")[0]));
                            arrayList.add(model.dataList.get(i) + "#" + dbText);

                        }
                    }

                }
            }

            // Page data is handed over through public fields; pageNumber is the 1-based page
            // number.
            Fragment fragment = new FavoritesResultFragmentPages();
            ((FavoritesResultFragmentPages) fragment).ayetList = arrayList;
            ((FavoritesResultFragmentPages) fragment).regexPattern = model.regexPattern;
            ((FavoritesResultFragmentPages) fragment).pageNumber = String.valueOf(position + 1);
            ((FavoritesResultFragmentPages) fragment).toplamBulunanAyet = model.totalAyahFound;
            ((FavoritesResultFragmentPages) fragment).tabName = model.tabName;
            ((FavoritesResultFragmentPages) fragment).resultTabType = "RESULT_FAVORITES";
            ((FavoritesResultFragmentPages) fragment).resultReferans = "mainResult";
            ((FavoritesResultFragmentPages) fragment).titleAyetNo = titleAyetNo;
            ((FavoritesResultFragmentPages) fragment).tabsLastPosition = String.valueOf(tabsLastPosition);
            ((FavoritesResultFragmentPages) fragment).tabFilePath = model.tabFilePath;

            // Closes an open bubble popup whenever a new page is built; the popup must already
            // exist from initBubbleLayout.
            if (popupWindowShowAyet.isShowing()) {
                popupWindowShowAyet.dismiss();
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return adapterPageList.size();
        }

    }

    /**
     * True for null or zero-length text; whitespace counts as content.
     */
    private boolean stringNullOrEmpty(String string) {
        if (string == null) {
            return true;
        } else if (string.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear layout manager whose scrolling can be switched off through isScrollEnabled in both
     * directions.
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

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException during layout is swallowed, so such a layout pass ends
            // quietly instead of propagating.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }

    /**
     * Rows come from sureList, entries "pageIndex#label#key"; the list is stored by reference,
     * either the shared quickAccessList or a filtered list.
     */
    public class AyetQuickAccessRVAdapter extends RecyclerView.Adapter<AyetQuickAccessViewHolder> {

        List<String> sureList;

        public AyetQuickAccessRVAdapter(List<String> sureList) {
            this.sureList = sureList;
        }

        @Override
        public AyetQuickAccessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_ayet_quick_access_rv_item_layout, parent, false);
            AyetQuickAccessViewHolder pvh = new AyetQuickAccessViewHolder(v);
            return pvh;
        }

        @Override
        public void onBindViewHolder(AyetQuickAccessViewHolder holder, final int pos) {

            // The whole entry goes into the tag so the click handler can read the page index and
            // the key.
            holder.ayetNumberTv.setText(sureList.get(pos).split("#")[1]);
            holder.ayetNumberTv.setTag(sureList.get(pos));

            // Only the row at lastClickedPosition gets the highlighted background; every rebound
            // row resets its background, so recycled views lose old highlights.
            if (lastClickedPosition == pos) {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
            } else {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_background));
            }

            holder.ayetNumberTv.setOnTouchListener(new View.OnTouchListener() {
                // Records where the row was pressed: x within the row, and y as the row's screen
                // top plus its measured state plus the touch offset. Returning false lets the
                // click listener still fire.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int coords[] = new int[2];
                        v.getLocationOnScreen(coords);
                        int xx = coords[0];
                        int yy = coords[1];
                        getx = (int) event.getX();
                        gety = yy + v.getMeasuredState() + (int) event.getY();
                    }
                    return false;
                }
            });

            holder.ayetNumberTv.setOnClickListener(new View.OnClickListener() {
                // Highlights the tapped row at once and refreshes the previously highlighted row
                // so it redraws plain, then records this row as highlighted.
                @Override
                public void onClick(View v) {
                    v.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));

                    if (lastClickedPosition != -1) {
                        notifyItemChanged(lastClickedPosition);
                    }

                    lastClickedPosition = pos;

                    // Field 2 is the key, used as the row index into the sahih_international table
                    // for the bubble text; field 0, the page index, goes into the go button's tag.
                    // The popup is three quarters of the screen wide, so 1080 px gives 810, and
                    // opens 130 px right of the press point.
                    int realPosition = Integer.parseInt(v.getTag().toString().split("#")[2]);
                    popupWindowShowAyet.setWidth(windowWidth - windowWidth / 4);
                    popupWindowShowAyet.showAtLocation(parentLayout, Gravity.NO_GRAVITY, getx + 130, gety);
                    String text = getOtherTextsFromDatabase("sahih_international", realPosition);
                    bubbleAyetTextView.setText(text);
                    bubbleGoAyetBtn.setTag(v.getTag().toString().split("#")[0]);

                    //hide keyboard
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            });
        }


        @Override
        public int getItemCount() {
            return sureList.size();
        }
    }

    /**
     * Row view holder; its parentLayout is the row's root layout and, inside this class, hides the
     * fragment's field of the same name.
     */
    public class AyetQuickAccessViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;
        TextView ayetNumberTv;

        public AyetQuickAccessViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.quick_access_rv_item_root_layout);
            ayetNumberTv = (TextView) itemView.findViewById(R.id.quick_access_ayet_numb_tv);
        }
    }

    /**
     * Opens the database read-only from the app files directory when there is no open handle,
     * reads the whole vowelled Arabic table and moves to row position. Returns column 2 followed
     * by column 1 reformatted, and clears isDatabaseInUse on success; a null cursor gives null.
     */
    private String getArabicTextFromDatabase(int position) {
        if (myDatabase == null || !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db", null, SQLiteDatabase.OPEN_READONLY);
        }

        String query;
        query = "SELECT * FROM main." + "arabic_harekeli";
        Cursor cursor = myDatabase.rawQuery(query, null);

        if (cursor != null) {
            cursor.moveToFirst();
            // The loop ends only through the return below or when the cursor leaves the rows.
            while (!cursor.isAfterLast() && !cursor.isBeforeFirst()) {
                cursor.moveToPosition(position);

                String col0 = cursor.getString(0);
                String col1 = cursor.getString(1);
                String arapca = cursor.getString(2);

                if (cursor.getPosition() == position) {
                    if (!stringNullOrEmpty(col0)) {
                        cursor.close();
                        col1 = col1.replace("(", "");
                        col1 = col1.replace(")", "");
                        // Parentheses are removed, the two parts around "-" are swapped and
                        // wrapped in ornate parenthesis characters, so "(2-255)" becomes 255-2
                        // inside them.
                        col1 = "\uFD3F" + col1.split("-")[1] + "-" + col1.split("-")[0] + "\uFD3E";
                        MainActivity.isDatabaseInUse = false;
                        String a = arapca + " " + col1;
                        return a;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads row position of tableName and returns "column0: column2". It returns null, leaving
     * isDatabaseInUse set, when that column is empty or the cursor is not on that row. tableName
     * is placed directly into the SQL text, so it must name an existing table.
     */
    private String getOtherTextsFromDatabase(String tableName, int position) {
        if (myDatabase == null || !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db", null, SQLiteDatabase.OPEN_READONLY);
        }

        String query;
        query = "SELECT * FROM main." + tableName;
        Cursor cursor = myDatabase.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();

            cursor.moveToPosition(position);

            String col0, col1, col2;
            col0 = cursor.getString(0);
            col1 = cursor.getString(1);
            col2 = cursor.getString(2);
            // For these two tables, column 2 passes through MainActivity.decrypt before use.
            if (tableName.equals("hamdi_donduren")) {
                col2 = MainActivity.decrypt(col2);
            } else if (tableName.equals("hasib_asutay")) {
                col2 = MainActivity.decrypt(col2);
            }
            if (cursor.getPosition() == position) {
                if (!stringNullOrEmpty(col2)) {
                    cursor.close();
                    MainActivity.isDatabaseInUse = false;
                    return col0 + ": " + col2;
                }
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Builds the bubble popup once per view: its text view shows the tapped row's text, and its
     * button jumps to the page stored in the button's tag.
     */
    private void initBubbleLayout() {
        //inflate view and add to bubble layout

        bubbleLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_quick_access_layout, null);
        View view = bubbleLyt.getRootView();
        bubbleAyetTextView = (TextView) view.findViewById(R.id.bubble_popup_textview);
        bubbleGoAyetBtn = (TextView) view.findViewById(R.id.hatim_bubble_go_ayet_tv);
        popupWindowShowAyet = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubbleLyt);

        bubbleGoAyetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowShowAyet.isShowing()) {
                    popupWindowShowAyet.dismiss();
                }

                // The tag holds the page index set by the row click handler; when the page
                // changes, onPageSelected updates the arrows and the highlighted row, and then the
                // panel is hidden and the button image broadcast is sent.
                int clickedPos = Integer.parseInt(v.getTag().toString());
                viewPager.setCurrentItem(clickedPos);
                quickAccessParentLayout.setVisibility(View.GONE);
                Intent intentM = new Intent();
                intentM.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentM);
            }
        });

    }
}
