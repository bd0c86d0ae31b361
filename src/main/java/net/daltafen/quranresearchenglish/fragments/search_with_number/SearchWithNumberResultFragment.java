/*
 * Shows the results of a search by ayah number as swipeable pages beside a filterable quick-access
 * list. Each page holds one run of adjacent '#'-delimited result rows that share a leading key.
 * The static model must be set through setDataModel before onCreate, which builds the page keys
 * and list entries that both adapters read. The pager adapter builds each page on demand and adds
 * Arabic or translation text read from a local SQLite file through one shared handle. Page changes
 * flash arrow and counter hints and move the list highlight. A tapped list row opens a bubble with
 * English text and a button that jumps to its page.
 */
package net.daltafen.quranresearchenglish.fragments.search_with_number;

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
import java.util.Objects;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.utils.LiteralFallbackPattern;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

public class SearchWithNumberResultFragment extends Fragment {
    /**
     * Static, so every instance shares it. setDataModel writes it and onCreate reads it, so it
     * must be set before the fragment is created. Each dataList row is split on '#': field 0 is
     * the key, used both as page key and as database row index; field 1 is the label shown in the
     * list; field 3 names the text table.
     */
    public static ResultDataModel model;
    RelativeLayout arrowImageLayoutNext;
    TextView arrowNextTview;
    RelativeLayout arrowImageLayoutPrev;
    TextView arrowPrevTview;
    RelativeLayout arrowsMiddleLayout;
    TextView arrowsMiddleText;
    FrameLayout quickAccessParentLayout;
    EditText quickAccessSearchEdText;
    /**
     * One entry per page, holding the key whose rows go on that page; its size is the page count.
     */
    public static List<String> adapterPageList;
    /**
     * Entries take the form "pageIndex#label#key", in page order, so in the unfiltered list a
     * row's index equals its page index.
     */
    public static List<String> quickAccessList;
    ViewPager viewPager;
    MyPageAdapter pageAdapter;
    String titleAyetNo;
    /**
     * Zero-based page to restore, or the last selected page. The delayed hint runnable reads it,
     * and each page fragment receives it as a string.
     */
    int tabsLastPosition = 0;
    AyetQuickAccessRVAdapter rvAdapter;
    RecyclerView ayetQuickAccessRecyclerView;
    private int windowWidth = 0;
    private int windowHeight = 0;
    BubbleLayout bubbleLyt;
    PopupWindow popupWindowShowAyet;
    TextView bubbleAyetTextView, bubbleGoAyetBtn;
    SQLiteDatabase myDatabase;
    BroadcastReceiver localBroadCastReceiver;
    RelativeLayout parentLayout;
    /**
     * Adapter row drawn highlighted, or -1 for none. It indexes whichever list the current adapter
     * holds, not the page list.
     */
    int lastClickedPosition = -1;
    /**
     * Last touch point, used to place the bubble popup: x within the touched view, y nearer to
     * screen coordinates. It is set on ACTION_DOWN, before the click handler reads it.
     */
    private int getx = 0;
    private int gety = 0;

