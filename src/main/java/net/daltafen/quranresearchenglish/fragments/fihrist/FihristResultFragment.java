/*
 * Shows a list of "#"-separated search result entries as swipeable pages, one page per run of
 * entries that share the same first field, with an animated page counter and a searchable quick
 * access panel for jumping between pages. setDataModel must store the model before onCreate, which
 * opens a read-only SQLite database and builds the page keys and the "index#label#key" quick
 * access entries from it. onCreateView then wires up the ViewPager, the panel list, the regex
 * filter and the bubble popup. MyPageAdapter.getItem fills each page with entries whose text it
 * reads from the database by row position, and the bubble reads one more text the same way. The
 * panel opens and closes through a local broadcast received between onResume and onPause, and page
 * changes or bubble jumps send a broadcast so listeners can update their button images.
 */
package net.daltafen.quranresearchenglish.fragments.fihrist;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

public class FihristResultFragment extends Fragment {
    RelativeLayout parentLayout, arrowImageLayoutNext, arrowImageLayoutPrev, arrowsMiddleLayout;
    TextView arrowNextTview, arrowPrevTview, arrowsMiddleText;
    FrameLayout quickAccessParentLayout;
    EditText quickAccessSearchEdText;
    TextView bubbleAyetTextView, bubbleGoAyetBtn;
    /**
     * Bubble popup created by initBubbleLayout; getItem dismisses it whenever a page fragment is
     * built, so it must exist before the pager builds any page.
     */
    PopupWindow popupWindowShowAyet;
    BubbleLayout bubbleLyt;
    /**
     * Label of the last entry that matched the page key in the most recent getItem call, handed to
     * that page.
     */
    String titleAyetNo;
    MyPageAdapter pageAdapter;
    ViewPager viewPager;
    /**
     * Full display size in pixels from the system resources, read once in onCreate; the width
     * sizes the bubble popup.
     */
    private int windowWidth = 0, windowHeight = 0;
    /**
     * say is a one-shot flag for the delayed arrow display in onPageScrolled; tabsLastPosition
     * tracks the current page index; lastClickedPosition is the quick access row drawn
     * highlighted, -1 for none.
     */
    int say = 0, tabsLastPosition = 0, lastClickedPosition = -1;
    /**
     * Last touch-down point on a quick access row, recorded by its touch listener and used to
     * place the bubble on the click that follows.
     */
    private int getx = 0, gety = 0;
    BroadcastReceiver localBroadCastReceiver;
    SQLiteDatabase myDatabase;
    RecyclerView ayetQuickAccessRecyclerView;
    AyetQuickAccessRVAdapter rvAdapter;
    /**
     * Static, so setDataModel on any instance replaces the model that every instance reads;
     * onCreate dereferences it and throws NullPointerException if nothing was set.
     */
    public static ResultDataModel model;
    /**
     * Rebuilt in onCreate. adapterPageList holds one page key per page index; quickAccessList
     * holds, at each index i, an entry starting with "i#", so while unfiltered its row number
     * equals the page it opens.
     */
    public static List<String> adapterPageList, quickAccessList;

