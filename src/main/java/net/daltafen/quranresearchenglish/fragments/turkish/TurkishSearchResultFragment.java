/*
 * Shows the results of a text search as swipeable pages, one per distinct leading key of the
 * '#'-separated result entries, plus a quick-access panel. The panel lists ayah numbers, can be
 * filtered, and opens a bubble with an English text and a jump button. onCreate builds the page
 * keys and quick-access rows from the static model, and MyPageAdapter builds each page fragment on
 * demand, appending texts read from a read-only SQLite file. The ViewPager listener, the list
 * adapter, the bubble and the local broadcasts keep the selected page, the highlighted row and the
 * panel state in step. setDataModel must set the static model before onCreate runs, and
 * initBubbleLayout must run before the ViewPager builds its first page; the database handle shared
 * by both lookup methods is closed in onDestroy.
 */
package net.daltafen.quranresearchenglish.fragments.turkish;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.utils.LiteralFallbackPattern;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

/**
 * All input arrives through the static model rather than fragment arguments, so a recreated
 * fragment depends on that field still being set.
 */
public class TurkishSearchResultFragment extends Fragment {

    /**
     * Static, so every instance of this fragment reads and replaces the same model; onCreate,
     * getItem and onDestroy all dereference it.
     */
    public static ResultDataModel model;
    /**
     * Display width in pixels, read once in onCreate; the quick-access bubble is given three
     * quarters of it.
     */
    private int windowWidth = 0;
    private int windowHeight = 0;
    /**
     * Number of times the delayed arrow hint has run; the hint only runs while this is 0, so it
     * appears at most once per fragment instance.
     */
    int shownCount = 0;
    /**
     * Zero-based index of the current page: restored in onCreateView, updated on every page
     * selection, and handed as text to each page fragment when it is built.
     */
    int tabsLastPosition = 0;
    /**
     * Row index, in whichever list the quick-access adapter currently shows, that is drawn
     * highlighted; -1 means no row.
     */
    int lastClickedPosition = -1;
    /**
     * Set on ACTION_DOWN in a quick-access row and read by the click that follows, to place the
     * bubble.
     */
    private int getx = 0;
    private int gety = 0;
    /**
     * Set by getItem to field 1 of the last entry that matched the page being built, then copied
     * into that page.
     */
    String titleAyetNo;

    /**
     * Static page keys (field 0 of the entries), one per ViewPager page in order; its size is the
     * page count.
     */
    public static List<String> adapterPageList;
    /**
     * Static quick-access rows of the form 'pageIndex#field1#field0'; row i is added together with
     * page key i, so in the unfiltered list a row index equals its page index.
     */
    public static List<String> quickAccessList;
    MyPageAdapter pageAdapter;

    RecyclerView ayetQuickAccessRecyclerView;
    AyetQuickAccessRVAdapter rvAdapter;
    EditText quickAccessSearchEdText;
    BroadcastReceiver localBroadCastReceiver;
    FrameLayout quickAccessParentLayout;
    SQLiteDatabase myDatabase;
    PopupWindow popupWindowShowAyet;
    BubbleLayout bubbleLyt;
    TextView bubbleAyetTextView;
    TextView bubbleGoAyetBtn;
    ViewPager viewPager;

    RelativeLayout parentLayout;
    RelativeLayout arrowImageLayoutNext;
    TextView arrowNextTview;
    RelativeLayout arrowImageLayoutPrev;
    TextView arrowPrevTview;
    RelativeLayout arrowsMiddleLayout;
    TextView arrowsMiddleText;

    /**
     * Reads the display metrics of the system resources, not of the activity.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Fragment'a data set ediliyor...*/
    public void setDataModel(ResultDataModel model) {
        // Writes the static field, so the model is shared by all instances; it must be called
        // before the fragment is created because onCreate reads it.
        this.model = model;
    }