    /**
     * Uses the system display metrics, so the size is the whole screen's and does not depend on
     * this fragment being attached.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private boolean stringNullOrEmpty(String string) {
        return (string == null || string.isEmpty());
    }

    /**
     * Writes the static field, so every instance and any fragment created later see the value.
     */
    public void setDataModel(ResultDataModel model){
        this.model=model;
    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so the panel toggle broadcast is handled only
        // while the fragment is resumed.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver((localBroadCastReceiver), new IntentFilter("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK"));
        super.onResume();
    }
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // The handle stays open while a read has raised MainActivity.isDatabaseInUse, a flag
        // shared across the app.
        if(!MainActivity.isDatabaseInUse) {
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
        windowWidth=getScreenWidth();
        windowHeight=getScreenHeight();
        adapterPageList=new ArrayList<>();
        quickAccessList=new ArrayList<>();

        // one page per distinct ayah number, in the order the results come
        int pageCounter=0;
        // Trace keys [5,5,7]. At g5=0 the two 5s match, so nothing is added. At g5=1 the 5 differs
        // from 7, so 5 becomes page 0, and because g5 is the last pair index the final 7 is added
        // as page 1. Only adjacent rows are compared, so a key that reappears after a different
        // one gets a second page. An empty dataList gives no pages.
        if(model.dataList.size()>=2) {
            for(int g5=0;g5<model.dataList.size()-1;g5++) {
                if(!model.dataList.get(g5).split("#")[0].equals(model.dataList.get(g5+1).split("#")[0])) {
                    adapterPageList.add(model.dataList.get(g5).split("#")[0]);
                    // Each entry records its page index, the label from field 1 and the key. The
                    // label is what the list shows and what the search filters.
                    quickAccessList.add(pageCounter+"#"+model.dataList.get(g5).split("#")[1]+"#"+model.dataList.get(g5).split("#")[0]);
                    pageCounter=pageCounter+1;
                }
                if(g5==model.dataList.size()-2) {
                    adapterPageList.add(model.dataList.get(g5+1).split("#")[0]);
                    quickAccessList.add(pageCounter+"#"+model.dataList.get(g5+1).split("#")[1]+"#"+model.dataList.get(g5+1).split("#")[0]);
                    pageCounter=pageCounter+1;
                }
            }
        }else if(model.dataList.size()==1){
            adapterPageList.add(model.dataList.get(0).split("#")[0]);
            quickAccessList.add(pageCounter +"#"+model.dataList.get(0).split("#")[1]+"#"+model.dataList.get(0).split("#")[0]);
        }
    }