    /**
     * Uses the system display metrics, which describe the whole screen rather than this fragment's
     * window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private boolean stringNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public void setDataModel(ResultDataModel resultModel) {
        model = resultModel;
    }

    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so the panel toggle reacts only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(
                localBroadCastReceiver, new IntentFilter("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK"));
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The connection is closed only when no lookup has left MainActivity.isDatabaseInUse set.
        // getItem sets it to true while it reads a page and clears it when done, and the lookups
        // also clear it on a successful return.
        if (!MainActivity.isDatabaseInUse) {
            if (myDatabase != null) {
                myDatabase.close();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localBroadCastReceiver = new LocalBroadcastReceiver();
        windowWidth = getScreenWidth();
        windowHeight = getScreenHeight();
        // The database file is expected in a DB folder under the app's files directory; opening it
        // read-only throws if the file cannot be opened.
        String dbName = "daltafen_meal_db.db", dbPath = "/DB/" + dbName;
        String myPath = MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + dbPath;
        myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        adapterPageList = new ArrayList<>();
        quickAccessList = new ArrayList<>();
        // one page per distinct first field; quick access entries are "index#label#key"
        if (model.dataList.size() >= 2) {
            int say = 0;
            // Each entry is compared only with the next one, so entries with the same first field
            // must be adjacent, and a page keeps the label of the last entry in its run. Trace for
            // keys 5, 5, 7: g=0 adds nothing; g=1 adds page 5 with the second entry's label and,
            // being the last pair, also page 7, giving indexes 0 and 1.
            for (int g = 0; g < model.dataList.size() - 1; g++) {
                if (!String.valueOf(model.dataList.get(g).split("#")[0]).equals(model.dataList.get(g + 1).split("#")[0])) {
                    adapterPageList.add(String.valueOf(model.dataList.get(g).split("#")[0]));
                    quickAccessList.add(say + "#" + String.valueOf(model.dataList.get(g).split("#")[1]) + "#" + String.valueOf(model.dataList.get(g).split("#")[0]));
                    say++;
                }
                // The last pair also adds the final entry's key, which the loop never reaches as
                // index g; when that pair differs both keys are added, and when it matches only
                // the shared key is added.
                if (g == model.dataList.size() - 2) {
                    adapterPageList.add(String.valueOf(model.dataList.get(g + 1).split("#")[0]));
                    quickAccessList.add(say + "#" + String.valueOf(model.dataList.get(g + 1).split("#")[1]) + "#" + String.valueOf(model.dataList.get(g + 1).split("#")[0]));
                    say++;
                }
            }
        } else if (model.dataList.size() == 1) {
            adapterPageList.add(String.valueOf(model.dataList.get(0).split("#")[0]));
            quickAccessList.add(0 + "#" + String.valueOf(model.dataList.get(0).split("#")[1]) + "#" + String.valueOf(model.dataList.get(0).split("#")[0]));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.result_fragment_fihrist, container, false);
        parentLayout = view.findViewById(R.id.fihrist_result_frg_parent_layout);
        arrowImageLayoutNext = view.findViewById(R.id.page_arrows_next_layout);
        arrowNextTview = view.findViewById(R.id.page_arrows_next_tv);
        arrowImageLayoutPrev = view.findViewById(R.id.page_arrows_prev_layout);
        arrowPrevTview = view.findViewById(R.id.page_arrows_prev_tv);
        arrowsMiddleLayout = view.findViewById(R.id.page_arrows_middle_layout);
        arrowsMiddleText = view.findViewById(R.id.page_arrows_middle_tv);
        quickAccessParentLayout = view.findViewById(R.id.quick_access_tr_frm_lyt);
        quickAccessSearchEdText = view.findViewById(R.id.quick_access_search_edittext);
        viewPager = view.findViewById(R.id.fihrist_result_fragment_viewpager);
        pageAdapter = new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1); // preload 1 page left and right adjacent's to the current page for smooth swipe
        ayetQuickAccessRecyclerView = view.findViewById(R.id.quick_access_recycler_view);
        // Starts on the full unfiltered list, so row numbers match page indexes.
        rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
        @SuppressLint("WrongConstant") CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(
                MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);
        ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
        ayetQuickAccessRecyclerView.setLayoutManager(mLayoutManager);
        // Restore last position from previous tab result
        int tabpos = 0;
        // Each stored entry is matched by substring against tabFilePath, and its second "#" field
        // is the page index; the first match wins, and with no file path or no match the pager
        // opens on page 0.
        if (MainActivity.mainTabsInTabPagesLastPositionList.size() > 0 && !stringNullOrEmpty(model.tabFilePath)) {
            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(model.tabFilePath)) {
                    tabpos = Integer.parseInt(MainActivity.mainTabsInTabPagesLastPositionList.get(i).split("#")[1]);
                    tabsLastPosition = tabpos;
                    break;
                }
            }
        }
        viewPager.setCurrentItem(tabpos);
        // The first "#" field of the theme setting names a color resource; a name with no such
        // resource yields id 0, on which getColor throws.
        int visible_number_id = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0],
                "color", getContext().getPackageName());
        int visible_number_color = ContextCompat.getColor(getContext(), visible_number_id);
        parentLayout.setBackgroundColor(visible_number_color);
        if (SettingsParameters._helpBilgilendirmeOnOff) {
            MainActivity.showToast(getResources().getString(R.string.to_see_others_swipe), Gravity.TOP, 0, 300);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every scroll callback posts another runnable three seconds later. Only the first
                // one to run while say is still 0 shows the arrows and counter, then raises say so
                // that later runs do nothing. Arrow texts are 1-based page numbers: with
                // tabsLastPosition 3 the back arrow shows 3, the forward arrow 5 and the counter
                // total/4.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapterPageList.size() > 1) {
                            if (say == 0) {
                                if (tabsLastPosition == 0) {
                                    arrowNextTview.setText(String.valueOf(2));
                                    gosterGizleNext(arrowImageLayoutNext);
                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + 1);
                                    gosterGizleMiddle(arrowsMiddleLayout);
                                    say++;
                                } else {
                                    int sayfa = tabsLastPosition + 1;
                                    int nextsayfa = tabsLastPosition + 2;
                                    arrowPrevTview.setText(String.valueOf(tabsLastPosition));
                                    gosterGizlePrev(arrowImageLayoutPrev);
                                    arrowNextTview.setText(String.valueOf(nextsayfa));
                                    gosterGizleNext(arrowImageLayoutNext);
                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + sayfa);
                                    gosterGizleMiddle(arrowsMiddleLayout);
                                    say++;
                                }
                            }
                        }
                    }
                }, 3000);
            }

            @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
            @Override
            public void onPageSelected(int position) {//sayfa değiştiğinde yukarıdaki görünmez sayı (tabs.LastPosition) değişecek ve
                // next prev geri sıralı olarak animasyonla uzatılarak değişecek
                tabsLastPosition = position;
                // Nothing is shown for a single page. The counter reads total/current with current
                // 1-based, so position 0 of 10 pages gives 10/1 and only the forward arrow,
                // showing 2; the last page shows only the back arrow; any other page shows both.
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
                    // icon images changed and change clicking boolean value
                    if (quickAccessParentLayout.getVisibility() == View.GONE) {
                        // The static flag mirrors whether the panel is open, and the broadcast
                        // tells receivers of that action to redraw their button images from it.
                        FihristResultFragmentPages.isPressedM = false;
                        Intent iiitsnt = new Intent();
                        iiitsnt.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(iiitsnt);
                    } else {
                        FihristResultFragmentPages.isPressedM = true;
                        Intent iiitsnt = new Intent();
                        iiitsnt.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(iiitsnt);
                    }
                    // scroll quick access down to focus clicked ayet button
                    CustomLinearLayoutManager mLayoutManager = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                    // The row that holds this page is found in the list as shown. Any
                    // exception here is ignored, so the page change still completes.
                    try {
                        // The row is looked up by value because the list shown may be a filtered
                        // copy whose rows no longer equal page indexes; indexOf gives -1 when the
                        // page has been filtered out. The row is scrolled 20 pixels from the top
                        // and highlighted.
                        int row = rvAdapter.sureList.indexOf(quickAccessList.get(position));
                        mLayoutManager.scrollToPositionWithOffset(row, 20);
                        lastClickedPosition = row;
                        rvAdapter.notifyItemChanged(row);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        quickAccessSearchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restores a fresh adapter over the full list, so row numbers again
                // equal page indexes.
                if (s.length() == 0) {
                    rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                } else {
                    List<String> listItemArrayList = new ArrayList<>();
                    Pattern pattern_kelime;
                    try {
                        // The typed text is used as a regular expression; a pattern that fails to
                        // compile, such as a lone "(", returns early and leaves the previous list
                        // on screen.
                        pattern_kelime = Pattern.compile(s.toString());
                    } catch (IllegalArgumentException ex) {
                        return;
                    }
                    // Only the label field is matched, with find, so a hit anywhere counts: typing
                    // 7 keeps every label that contains a 7. Entries keep their own page index in
                    // the first field, so a filtered row still jumps to its own page.
                    for (int e = 0; e < quickAccessList.size(); e++) {
                        try {
                            Matcher matcher_kelime = pattern_kelime.matcher(quickAccessList.get(e).split("#")[1]);
                            if (matcher_kelime.find()) {
                                listItemArrayList.add(quickAccessList.get(e));
                            }
                        } catch (Exception a) {
                            // else nothing to do
                        }
                    }
                    // A new adapter replaces the old one, so rvAdapter always refers to the list
                    // now shown.
                    rvAdapter = new AyetQuickAccessRVAdapter(listItemArrayList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });
        // Creates popupWindowShowAyet, which getItem reads each time the pager builds a page.
        initBubbleLayout();
        // Highlights the restored page's row; row and page index agree because the list is still
        // unfiltered here.
        lastClickedPosition = tabpos;
        rvAdapter.notifyItemChanged(tabpos);
        ayetQuickAccessRecyclerView.scrollToPosition(tabpos);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * FragmentPagerAdapter keeps the page fragments it creates in the child fragment manager, so
     * getItem runs only for positions that have no fragment yet.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        /**
         * Collects every entry whose key equals this page's key and appends "#" plus text read
         * from the table named in the entry's fourth field, using the key as the row position.
         * Trace: entry 12#a#b#t, with t outside the names tested below, becomes
         * 12#a#b#t#text-of-row-12.
         */
        public Fragment getItem(int position) {
            List<String> listItemArrayList = new ArrayList<>();
            for (int i = 0; i < model.dataList.size(); i++) {
                if (model.dataList.get(i).split("#")[0].equals(adapterPageList.get(position))) {
                    titleAyetNo = model.dataList.get(i).split("#")[1];
                    String textFromDatabase = null;
                    // Both names checked here are served by getArabicTextFromDatabase, which
                    // always reads one fixed table.
                    if (model.dataList.get(i).split("#")[3].equals("arabic_harekesiz") || model.dataList.get(i).split("#")[3].equals("arabic_harekeli")) {
                        MainActivity.isDatabaseInUse = true;
                        textFromDatabase = getArabicTextFromDatabase(Integer.parseInt(model.dataList.get(i).split("#")[0]));
                        listItemArrayList.add(model.dataList.get(i) + "#" + textFromDatabase);
                    } else {
                        MainActivity.isDatabaseInUse = true;
                        // Entries from the three tables named here are skipped and add nothing to
                        // the page.
                        if (model.dataList.get(i).split("#")[3].equals("eng_mmpicktall") || model.dataList.get(i).split("#")[3].equals("eng_abdyusufali")
                            || model.dataList.get(i).split("#")[3].equals("suat_yildirim")) {
                        } else {
                            textFromDatabase = getOtherTextsFromDatabase(model.dataList.get(i).split("#")[3],
                                    Integer.parseInt(model.dataList.get(i).split("#")[0]));
                            listItemArrayList.add(model.dataList.get(i) + "#" + textFromDatabase);
                        }
                    }
                }
            }
            // Also cleared after the loop, because the skipped branch sets the flag without a
            // lookup that would clear it.
            MainActivity.isDatabaseInUse = false;
            FihristResultFragmentPages fihristResultFragPages = new FihristResultFragmentPages();
            fihristResultFragPages.ayetList = listItemArrayList;
            fihristResultFragPages.regexPattern = model.regexPattern;
            fihristResultFragPages.pageNumber = String.valueOf(position + 1);
            fihristResultFragPages.toplamBulunanAyet = model.totalAyahFound;
            fihristResultFragPages.tabName = model.tabName;
            fihristResultFragPages.resultTabType = "RESULT_FIHRIST";
            fihristResultFragPages.resultReferans = "mainResult";
            fihristResultFragPages.titleAyetNo = titleAyetNo;
            // The page receives the page index as it stands when the fragment is built and does
            // not see later changes.
            fihristResultFragPages.tabsLastPosition = String.valueOf(tabsLastPosition);
            fihristResultFragPages.tabFilePath = model.tabFilePath;
            // Any open bubble is closed whenever a new page fragment is made.
            if (popupWindowShowAyet.isShowing()) {
                popupWindowShowAyet.dismiss();
            }
            return fihristResultFragPages;
        }