    @Override
    public void onResume() {
        // Registered on resume and removed on pause, so panel toggle broadcasts reach this
        // fragment only while it is resumed.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver((localBroadCastReceiver),
                new IntentFilter("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK")
        );
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Reads the static model as well, so it must still be set when the fragment is destroyed.
        if (model.dataList != null) {
            if(!MainActivity.isDatabaseInUse) {
                if (myDatabase != null) {
                    myDatabase.close();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per instance; registration happens only between onResume and onPause.
        localBroadCastReceiver = new LocalBroadcastReceiver();
        windowWidth = getScreenWidth();
        windowHeight = getScreenHeight();

        // Groups entries into pages: only runs of adjacent entries with the same field 0 merge,
        // and each run's row takes field 1 from its last entry. Example: keys 5,5,7 add nothing at
        // i=0 (5 equals 5); at i=1, 5 differs from 7 so key 5 becomes page 0 with row '0#..#5',
        // and key 7 is then added as page 1.
        adapterPageList = new ArrayList<>();
        quickAccessList = new ArrayList<>();
        if (model.dataList.size() >= 2) {
            int counter = 0;
            for (int i = 0; i < model.dataList.size() - 1; i++) {
                if (!model.dataList.get(i).split("#")[0].equals(model.dataList.get(i + 1).split("#")[0])) {
                    adapterPageList.add(model.dataList.get(i).split("#")[0]);
                    quickAccessList.add(counter + "#" + model.dataList.get(i).split("#")[1] + "#" + model.dataList.get(i).split("#")[0]);
                    counter++;
                }
                // At the last pair the final entry is always added, since it has no successor to
                // compare with; this closes the last run whether or not it equals its predecessor.
                if (i == model.dataList.size() - 2) {
                    adapterPageList.add(model.dataList.get(i + 1).split("#")[0]);
                    quickAccessList.add(counter + "#" + model.dataList.get(i + 1).split("#")[1] + "#" + model.dataList.get(i + 1).split("#")[0]);
                    counter++;
                }
            }
        } else if (model.dataList.size() == 1) {
            adapterPageList.add(model.dataList.get(0).split("#")[0]);
            quickAccessList.add("0" + "#" + model.dataList.get(0).split("#")[1] + "#" + model.dataList.get(0).split("#")[0]);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment_turkish_search, container, false);
        parentLayout = view.findViewById(R.id.turkish_result_fragment_parent);
        arrowImageLayoutNext = view.findViewById(R.id.page_arrows_next_layout);
        arrowNextTview = view.findViewById(R.id.page_arrows_next_tv);

        arrowImageLayoutPrev = view.findViewById(R.id.page_arrows_prev_layout);
        arrowPrevTview = view.findViewById(R.id.page_arrows_prev_tv);

        arrowsMiddleLayout = view.findViewById(R.id.page_arrows_middle_layout);
        arrowsMiddleText = view.findViewById(R.id.page_arrows_middle_tv);

        quickAccessParentLayout = view.findViewById(R.id.quick_access_tr_frm_lyt);
        quickAccessSearchEdText = view.findViewById(R.id.quick_access_search_edittext);
        viewPager = view.findViewById(R.id.turkish_result_fragment_viewpager);
        // Page fragments are built lazily by MyPageAdapter; an offscreen limit of 1 keeps one
        // neighbour on each side built.
        pageAdapter = new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1);

        ayetQuickAccessRecyclerView = view.findViewById(R.id.quick_access_recycler_view);
        rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
        // Rows are in page order, so an index into the unfiltered list is also a page index.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);
        ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
        ayetQuickAccessRecyclerView.setLayoutManager(layoutManager);

        /** Eğer kullanıcı listeyi farklı bir pozisyonda kapatmışsa liste açıldığında kaldığı yerden görsün. */
        int lastPosition = 0;
        // A stored entry is matched when it contains this tab's file path, and its field 1 is the
        // saved page index; the first match wins, so an entry whose field 1 is 3 reopens the
        // fourth page.
        if (MainActivity.mainTabsInTabPagesLastPositionList.size() > 0 && !stringNullOrEmpty(model.tabFilePath)) {
            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(model.tabFilePath)) {
                    lastPosition = Integer.parseInt(MainActivity.mainTabsInTabPagesLastPositionList.get(i).split("#")[1]);
                    tabsLastPosition = lastPosition;
                    break;
                }
            }
        }
        // Index 0 when nothing was saved for this tab.
        viewPager.setCurrentItem(lastPosition);
        ayetQuickAccessRecyclerView.scrollToPosition(lastPosition);