    /**
     * Counts delayed hint runs; once it is non-zero, the startup hints posted from onPageScrolled
     * no longer show.
     */
    int say = 0 ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.result_fragment_search_with_number, container, false);

        parentLayout = view.findViewById(R.id.search_with_number_result_fragment_parent);

        arrowImageLayoutNext = view.findViewById(R.id.page_arrows_next_layout);
        arrowNextTview = view.findViewById(R.id.page_arrows_next_tv);

        arrowImageLayoutPrev = view.findViewById(R.id.page_arrows_prev_layout);
        arrowPrevTview = view.findViewById(R.id.page_arrows_prev_tv);

        arrowsMiddleLayout = view.findViewById(R.id.page_arrows_middle_layout);
        arrowsMiddleText = view.findViewById(R.id.page_arrows_middle_tv);

        quickAccessParentLayout=view.findViewById(R.id.quick_access_tr_frm_lyt);
        quickAccessSearchEdText=view.findViewById(R.id.quick_access_search_edittext);

        viewPager=view.findViewById(R.id.search_with_number_result_fragment_viewpager);
        // The child fragment manager is used because the pages are nested fragments owned by this
        // fragment.
        pageAdapter=new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // One page on each side is kept alive, so getItem, and the database reads in it, also run
        // for the neighbours of the shown page.
        viewPager.setOffscreenPageLimit(1);

        ayetQuickAccessRecyclerView = view.findViewById(R.id.quick_access_recycler_view);
        // The list starts with the full quickAccessList. The search watcher later swaps in new
        // adapters, and rvAdapter points at whichever one is current.
        rvAdapter=new AyetQuickAccessRVAdapter(quickAccessList);
        CustomLinearLayoutManager layoutManager=new CustomLinearLayoutManager(MainActivity.getMainActivity(), RecyclerView.VERTICAL,false);
        ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
        ayetQuickAccessRecyclerView.setLayoutManager(layoutManager);

        // Entries in MainActivity.mainTabsInTabPagesLastPositionList are split on '#' with the
        // page in field 1. The first entry containing this tab's file path sets the page to
        // restore, so an entry ending "#4" restores page 4. With an empty list, no path or no
        // match, page 0 is shown.
        int desiredPage=0;
        if(MainActivity.mainTabsInTabPagesLastPositionList.size()>0) {
            if(!stringNullOrEmpty(model.tabFilePath)) {
                for(int g=0;g<MainActivity.mainTabsInTabPagesLastPositionList.size();g++) {
                    if(MainActivity.mainTabsInTabPagesLastPositionList.get(g).contains(model.tabFilePath)) {
                        desiredPage=Integer.parseInt(MainActivity.mainTabsInTabPagesLastPositionList.get(g).split("#")[1]);
                        tabsLastPosition= Integer.parseInt(MainActivity.mainTabsInTabPagesLastPositionList.get(g).split("#")[1]);
                        break;
                    }
                }
            }
        }
        viewPager.setCurrentItem(desiredPage);

        // The theme setting's text before the first '#' is looked up as the name of a color
        // resource in this package, and that color becomes the background.
        int drawableResId = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(),drawableResId));

        // The swipe help toast appears only when the help setting is on.
        if (SettingsParameters._helpBilgilendirmeOnOff) {
            MainActivity.showToast(getResources().getString(R.string.to_see_others_swipe), Gravity.TOP, 0, 3 * 100);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times, and each call posts its own runnable to run 3
                // seconds later. The say counter makes only the first runnable to run show the
                // startup hints, and only when there is more than one page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(adapterPageList.size()>1){
                            if(say==0){
                                // Hints use 1-based numbers. On page 0 of 10, the next arrow reads
                                // 2 and the counter reads "10/1". For a restored page,
                                // tabsLastPosition 3 gives prev 3, next 5 and counter "10/4".
                                if(tabsLastPosition==0){
                                    arrowNextTview.setText(String.valueOf(2));
                                    gosterGizleNext(arrowImageLayoutNext);
                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size())+"/"+1);
                                    gosterGizleMiddle(arrowsMiddleLayout);
                                    say++;
                                }
                                else{
                                    String nextNextPageNo=String.valueOf(tabsLastPosition+1);
                                    String nextPageNo=String.valueOf(tabsLastPosition+2);
                                    arrowPrevTview.setText(String.valueOf(tabsLastPosition));
                                    gosterGizlePrev(arrowImageLayoutPrev);
                                    arrowNextTview.setText(String.valueOf(nextPageNo));
                                    gosterGizleNext(arrowImageLayoutNext);
                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size())+"/"+nextNextPageNo);
                                    gosterGizleMiddle(arrowsMiddleLayout);
                                    say++;
                                }
                            }
                        }
                    }
                }, 3000);
            }
            @Override
            public void onPageSelected(int position) {
                // Recorded so that a pending startup hint and pages built later see the current
                // page.
                tabsLastPosition=position;
                if(adapterPageList.size()>1){
                    // The first and last pages show only the arrow that leads somewhere, and
                    // middle pages show both. Arrows show the neighbours' 1-based numbers: at
                    // position 4 the prev arrow reads 4, next reads 6, and the counter reads
                    // "total/5".
                    if(position==0){
                        arrowNextTview.setText(String.valueOf(position+2));
                        gosterGizleNext(arrowImageLayoutNext);
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size())+"/"+String.valueOf(position+1));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    }else if(position== adapterPageList.size()-1){
                        arrowPrevTview.setText(String.valueOf(position));
                        gosterGizlePrev(arrowImageLayoutPrev);
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size())+"/"+String.valueOf(position+1));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    }else{
                        gosterGizleNext(arrowImageLayoutNext);
                        arrowNextTview.setText(String.valueOf(position+2));
                        gosterGizlePrev(arrowImageLayoutPrev);
                        arrowPrevTview.setText(String.valueOf(position));
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size())+"/"+String.valueOf(position+1));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    }

                    // Tells the pages fragment whether the panel is open, with isPressedM true
                    // when it is visible. Then it broadcasts so the button images match the panel
                    // state.
                    if(quickAccessParentLayout.getVisibility()==RelativeLayout.GONE) {
                        SearchWithNumberResultFragmentPages.isPressedM =false;
                        Intent broadCastIntent = new Intent();
                        broadCastIntent.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadCastIntent);
                    }else {
                        SearchWithNumberResultFragmentPages.isPressedM =true;
                        Intent broadCastIntent = new Intent();
                        broadCastIntent.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadCastIntent);
                    }

                    // This scrolls the quick-access list to the row that holds the page, in the
                    // list as shown.
                    CustomLinearLayoutManager layoutManager=(CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                    try{
                        // While a filter is active, the page's entry may be missing from the shown
                        // list. Any exception here is ignored, so the page change still completes.
                        int row=rvAdapter.sureList.indexOf(quickAccessList.get(position));
                        layoutManager.scrollToPositionWithOffset(row,20);
                        lastClickedPosition=row;
                        rvAdapter.notifyItemChanged(lastClickedPosition);
                    }catch(Exception e){}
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
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restores the full list with a new adapter.
                if(s.length()==0){
                    rvAdapter=new AyetQuickAccessRVAdapter(quickAccessList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }else{
                    String pattern=s.toString();
                    // The typed text is used as a regular expression, or as a literal when it is
                    // not a valid one. It is matched with find() against the label field only.
                    Pattern mpattern = LiteralFallbackPattern.compile(pattern);
                    // Only field 1, the label, is searched, so typing "1" keeps every entry whose
                    // label contains a 1. An exception while matching drops only that entry. The
                    // filtered list gets its own adapter, so later rvAdapter lookups use filtered
                    // row indices.
                    List<String> resultList=new ArrayList<>();
                    for(int g=0;g<quickAccessList.size();g++){
                        try{
                            if (mpattern.matcher(quickAccessList.get(g).split("#")[1]).find()) {
                                resultList.add(quickAccessList.get(g));
                            }
                        }catch(Exception e){}
                    }
                    rvAdapter=new AyetQuickAccessRVAdapter(resultList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });

        // getItem calls popupWindowShowAyet.isShowing(), so the popup has to be created here,
        // before the pager first builds its pages.
        initBubbleLayout();
        // In the unfiltered list, row index equals page index, so the restored page's row is
        // highlighted and scrolled into view.
        lastClickedPosition=desiredPage;
        rvAdapter.notifyItemChanged(desiredPage);
        ayetQuickAccessRecyclerView.scrollToPosition(desiredPage);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the layout, plays a one-shot slide animation and hides the layout again when the
     * animation ends, so the arrow only flashes. The repeat callback keeps the layout visible if
     * the animation resource repeats.
     */
    public void gosterGizleNext(RelativeLayout rltLyt){
        rltLyt.setVisibility(RelativeLayout.VISIBLE);
        Animation slide= AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_right);
        rltLyt.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                rltLyt.setVisibility(RelativeLayout.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
                rltLyt.setVisibility(RelativeLayout.VISIBLE);
            }
            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
    }
    /**
     * Same steps as gosterGizleNext, with the left slide animation for the previous-page arrow.
     */
    public void gosterGizlePrev(RelativeLayout rltLyt){
        rltLyt.setVisibility(RelativeLayout.VISIBLE);
        Animation slide= AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_left);
        rltLyt.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                rltLyt.setVisibility(RelativeLayout.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
                rltLyt.setVisibility(RelativeLayout.VISIBLE);
            }
            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
    }
    /**
     * Same steps as gosterGizleNext, with the middle animation for the page counter.
     */
    public void gosterGizleMiddle(RelativeLayout rltLyt){
        rltLyt.setVisibility(RelativeLayout.VISIBLE);
        Animation slide= AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.anim_middle);
        rltLyt.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                rltLyt.setVisibility(RelativeLayout.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
                rltLyt.setVisibility(RelativeLayout.VISIBLE);
            }
            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    /**
     * Builds page fragments from the static lists; getCount follows adapterPageList, which
     * onCreate builds.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return adapterPageList.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Scans every result row, not just one run, so a page gets all rows whose key equals
            // its page key. titleAyetNo ends up as the label of the last such row.
            List<String> ayetVeMealList=new ArrayList<>();
            for(int g=0;g<model.dataList.size();g++){
                if(model.dataList.get(g).split("#")[0].equals(adapterPageList.get(position))){
                    titleAyetNo=model.dataList.get(g).split("#")[1];
                    // Rows for either Arabic table are read from the arabic_harekeli table. Rows
                    // for the three tables named below are left off the page, and any other table
                    // name is read as given. Each kept row gets '#' plus the fetched text
                    // appended, even when the getter returns null.
                    if(model.dataList.get(g).split("#")[3].equals("arabic_harekesiz")||model.dataList.get(g).split("#")[3].equals("arabic_harekeli")) {
                        // The flag is raised before the read and cleared by the getters when the
                        // read ends. onDestroy closes the database only while the flag is
                        // false.
                        MainActivity.isDatabaseInUse=true;
                        String arabicText=getArabicTextFromDatabase(Integer.parseInt(model.dataList.get(g).split("#")[0]));
                        ayetVeMealList.add(model.dataList.get(g)+"#"+arabicText);
                    }else {
                        if(!model.dataList.get(g).split("#")[3].equals("eng_mmpicktall") && !model.dataList.get(g).split("#")[3].equals("eng_abdyusufali") && !model.dataList.get(g).split("#")[3].equals("suat_yildirim")){
                            MainActivity.isDatabaseInUse=true;
                            String otherText=getOtherTextsFromDatabase(model.dataList.get(g).split("#")[3],Integer.parseInt(model.dataList.get(g).split("#")[0]));
                            ayetVeMealList.add(model.dataList.get(g)+"#"+otherText);
                        }
                    }
                }
            }
            // The page receives its rows, the search pattern, its 1-based page number, the found
            // count, tab details and tabsLastPosition as a string.
            SearchWithNumberResultFragmentPages tabSonuc=new SearchWithNumberResultFragmentPages();
            tabSonuc.ayetList=ayetVeMealList;
            tabSonuc.regexPattern=model.regexPattern;
            tabSonuc.pageNumber=String.valueOf(position+1);
            tabSonuc.toplamBulunanAyet=model.totalAyahFound;
            tabSonuc.tabName=model.tabName;
            tabSonuc.resultTabType="RESULT_SEARCH_WITH_NUMBER";
            tabSonuc.resultReferans="mainResult";
            tabSonuc.titleAyetNo=titleAyetNo;
            tabSonuc.tabsLastPosition=String.valueOf(tabsLastPosition);
            tabSonuc.tabFilePath=model.tabFilePath;
            // This also runs when a neighbouring page is built for the first time, so a swipe can
            // close the bubble.
            if(popupWindowShowAyet.isShowing()) {
                popupWindowShowAyet.dismiss();
            }
            return tabSonuc;
        }
    }

    /**
     * Returns the Arabic text of row ayetNumber followed by its reference, or null when that row
     * is not taken. The cursor covers the whole table and is positioned directly, so ayetNumber is
     * a zero-based row index, not a key lookup.
     */
    private String getArabicTextFromDatabase(int ayetNumber) {
        String sureAyetNumText = "";
        String arabicText = null;
        String arabicHarekesiz = "\uFD3F";
        String arabicHarekesizFinish = "\uFD3E";
        // The handle is opened once and reused by later calls. onDestroy closes it.
        if (myDatabase == null || !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db", null, SQLiteDatabase.OPEN_READONLY);
        }
        Cursor c = myDatabase.rawQuery("SELECT * FROM " + "main" + "." + "arabic_harekeli", null);

        if (c != null) {
            c.moveToFirst();  //Move to first row
            while (!c.isAfterLast()
                    && !c.isBeforeFirst()) {
                c.moveToPosition(ayetNumber);
                sureAyetNumText = c.getString(0);
                String sureAyetNumText2 = c.getString(1);
                String arabicTextHarekeli = c.getString(2);

                // The text is taken only when the cursor really landed on the row and column 0 is
                // not empty. The cursor is closed before the break, which is why the isClosed
                // check follows the loop.
                if (c.getPosition() == ayetNumber) {
                    if (!stringNullOrEmpty(sureAyetNumText)) {
                        Objects.requireNonNull(c).close();
                        // Column 1 holds a reference like "(A-B)". The parentheses are dropped and
                        // the two parts swapped, so "(12-3)" shows as "3-12" between the two
                        // marker characters, after column 2's text and a space.
                        sureAyetNumText2 = sureAyetNumText2.replace("(", "");
                        sureAyetNumText2 = sureAyetNumText2.replace(")", "");
                        String suresi = sureAyetNumText2.split("-")[1];
                        String ayeti = sureAyetNumText2.split("-")[0];
                        String ayetiSuresiDisplay = arabicHarekesiz + suresi + "-" + ayeti + arabicHarekesizFinish;
                        arabicText = arabicTextHarekeli + " " + ayetiSuresiDisplay;

                        MainActivity.isDatabaseInUse=false;
                        break;
                    }
                }
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        // Cleared on every exit, so onDestroy may close the handle afterwards.
        MainActivity.isDatabaseInUse=false;
        return arabicText;
    }

    /**
     * Reads row ayetNumber of the table named by dbTableName and returns "column0: column2", or
     * null when that row's text is empty. Column 1 is read and discarded. The table name is joined
     * straight into the SQL text.
     */
    private String getOtherTextsFromDatabase(String dbTableName, int ayetNumber) {
        if (myDatabase == null || !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db", null, SQLiteDatabase.OPEN_READONLY);
        }
        String mQuery = "SELECT * FROM " + "main" + "." + dbTableName;
        Cursor c = myDatabase.rawQuery(mQuery, null);
        String mealText;
        if (c != null) {
            c.moveToFirst();
            c.moveToPosition(ayetNumber);
            String sureAyetNumText = c.getString(0);
            c.getString(1);
            mealText = c.getString(2);
            // The decrypt step runs before the empty check, so that check applies to its output.
            if(dbTableName.equals("hamdi_donduren") || dbTableName.equals("hasib_asutay")) {
                mealText = MainActivity.decrypt(mealText);
            }
            if (c.getPosition() == ayetNumber) {
                if (!stringNullOrEmpty(mealText)) {
                    MainActivity.isDatabaseInUse=false;
                    c.close();
                    mealText = sureAyetNumText + ": " + mealText;
                    return mealText;
                }
            }
        }
        // Reached only when no text is returned; the cursor is closed and the shared flag cleared,
        // as on the success path.
        c.close();
        MainActivity.isDatabaseInUse=false;

        return null;
    }

    /**
     * Inflates the bubble view with the application context, and BubblePopupHelper wraps it into
     * the popup that list taps show.
     */
    private void initBubbleLayout() {
        bubbleLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_quick_access_layout, null);
        bubbleAyetTextView=bubbleLyt.getRootView().findViewById(R.id.bubble_popup_textview);
        bubbleGoAyetBtn=bubbleLyt.getRootView().findViewById(R.id.hatim_bubble_go_ayet_tv);
        popupWindowShowAyet = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubbleLyt);
        bubbleGoAyetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindowShowAyet.isShowing()) {
                    popupWindowShowAyet.dismiss();
                }
                // The tag holds the page index set by the list click, so "3" jumps to page 3, the
                // fourth page. The panel is then hidden and the button-image broadcast is sent.
                int count=Integer.parseInt(v.getTag().toString());
                viewPager.setCurrentItem(count);
                quickAccessParentLayout.setVisibility(RelativeLayout.GONE);
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(broadCastIntent);
            }
        });
    }

    /**
     * Holds the row root and the label view; only the label view gets data, listeners and the
     * highlight.
     */
    public class AyetQuickAccessViewHolder extends RecyclerView.ViewHolder{
        LinearLayout parentLayout;
        TextView ayetNumberTv;
        public AyetQuickAccessViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout=itemView.findViewById(R.id.quick_access_rv_item_root_layout);
            ayetNumberTv=itemView.findViewById(R.id.quick_access_ayet_numb_tv);
        }
    }

    /**
     * Shows one row per entry of sureList, a "pageIndex#label#key" list that is either
     * quickAccessList or a filtered copy.
     */
    public class AyetQuickAccessRVAdapter extends RecyclerView.Adapter<AyetQuickAccessViewHolder>{
        List<String> sureList;
        public AyetQuickAccessRVAdapter(List<String> sureList){
            this.sureList=sureList;
        }
        @NonNull
        @Override
        public AyetQuickAccessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ayet_quick_access_rv_item_layout,parent,false);
            return new AyetQuickAccessViewHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull AyetQuickAccessViewHolder holder, int position) {
            holder.ayetNumberTv.setText(sureList.get(position).split("#")[1]);
            // The whole entry goes into the tag, so the click handler can read both the key and
            // the page index.
            holder.ayetNumberTv.setTag(sureList.get(position));
            // Compared with the adapter position, so in a filtered list the highlight follows that
            // list's row order.
            if(lastClickedPosition==position){
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
            }
            else{
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_background));
            }

            holder.ayetNumberTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records where the finger went down. Returning false lets the click listener
                    // still fire and use these values.
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    int vStart[] = new int[2];
                    v.getLocationOnScreen(vStart);
                    int x = vStart[0];
                    int y = vStart[1];
                        getx = (int) event.getX();
                        // y adds the view's top on screen, its measured state bits and the touch y
                        // within the view; x stays relative to the view.
                        gety = y + v.getMeasuredState() + (int) event.getY();
                    }
                      return false;
                  }
            });
            holder.ayetNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
                    // Redraws the previously highlighted row in plain style, then records this
                    // bind-time position as the new highlight.
                    if(lastClickedPosition!=-1){
                        AyetQuickAccessRVAdapter.this.notifyItemChanged(lastClickedPosition);
                    }
                    lastClickedPosition=position;
                    // Field 2 is the result key, used as the row index into the English table.
                    int count=Integer.parseInt(v.getTag().toString().split("#")[2]);
                    // The bubble is three quarters of the screen wide: on a 1080-pixel screen,
                    // 1080 - 270 = 810. It is placed 130 pixels to the right of the touch x.
                    popupWindowShowAyet.setWidth(windowWidth-(windowWidth/4));
                    popupWindowShowAyet.showAtLocation(parentLayout, Gravity.NO_GRAVITY, getx + 130, gety);

                    // Uses the shared handle. A null result gives the bubble empty text.
                    String eng=getOtherTextsFromDatabase("sahih_international",count);
                    bubbleAyetTextView.setText(eng);
                    // The go button gets field 0, the page index, as the target of its jump.
                    bubbleGoAyetBtn.setTag(v.getTag().toString().split("#")[0]);
                    // Hides the keyboard opened by the search box.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(MainActivity.getMainActivity().getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            });
        }
        @Override
        public int getItemCount() {
            return sureList.size();
        }
    }

    /**
     * Lets scrolling be turned off in both directions through setScrollEnabled; scrolling starts
     * enabled.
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
            // An IndexOutOfBoundsException during layout is swallowed, so that layout pass ends
            // without crashing the app.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Toggles the quick-access panel on the QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK action and
     * ignores any other intent.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if(intent.getAction().equals("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK")){
                    if(quickAccessParentLayout.getVisibility()==RelativeLayout.GONE) {
                        quickAccessParentLayout.setVisibility(RelativeLayout.VISIBLE);
                        // Clearing the box fires the search watcher, which puts back the full
                        // list. The current page index is then a valid row index for the scroll
                        // and highlight below.
                        quickAccessSearchEdText.setText("");
                        CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                        int ayetPosition = viewPager.getCurrentItem();
                        try {
                            layoutManager.scrollToPositionWithOffset(ayetPosition, 20);
                            lastClickedPosition = ayetPosition;
                            rvAdapter.notifyItemChanged(ayetPosition);
                        }catch(Exception e){}
                    }else{
                        quickAccessParentLayout.setVisibility(RelativeLayout.GONE);
                        // The filter is cleared on close too, so the next open starts from the
                        // full list.
                        quickAccessSearchEdText.setText("");
                    }
                }
            }
        }
    }
}