        /**
         * Zero pages when the model had no entries.
         */
        public int getCount() {
            return adapterPageList.size();
        }
    }

    /**
     * Shows the layout for one run of the slide animation and hides it again when the animation
     * ends; the repeat callback keeps it visible if the animation resource repeats.
     */
    public void gosterGizleNext(RelativeLayout rltLyt) {
        rltLyt.setVisibility(View.VISIBLE);
        Animation b = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_right);
        rltLyt.startAnimation(b);
        b.setAnimationListener(new Animation.AnimationListener() {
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
     * Same show-then-hide cycle as gosterGizleNext, using the opposite slide.
     */
    public void gosterGizlePrev(RelativeLayout rltLyt) {
        rltLyt.setVisibility(View.VISIBLE);
        Animation b = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_left);
        rltLyt.startAnimation(b);
        b.setAnimationListener(new Animation.AnimationListener() {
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
     * Same show-then-hide cycle, using the counter's own animation.
     */
    public void gosterGizleMiddle(RelativeLayout rltLyt) {
        rltLyt.setVisibility(View.VISIBLE);
        Animation b = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.anim_middle);
        rltLyt.startAnimation(b);
        b.setAnimationListener(new Animation.AnimationListener() {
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
     * Rows are entries of the form index#label#key; sureList is either quickAccessList itself or a
     * filtered copy of it.
     */
    public class AyetQuickAccessRVAdapter extends RecyclerView.Adapter<AyetQuickAccessViewHolder> {
        List<String> sureList;

        public AyetQuickAccessRVAdapter(List<String> sureList) {
            this.sureList = sureList;
        }

        @NonNull
        @Override
        public AyetQuickAccessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AyetQuickAccessViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ayet_quick_access_rv_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AyetQuickAccessViewHolder holder, @SuppressLint("RecyclerView") int pos) {
            // The row shows the label and carries the whole entry as its tag for the click
            // handler.
            holder.ayetNumberTv.setText(sureList.get(pos).split("#")[1]);
            holder.ayetNumberTv.setTag(sureList.get(pos));
            // lastClickedPosition is a row in the list shown, set by clicks, page changes and the
            // panel opening.
            if (lastClickedPosition == pos) {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
            } else {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_background));
            }
            // Returning false lets the click still fire. The touch-down point, with the view's
            // screen top added to y, places the bubble on that click.
            holder.ayetNumberTv.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("RtlHardcoded")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int screenLeftOfThisView = location[0];
                        int screenTopOfThisView = location[1];
                        getx = (int) event.getX();
                        gety = (int) event.getY() + screenTopOfThisView + v.getMeasuredState();
                    }
                    return false;
                }
            });
            holder.ayetNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new row is highlighted directly, and the previously highlighted row is
                    // rebound so it drops its highlight.
                    v.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
                    if (lastClickedPosition != -1) {
                        notifyItemChanged(lastClickedPosition);
                    }
                    // pos is the position captured when this row was bound.
                    lastClickedPosition = pos;
                    // The third field, the entry's key, selects the text row shown in the bubble.
                    int pageNo = Integer.parseInt(v.getTag().toString().split("#")[2]);
                    // The bubble takes three quarters of the screen width, 810 pixels on a
                    // 1080-pixel screen, and opens 130 pixels to the right of the touch point.
                    popupWindowShowAyet.setWidth(windowWidth - (windowWidth / 4));
                    popupWindowShowAyet.showAtLocation(parentLayout, Gravity.NO_GRAVITY, getx + 130, gety);
                    String bubbleAyetTextString = getOtherTextsFromDatabase("sahih_international", pageNo);
                    bubbleAyetTextView.setText(bubbleAyetTextString);
                    // The go button keeps the page index from the first field, which its click
                    // handler in initBubbleLayout reads back.
                    bubbleGoAyetBtn.setTag(v.getTag().toString().split("#")[0]);
                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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

        public AyetQuickAccessViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.quick_access_rv_item_root_layout);
            ayetNumberTv = itemView.findViewById(R.id.quick_access_ayet_numb_tv);
        }
    }

    /**
     * Toggles the panel. Both directions clear the search text, which through afterTextChanged
     * puts the full list back.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK")) {
                    if (quickAccessParentLayout.getVisibility() == View.GONE) {
                        quickAccessParentLayout.setVisibility(View.VISIBLE);
                        quickAccessSearchEdText.setText("");
                        CustomLinearLayoutManager mLayoutManager = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                        // With the list unfiltered, the current page index is also its row, so
                        // that row is scrolled into view and highlighted.
                        int ayetpoz = viewPager.getCurrentItem();
                        try {
                            mLayoutManager.scrollToPositionWithOffset(ayetpoz, 20);
                            lastClickedPosition = viewPager.getCurrentItem();
                            rvAdapter.notifyItemChanged(ayetpoz);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } else {
                        quickAccessParentLayout.setVisibility(View.GONE);
                        quickAccessSearchEdText.setText("");
                    }
                }
            }
        }
    }

    /**
     * Reads the whole table and moves to the row whose zero-based position equals page, so page 0
     * is the first row in the table's default order. When that row is reached and its first column
     * is not empty, it returns the third column followed by a label built from the second column;
     * it returns null when no cursor comes back.
     */
    private String getArabicTextFromDatabase(int page) {
        String selectQuery = "SELECT * FROM main.arabic_harekeli";
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast() && !cursor.isBeforeFirst()) {
                cursor.moveToPosition(page);
                String text0 = cursor.getString(0);
                String text1 = cursor.getString(1);
                String text2 = cursor.getString(2);
                if (cursor.getPosition() == page && !stringNullOrEmpty(text0)) {
                    cursor.close();
                    // Trace: a second column of "(2-7)" loses its parentheses to become "2-7", its
                    // two parts swap to "7-2", and the result is wrapped in the two escape
                    // characters. A value with no "-" throws on index 1.
                    String text1cıkarılmısı = text1.replace("(", "").replace(")", "");
                    String sureAdiDb = "\ufd3f" + text1cıkarılmısı.split("-")[1] + "-" + text1cıkarılmısı.split("-")[0] + "\ufd3e";
                    // Clears the flag that getItem set before the lookup.
                    MainActivity.isDatabaseInUse = false;
                    return text2 + " " + sureAdiDb;
                }
            }
        }
        return null;
    }

    /**
     * Same row-by-position read, from the table named by mealDb, which is placed directly into the
     * query. Returns the first and third columns as "first: third", or null when the third column
     * is empty or the row was not reached.
     */
    private String getOtherTextsFromDatabase(String mealDb, int page) {
        String selectQuery = "SELECT * FROM main." + mealDb;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        String cursorText = null;
        if (cursor != null) {
            cursor.moveToFirst();
            cursor.moveToPosition(page);
            String text0 = cursor.getString(0);
            String text1 = cursor.getString(1);
            String text2 = cursor.getString(2);
            // Two tables store their third column in a form that MainActivity.decrypt turns back
            // into text before it is checked.
            if (mealDb.equals("hamdi_donduren") || mealDb.equals("hasib_asutay")) {
                text2 = MainActivity.decrypt(text2);
            }
            if (cursor.getPosition() == page && !stringNullOrEmpty(text2)) {
                cursor.close();
                cursorText = text0 + ": " + text2;
                MainActivity.isDatabaseInUse = false;
                return cursorText;
            }
        }
        // Reached only when no text is returned; closes the cursor on that path.
        cursor.close();
        return null;
    }

    /**
     * Builds the bubble view and its popup once for each view creation, and looks up the text view
     * and go button inside the inflated bubble.
     */
    private void initBubbleLayout() {
        // BubbleView
        bubbleLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).
                inflate(R.layout.z_bubble_quick_access_layout, null);
        bubbleAyetTextView = bubbleLyt.getRootView().findViewById(R.id.bubble_popup_textview);
        bubbleGoAyetBtn = bubbleLyt.getRootView().findViewById(R.id.hatim_bubble_go_ayet_tv);

        // Popup creation and get the instance of the popup window
        popupWindowShowAyet = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubbleLyt);

        bubbleGoAyetBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"NotifyDataSetChanged", "SetTextI18n", "UseCompatLoadingForDrawables"})
            @Override
            public void onClick(View v) {
                if (popupWindowShowAyet.isShowing()) {
                    popupWindowShowAyet.dismiss();
                }
                // go to the selected page and hide quick access items
                int showtime = Integer.parseInt(v.getTag().toString());
                // The tag holds the page index that the row click stored.
                viewPager.setCurrentItem(showtime);
                // The search text is left as it is here; reopening the panel through the receiver
                // clears it.
                quickAccessParentLayout.setVisibility(View.GONE);
                // icon images changed
                Intent iiitsnt = new Intent();
                // Receivers of this action redraw the panel button images now that the panel is
                // closed.
                iiitsnt.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(iiitsnt);
            }
        });
    }

    /**
     * Linear layout manager whose scrolling can be switched off in both directions through
     * setScrollEnabled; the quick access list relies on it for scrollToPositionWithOffset.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean
                reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CustomLinearLayoutManager(Context context, AttributeSet attrs, int
                defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolling is allowed only when the flag is on and the base class allows that
            // direction.
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler,
                                     RecyclerView.State state) {
            // guard against IndexOutOfBoundsException thrown during layout
            try {
                // An IndexOutOfBoundsException from the base layout is dropped, and this layout
                // pass ends there.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