        /** Temada seçilen zemin rengi set ediliyor */
        int themeZeminRenk = MainActivity.getMainActivity().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", MainActivity.getMainActivity().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(), themeZeminRenk));

        /** ViewPager Listener */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                /** İlk açılışta sayfa okları 3 saniye sonra bir kez gösteriliyor */
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapterPageList.size() > 1) {
                            if (shownCount == 0) {
                                // From page 0 only the next arrow (reading 2) and the counter
                                // 'total/1' are shown.
                                if (tabsLastPosition == 0) {
                                    arrowNextTview.setText(String.valueOf(1 + 1));
                                    gosterGizleNext(arrowImageLayoutNext);
                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf(0 + 1));
                                    gosterGizleMiddle(arrowsMiddleLayout);
                                    shownCount++;
                                } else {
                                    // Labels are 1-based page numbers: from saved index 2 the
                                    // previous arrow reads 2, the next arrow 4, and with five
                                    // pages the counter reads '5/3'.
                                    arrowPrevTview.setText(String.valueOf(tabsLastPosition));
                                    gosterGizlePrev(arrowImageLayoutPrev);

                                    arrowNextTview.setText(String.valueOf((tabsLastPosition + 2)));
                                    gosterGizleNext(arrowImageLayoutNext);
                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf((tabsLastPosition + 1)));
                                    gosterGizleMiddle(arrowsMiddleLayout);
                                    shownCount++;
                                }
                            }
                        }
                    }
                }, 3000);
            }

            @Override
            public void onPageSelected(int position) {
                // Stored first, so the delayed hint and pages built afterwards see the new index.
                tabsLastPosition = position;
                // With a single page, neither arrows nor quick-access syncing happen.
                if (adapterPageList.size() > 1) {

                    /** İlk, son veya ara sayfaya göre oklar gösteriliyor */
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

                    /**  Swipe ile sayfa değiştirildiğinde quick access buton resmi güncelleniyor. */
                    if (quickAccessParentLayout.getVisibility() == View.GONE) {
                        TurkishSearchResultFragmentPages.isPressedM = false;
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(broadcastIntent);
                    }else {
                        TurkishSearchResultFragmentPages.isPressedM = true;
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(broadcastIntent);
                    }

                    // The cast holds because onCreateView installs a CustomLinearLayoutManager.
                    CustomLinearLayoutManager layoutManag = (CustomLinearLayoutManager)ayetQuickAccessRecyclerView.getLayoutManager();
                    try {
                        // The row that holds the selected page, in the list as shown, goes 20 px
                        // from the top. Any exception here is swallowed after the page has
                        // already changed.
                        int row = rvAdapter.sureList.indexOf(quickAccessList.get(position));
                        layoutManag.scrollToPositionWithOffset(row, 20);
                        // Stored as an index into the shown list, which is how onBindViewHolder
                        // compares it with listPos.
                        lastClickedPosition = row;
                        rvAdapter.notifyItemChanged(row);
                    } catch (Exception ex) {}
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /** Hızlı Erişim Search Edittext Listener */
        quickAccessSearchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query installs a fresh adapter over the full list; opening or closing
                // the panel clears the text and lands here.
                if (s.length() == 0) {
                    rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                } else {
                    // Each keystroke compiles a pattern from the whole query and installs a new
                    // adapter. Filtered rows keep their 'pageIndex#' prefix, so a row still leads
                    // to its own page even though its list position changes.
                    Pattern pt = LiteralFallbackPattern.compile(s.toString());
                    List<String> filteredList = new ArrayList<>();
                    for (int i = 0; i < quickAccessList.size(); i++) {

                        /** Ayet numarası kısmı aranan desenle kontrol ediliyor */
                        try {
                            Matcher mt = pt.matcher(quickAccessList.get(i).split("#")[1]);
                            boolean findStatus = mt.find();
                            if (findStatus) {
                                filteredList.add(quickAccessList.get(i));
                            }
                        }catch (Exception e){}
                    }
                    rvAdapter = new AyetQuickAccessRVAdapter(filteredList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });

        // Must run before any page is built, because getItem dismisses popupWindowShowAyet.
        initBubbleLayout();
        // Highlights the restored page's row; this works because the list is unfiltered here, so
        // the row index equals the page index.
        lastClickedPosition = lastPosition;
        rvAdapter.notifyItemChanged(lastPosition);
        ayetQuickAccessRecyclerView.scrollToPosition(lastPosition);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The same key is passed as dialogReferans, tying the dialog to the flag that suppresses
        // it; the dialog shows only while the flag is false or absent.
        boolean _booleanValuesNotShow = SP.getBoolean("_sonucSayafalariTrGirisHelp", false);
        if(!_booleanValuesNotShow) {
            YesNoDialogDoNotShowAgain dialog = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean no) {

                }
            });
            dialog.titleString = getString(R.string.arabic_arama_help_screen);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            dialog.dialogReferans = "_sonucSayafalariTrGirisHelp";
            dialog.setCancelable(false);
            dialog.show(getChildFragmentManager(), "tmmDlg");
        }
    }

    /**
     * Makes the layout visible, plays the slide_right animation on it and hides it again when the
     * animation ends, so the arrow only flashes; repeats keep it visible.
     */
    public void gosterGizleNext(final RelativeLayout rltLyt){
        rltLyt.setVisibility(View.VISIBLE);
        final Animation animSlide2 = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_right );
        rltLyt.startAnimation(animSlide2);
        animSlide2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) { }
            @Override
            public void onAnimationRepeat(Animation arg0) { rltLyt.setVisibility(View.VISIBLE); }
            @Override
            public void onAnimationEnd(Animation arg0) { rltLyt.setVisibility(View.GONE); }
        });
    }

    /**
     * Same flash as gosterGizleNext, using the slide_left animation for the previous-page arrow.
     */
    public void gosterGizlePrev(final RelativeLayout rltLyt){
        rltLyt.setVisibility(View.VISIBLE);
        final Animation animSlide2 = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_left );
        rltLyt.startAnimation(animSlide2);
        animSlide2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) { }
            @Override
            public void onAnimationRepeat(Animation arg0) { rltLyt.setVisibility(View.VISIBLE); }
            @Override
            public void onAnimationEnd(Animation arg0) { rltLyt.setVisibility(View.GONE); }
        });
    }

    /**
     * Same flash, using anim_middle for the 'total/current' counter.
     */
    public void gosterGizleMiddle(final RelativeLayout rltLyt){
        rltLyt.setVisibility(View.VISIBLE);
        final Animation animSlide2 = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.anim_middle );
        rltLyt.startAnimation(animSlide2);
        animSlide2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) { }
            @Override
            public void onAnimationRepeat(Animation arg0) { rltLyt.setVisibility(View.VISIBLE); }
            @Override
            public void onAnimationEnd(Animation arg0) { rltLyt.setVisibility(View.GONE); }
        });
    }

    /**
     * Builds each page fragment from the entries whose field 0 equals that page's key;
     * FragmentPagerAdapter calls getItem only for positions it has no fragment for yet.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Scans every entry, not just adjacent ones, so all entries sharing a key anywhere in
            // the list land on that page.
            List<String> filteredArrayList = new ArrayList<>();
            for (int p = 0; p < model.dataList.size(); p++) {

                if (model.dataList.get(p).split("#")[0].equals(adapterPageList.get(i))) {
                    titleAyetNo = model.dataList.get(p).split("#")[1];
                    // Field 3 names the source table. Arabic entries get the text from the
                    // arabic_harekeli table appended, any other table except the three excluded
                    // below gets its own row text appended, and entries from those three tables
                    // are left off the page.
                    if (!model.dataList.get(p).split("#")[3].equals("arabic_harekesiz") && !model.dataList.get(p).split("#")[3].equals("arabic_harekeli")) {
                        // isDatabaseInUse is true while this entry is handled. onDestroy closes
                        // the database only while it is false.
                        MainActivity.isDatabaseInUse = true;
                        if (!model.dataList.get(p).split("#")[3].equals("eng_mmpicktall") && !model.dataList.get(p).split("#")[3].equals("eng_abdyusufali")
                        && !model.dataList.get(p).split("#")[3].equals("suat_yildirim")) {
                            // Field 0 doubles as the zero-based row index in the table; the
                            // appended text becomes the entry's last '#' field.
                            String otherTexts = getOtherTextsFromDatabase(model.dataList.get(p).split("#")[3], Integer.parseInt(model.dataList.get(p).split("#")[0]));
                            filteredArrayList.add(model.dataList.get(p) + "#" + otherTexts);
                        }
                    } else {
                        MainActivity.isDatabaseInUse = true;
                        String arabicText = getArabicTextFromDatabase(Integer.parseInt(model.dataList.get(p).split("#")[0]));
                        filteredArrayList.add(model.dataList.get(p) + "#" + arabicText);
                    }
                    // Reset after every matching entry, whichever branch ran.
                    MainActivity.isDatabaseInUse = false;
                }
            }

            // The page receives its entries and settings through public fields; pageNumber is
            // 1-based, so i=0 gives '1'.
            TurkishSearchResultFragmentPages otherFr = new TurkishSearchResultFragmentPages();
            otherFr.ayetList = filteredArrayList;
            otherFr.regexPattern = model.regexPattern;
            otherFr.pageNumber = String.valueOf(i + 1);
            otherFr.toplamBulunanAyet = model.totalAyahFound;
            otherFr.tabName = model.tabName;
            otherFr.resultTabType = "RESULT_TURKISH_SEARCH";
            otherFr.resultReferans = "mainResult";
            otherFr.titleAyetNo = titleAyetNo;
            // A snapshot of the index at build time; later page changes do not update fragments
            // that are already built.
            otherFr.tabsLastPosition = String.valueOf(tabsLastPosition);
            otherFr.tabFilePath = model.tabFilePath;

            // Building a page closes any open bubble.
            if (popupWindowShowAyet.isShowing()) {
                popupWindowShowAyet.dismiss();
            }
            return otherFr;
        }
        @Override
        public int getCount() {
            // Page count equals the number of page keys, zero when the model has no entries.
            return adapterPageList.size();
        }
    }

    /**
     * Null and the empty string both count as empty.
     */
    private boolean stringNullOrEmpty(String stringName) {
        if (stringName == null) {
            return true;
        } else if (stringName.isEmpty() || stringName.equals("")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns the text of zero-based row ayetSıra of the arabic_harekeli table followed by its
     * reformatted column 1 label, or null when the table is empty.
     */
    private String getArabicTextFromDatabase(int ayetSıra) {

        // The database file is DB/daltafen_meal_db.db under the app's files directory, opened
        // read-only.
        File databaseYolu = new File(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/", "daltafen_meal_db.db");
        // A lookup opens the database only when myDatabase holds no open handle. onDestroy
        // closes that handle.
        if (myDatabase == null || !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(databaseYolu.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        // Selects the whole table and then seeks by row position, so the result depends on the
        // table's row order, not on a key column.
        String aranacakTablo = "SELECT * FROM main." + "arabic_harekeli";

        Cursor kurs = myDatabase.rawQuery(aranacakTablo, null);
        String arrayName = "";
        if (kurs != null) {
            // After a successful moveToFirst the cursor is not before the first row, so the first
            // pass jumps straight to row ayetSıra.
            kurs.moveToFirst();
            while (!kurs.isAfterLast()) {
                if (!kurs.isBeforeFirst()) {
                    kurs.moveToPosition(ayetSıra);
                    String sureNo = kurs.getString(0);
                    String suraName = kurs.getString(1);
                    String arrayAyet = kurs.getString(2);
                    int row = kurs.getPosition();
                    if (row == ayetSıra) {
                        if (!stringNullOrEmpty(sureNo)) {
                            kurs.close();
                            // Column 1 loses its parentheses, its two '-' halves are swapped, and
                            // the result is wrapped in the two Unicode ornate parenthesis
                            // characters: '(A-B)' becomes 'B-A' inside the ornaments.
                            suraName = suraName.replace("(", "").replace(")", "");
                            arrayName = suraName.split("-")[1] + "-" + suraName.split("-")[0];
                            arrayName = "\uFD3F" + arrayName + "\uFD3E";
                            // Clears the shared in-use flag on success; getItem also clears it
                            // after each entry.
                            MainActivity.isDatabaseInUse = false;
                            return arrayAyet + " " + arrayName;
                        }
                    }
                }
                kurs.moveToNext();
            }
            kurs.close();
        }
        return null;
    }

    /**
     * Returns 'column0: column2' for zero-based row ayetSira of the named table, or null when that
     * row's text is empty.
     */
    private String getOtherTextsFromDatabase(String tableName, int ayetSira) {

        File databaseYolu = new File(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/", "daltafen_meal_db.db");
        if (myDatabase == null || !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(databaseYolu.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        // The table name comes from the caller: an entry's field 3 in getItem, or the fixed
        // sahih_international table for the bubble.
        String aranacakTablo = "SELECT * FROM main." + tableName;

        String sureNo2 = "";
        String sureName2 = "";
        String ayetName2 = "";

        Cursor kurs = myDatabase.rawQuery(aranacakTablo, null);

        if (kurs != null) {
            kurs.moveToFirst();
            // Positions are zero-based, so ayetSira 0 reads the first row.
            kurs.moveToPosition(ayetSira);
            sureNo2 = kurs.getString(0);
            sureName2 = kurs.getString(1);
            ayetName2 = kurs.getString(2);
            /** Bu tablolardaki metinler şifreli saklandığı için çözülüyor */
            if(tableName.equals("hamdi_donduren") || tableName.equals("hasib_asutay")) {
                ayetName2 = MainActivity.decrypt(ayetName2);
            }

            int row = kurs.getPosition();
            if (row == ayetSira) {
                if (!stringNullOrEmpty(ayetName2)) {
                    MainActivity.isDatabaseInUse = false;
                    kurs.close();
                    // For a row with column 0 'X' and text 'T' this returns 'X: T'; column 1 is
                    // read but not used in the result.
                    return sureNo2 + ": " + ayetName2;
                }
            }
        }
        kurs.close();
        return null;
    }

    /**
     * Adapter over quick-access rows ('pageIndex#field1#field0'); filtering replaces the whole
     * adapter instead of changing sureList.
     */
    public class AyetQuickAccessRVAdapter extends RecyclerView.Adapter<AyetQuickAccessViewHolder> {

        List<String> sureList;

        public AyetQuickAccessRVAdapter(List<String> sureList) {
            this.sureList = sureList;
        }

        @NonNull
        @Override
        public AyetQuickAccessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ayet_quick_access_rv_item_layout, parent, false);
            return new TurkishSearchResultFragment.AyetQuickAccessViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final AyetQuickAccessViewHolder holder, @SuppressLint("RecyclerView") final int listPos) {
            // The row shows field 1 and carries the full row string as its tag, which the click
            // handler splits.
            holder.ayetNumberTv.setText(sureList.get(listPos).split("#")[1]);
            holder.ayetNumberTv.setTag(sureList.get(listPos));

            // The background is set on every bind, so a recycled holder never keeps another row's
            // highlight.
            if (lastClickedPosition == listPos) {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
            } else {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_background));
            }
            // Returns false so the touch still reaches the click listener, which uses the
            // coordinates stored here.
            holder.ayetNumberTv.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        //Initial coordinates of the View
                        getx = location[0];
                        gety = location[1];
                        //The touch-point coordinates have to be added
                        getx = (int) event.getX();
                        gety = gety + v.getMeasuredState() + (int) event.getY();
                    }
                    return false;
                }
            });
            holder.ayetNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** Yeni tıklanan item arka planı güncelleniyor */
                    v.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
                    // Rebinding the previous position lets it redraw with the normal background;
                    // the clicked view is repainted directly.
                    if (lastClickedPosition != -1) {
                        notifyItemChanged(lastClickedPosition);
                    }
                    /** son tıklanan index set ediliyor. */
                    lastClickedPosition = listPos;


                    // Field 2 is the entry's field 0, the zero-based row index used for the
                    // English lookup.
                    final String ayetNumbText = v.getTag().toString().split("#")[2];
                    final int ayetNumber = Integer.parseInt(ayetNumbText);

                    // The bubble is three quarters of the display width, so 1080 px gives 1080 -
                    // 270 = 810 px; it is placed 130 px to the right of the recorded touch x.
                    popupWindowShowAyet.setWidth(windowWidth - (windowWidth / 4));
                    popupWindowShowAyet.showAtLocation(parentLayout, Gravity.NO_GRAVITY, getx + 130, gety);
                    // The text arrives in 'column0: column2' form from the sahih_international
                    // table.
                    String ayetİngilizce = getOtherTextsFromDatabase("sahih_international", ayetNumber);
                    bubbleAyetTextView.setText(ayetİngilizce);
                    // The go button is tagged with field 0 of the row, which is the page index it
                    // will open.
                    bubbleGoAyetBtn.setTag(v.getTag().toString().split("#")[0]);
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sureList.size();
        }
    }

    /**
     * Holds the row's root layout and the text view that shows the ayah number.
     */
    public class AyetQuickAccessViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        TextView ayetNumberTv;

        public AyetQuickAccessViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.quick_access_rv_item_root_layout);
            ayetNumberTv = itemView.findViewById(R.id.quick_access_ayet_numb_tv);
        }
    }

    /** Hızlı erişim ayet balonu hazırlanıyor */
    private void initBubbleLayout() {
        /** Bubble layout açılıyor, içindeki textbox ve butonla birlikte. */
        bubbleLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_quick_access_layout, null);
        // The bubble view is inflated with the application context and no parent; the single popup
        // built around it is reused for every row click and dismissed by getItem and by the go
        // button.
        bubbleAyetTextView = (TextView) bubbleLyt.getRootView().findViewById(R.id.bubble_popup_textview);
        bubbleGoAyetBtn = (TextView) bubbleLyt.getRootView().findViewById(R.id.hatim_bubble_go_ayet_tv);
        popupWindowShowAyet = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubbleLyt);
        bubbleGoAyetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (popupWindowShowAyet.isShowing()) {
                    popupWindowShowAyet.dismiss();
                }
                /** Butona sayfa pozisyonu tag edilmiş */
                int tabPosition = Integer.parseInt(view.getTag().toString());
                // When the page changes, onPageSelected updates the arrows and the highlighted
                // row.
                viewPager.setCurrentItem(tabPosition);
                /** Hızlı Erişim Butonu Resmini Değiştir \ Hızlı Erişim Paneli Kapat */
                quickAccessParentLayout.setVisibility(View.GONE);
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
            }
        });
    }

    /**
     * Recycler viewi kaydırılabilir ve kaydırılamaz mod için kullanıyoruz.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        /**
         * When false, the list refuses scrolling in both directions.
         */
        public boolean isScrollEnabled = true;


        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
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

        /** Yerleşim sırasında oluşan IndexOutOfBoundsException yok sayılıyor */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /** Local Broadcast, Hızı Erişim Butonu tıklandığında çağırılıyor. */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the panel toggle action is handled; null intents and other actions are ignored.
            if (intent != null) {
                if (intent.getAction() != null) {

                    /** QUICK ACCESS BUTTON BUTTON TIKLANDI; HIZLI ERIŞIM LAYOUT OPEN - CLOSE */
                    if (intent.getAction().equals("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK")) {
                        if (quickAccessParentLayout.getVisibility() == View.GONE) {
                            quickAccessParentLayout.setVisibility(View.VISIBLE);
                            // Clearing the text runs afterTextChanged with an empty query, which
                            // installs a full-list adapter before the scroll below, so the current
                            // page index is also the row index.
                            quickAccessSearchEdText.setText("");

                            /** hızlı erişim kaydır, hızlı erişim seçildi */
                            CustomLinearLayoutManager layoutManag = (CustomLinearLayoutManager)ayetQuickAccessRecyclerView.getLayoutManager();
                            int visiblePage = viewPager.getCurrentItem();
                            try {
                                layoutManag.scrollToPositionWithOffset(visiblePage, 20);
                                lastClickedPosition = visiblePage;
                                rvAdapter.notifyItemChanged(visiblePage);
                            } catch (Exception ex) {}

                        } else {
                            // Closing also resets the filter, so the list is unfiltered until new
                            // text is typed.
                            quickAccessParentLayout.setVisibility(View.GONE);
                            quickAccessSearchEdText.setText("");
                        }
                    }
                }
            }
        }
    }

}
