/*
 * Shows dictionary search results as a swipeable set of pages, with a quick-access list that jumps
 * to any page. onCreate groups the result strings in model.dataList by their first "#" field into
 * one page key per page, and builds a matching quick-access row for each page. onCreateView wires
 * the pager, the list, the search box and the popup, and opens a read-only SQLite database.
 * MyPageAdapter fills each page from that database, and the quick-access list opens a popup with a
 * translation line. lastClickedPosition is the highlighted row, and it is shared by the pager
 * listener, the list adapter and the broadcast receiver.
 */
package net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment;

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
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.utils.LiteralFallbackPattern;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

public class DictionaryResultFragment extends Fragment {

    /**
     * Page keys, one per pager page in pager order. The field is static, so every instance shares
     * it, and each onCreate replaces it.
     */
    public static List<String> adapterPageList;
    /**
     * Quick-access rows of the form "index#label#key", where index equals the row's pager page
     * when onCreate builds them. The field is static and shared like adapterPageList.
     */
    public static List<String> quickAccessList;
    /**
     * Static result set read by onCreate and MyPageAdapter, so setDataModel must run before the
     * fragment is created.
     */
    public static ResultDataModel model;
    private int windowWidth = 0, windowHeight = 0;
    RelativeLayout parentLayout;
    RelativeLayout arrowImageLayoutNext;
    TextView arrowNextTview;
    RelativeLayout arrowImageLayoutPrev;
    TextView arrowPrevTview;
    RelativeLayout arrowsMiddleLayout;
    TextView arrowsMiddleText;
    ViewPager viewPager;
    FrameLayout quickAccessParentLayout;
    EditText quickAccessSearchEdText;
    RecyclerView ayetQuickAccessRecyclerView;
    AyetQuickAccessRVAdapter rvAdapter;
    MyPageAdapter pageAdapter;
    TextView bubbleAyetTextView, bubbleGoAyetBtn;
    PopupWindow popupWindowShowAyet;
    BubbleLayout bubbleLyt;
    SQLiteDatabase myDatabase;
    /**
     * Touch point captured on ACTION_DOWN in a quick-access row, then used to place the popup when
     * the click follows.
     */
    private int getx = 0, gety = 0;
    String titleAyetNo;
    /**
     * Stays 0 until the first delayed arrow hint has run, so later delayed runnables show nothing.
     */
    int say = 0;
    int tabsLastPosition = 0;
    /**
     * Row in the current quick-access adapter list that gets the highlighted background, or -1 for
     * none.
     */
    int lastClickedPosition = -1;

    /**
     * Uses the system display metrics, not this fragment's window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public DictionaryResultFragment() {
    }

    /**
     * Returns true for both null and "".
     */
    private boolean stringNullOrEmpty(String str) {
        if (str != null && !str.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Searches the current adapter rows, which may be a filtered subset, for the row whose first
     * field equals the page index. Example: with rows ["3#2.5#17"], rowForPage(3) returns 0 and
     * rowForPage(0) returns -1.
     */
    private int rowForPage(int page) {
        List<String> rows = rvAdapter.sureList;
        for (int r = 0; r < rows.size(); r++) {
            if (rows.get(r).split("#")[0].equals(String.valueOf(page))) {
                return r;
            }
        }
        return -1;
    }

    /**
     * Writes the shared static model, so it affects every instance.
     */
    public void setDataModel(ResultDataModel model) {
        DictionaryResultFragment.model = model;
    }

    //quick access panelini açıp kapatan yerel broadcast alıcısı
    BroadcastReceiver localBroadCastReceiver;

    /**
     * Registered here and unregistered in onPause, so panel toggles are handled only while the
     * fragment is resumed.
     */
    @Override
    public void onResume() {
        //receiver al servicio broadcast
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
        // The database stays open when MainActivity marks it in use. MyPageAdapter.getItem resets
        // that flag to false.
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
        // Created here so that the onResume and onPause calls always get the same receiver
        // instance.
        localBroadCastReceiver=new LocalBroadcastReceiver();
        windowWidth = getScreenWidth();
        windowHeight = getScreenHeight();

        adapterPageList = new ArrayList<>();
        quickAccessList = new ArrayList<>();

        //gereken adet kadar tabs sayısını hesaplayacağız
        if (model.dataList.size() >= 2) {
            // Numbers the pages. It advances only when a page key is added, so each quick-access
            // index matches the position of its key in adapterPageList.
            int index = 0;
            for (int i = 0; i < model.dataList.size() - 1; i++) {
                //birden fazla gelen sonucu bulunan sayfaları
                //adapterPageList list içinde topluyoruz
                //yani 26#45 şeklinde iki sonuç olabilir aynı sayfada
                //dolayısı ile bunu engellemek istiyoruz
                if (!model.dataList.get(i).split("#")[0].equals(model.dataList.get(i + 1).split("#")[0])) {
                    adapterPageList.add(model.dataList.get(i).split("#")[0]);
                    quickAccessList.add(index+"#"+model.dataList.get(i).split("#")[1]+"#"+model.dataList.get(i).split("#")[0]);
                    index++;
                }
                // On the last pair, the final entry is always added, because the loop never
                // reaches it as entry i.
                if (i == model.dataList.size() - 2) {
                    adapterPageList.add(model.dataList.get(i + 1).split("#")[0]);
                    quickAccessList.add(index+"#"+model.dataList.get(i + 1).split("#")[1]+"#"+model.dataList.get(i + 1).split("#")[0]);
                    index++;
                }
            }
        } else if (model.dataList.size() == 1) {
            adapterPageList.add(model.dataList.get(0).split("#")[0]);
            quickAccessList.add("0"+"#"+model.dataList.get(0).split("#")[1]+"#"+model.dataList.get(0).split("#")[0]);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment_dictionary, container, false);

        parentLayout = (RelativeLayout) view.findViewById(R.id.dictionary_result_fragment_parent_lyt);
        arrowImageLayoutNext = (RelativeLayout) view.findViewById(R.id.page_arrows_next_layout);
        arrowNextTview = (TextView) view.findViewById(R.id.page_arrows_next_tv);
        arrowImageLayoutPrev = (RelativeLayout) view.findViewById(R.id.page_arrows_prev_layout);
        arrowPrevTview = (TextView) view.findViewById(R.id.page_arrows_prev_tv);
        arrowsMiddleLayout = (RelativeLayout) view.findViewById(R.id.page_arrows_middle_layout);
        arrowsMiddleText = (TextView) view.findViewById(R.id.page_arrows_middle_tv);

        quickAccessParentLayout = (FrameLayout) view.findViewById(R.id.quick_access_tr_frm_lyt);
        quickAccessSearchEdText = (EditText) view.findViewById(R.id.quick_access_search_edittext);

        viewPager = (ViewPager) view.findViewById(R.id.dictionary_result_fragment_viewpager);
        // Uses the child fragment manager, so the page fragments belong to this fragment.
        pageAdapter = new MyPageAdapter(getChildFragmentManager());

        viewPager.setAdapter(pageAdapter);
        //yan sayfaları viewpager içinde tuttuğumuz sayfa sayısı (sağda ve solda 1 sayfa)
       viewPager.setOffscreenPageLimit(1);

        ayetQuickAccessRecyclerView = (RecyclerView) view.findViewById(R.id.quick_access_recycler_view);
        rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);

        CustomLinearLayoutManager customLayoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);
        ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
        ayetQuickAccessRecyclerView.setLayoutManager(customLayoutManager);

        boolean tabTrueFalse = false;
        // Looks up a saved pager position for this tab. Each saved entry is "…#position" and is
        // matched by containing model.tabFilePath. Example: "x/tab1#3" gives position 3.
        if (MainActivity.mainTabsInTabPagesLastPositionList.size() > 0 && !stringNullOrEmpty(model.tabFilePath)) {
            for (int h = 0; h < MainActivity.mainTabsInTabPagesLastPositionList.size(); h++) {
                if (MainActivity.mainTabsInTabPagesLastPositionList.get(h).contains(model.tabFilePath)) {
                    tabsLastPosition = Integer.parseInt(MainActivity.mainTabsInTabPagesLastPositionList.get(h).split("#")[1]);
                    tabTrueFalse = true;
                    break;
                }
            }

        }

        if (tabTrueFalse) {
            viewPager.setCurrentItem(tabsLastPosition);
        } else {
            viewPager.setCurrentItem(0);
        }
        // This is also the quick-access row highlighted at the end of onCreateView.
        int startPosition = tabTrueFalse ? tabsLastPosition : 0;

        //arkaplan color ayarı
        int zeminColorVal = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zeminColorVal));

        //*************************************************************************************//
        //*********** meal veritabanını burada bir kez açıyoruz *********//
        //*****fragment yok edilirken database kapatıyoruz************//
        if (myDatabase == null || !myDatabase.isOpen()) {
            myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db", null, SQLiteDatabase.OPEN_READONLY);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // Every scroll callback posts a new runnable. Only the first one that runs after
                // the 3-second delay shows the hint, because it increments say.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapterPageList.size() > 1) {
                            if (say == 0) {
                                if (tabsLastPosition == 0) {
                                    arrowNextTview.setText(String.valueOf(2));
                                    gosterGizleNext(arrowImageLayoutNext);
                                    //arrowsMiddleLayout
                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + "1");
                                    gosterGizleMiddle(arrowsMiddleLayout);
                                    say++;
                                } else {
                                    // Converts the zero-based saved position to one-based labels.
                                    // Example: saved position 4 with 10 pages shows prev "4", next
                                    // "6" and middle "10/5".
                                    int sonSayfa = (tabsLastPosition + 1);
                                    int nextSayfaNo = (tabsLastPosition + 2);
                                    arrowPrevTview.setText(String.valueOf(tabsLastPosition));
                                    gosterGizlePrev(arrowImageLayoutPrev);
                                    arrowNextTview.setText(String.valueOf(nextSayfaNo));
                                    gosterGizleNext(arrowImageLayoutNext);

                                    arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + sonSayfa);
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
                // Kept so that newly created pages and the quick-access state know the current
                // page.
                tabsLastPosition = position;
                //+1 yapmamızın sebebi, position değişkeni 0 dan başladığı için, biz 0 sonucunu 1 olarak göstermek istediğimiz için position değişkenine +1 ekliyoruz
                //görünüm amaçlı eklenmektedir

                //burada eğer bir den fazla sayfa var ise otomatik olarak çıkacakları yaptık
                //eğer geçerli olduğumuz sayfadan öncede sayfa varsa ve sonrasında sayfa varsa
                //sağ ok, sol ok ve orta bilgilendirme en başta 0 ise sadece SAĞ OK, sol yok
                //en son sayfada ise, sadece SOL OK, ve orta bilgi gösterilecek

                if (adapterPageList.size() > 1) {
                    // The first page shows only the next arrow and the middle counter, and the
                    // last page shows only the prev arrow. Example: with 5 pages, position 0 shows
                    // next "2" and "5/1", and position 4 shows prev "4" and "5/5".
                    if (position == 0) {
                        arrowNextTview.setText(String.valueOf((position + 1) + 1));
                        gosterGizleNext(arrowImageLayoutNext);
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf((position + 1)));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    } else if (position == (adapterPageList.size() - 1)) {
                        arrowPrevTview.setText(String.valueOf(position));//minus
                        gosterGizlePrev(arrowImageLayoutPrev);
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf((position + 1)));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    } else {
                        gosterGizleNext(arrowImageLayoutNext);
                        arrowNextTview.setText(String.valueOf((position + 1) + 1));
                        gosterGizlePrev(arrowImageLayoutPrev);
                        arrowPrevTview.setText(String.valueOf((position))); //minus
                        arrowsMiddleText.setText(String.valueOf(adapterPageList.size()) + "/" + String.valueOf((position + 1)));
                        gosterGizleMiddle(arrowsMiddleLayout);
                    }

                }


                // Syncs the page's quick-access button image with whether the panel is open, by
                // setting the shared static flag and then broadcasting.
                if (quickAccessParentLayout.getVisibility() == View.GONE) {

                    //quick access butonlarının resimlerini panelin açık/kapalı durumuna göre güncelliyoruz
                    DictionaryResultFragmentPages.isPressedM = false;

                    Intent intent = new Intent();
                    intent.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                    LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(intent);
                } else {
                    DictionaryResultFragmentPages.isPressedM = true;
                    Intent intent = new Intent();
                    intent.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                    LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(intent);
                }

                // The cast holds because onCreateView always installs a CustomLinearLayoutManager.
                CustomLinearLayoutManager lm = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                try {

                    // Scrolls to and highlights the row that holds this page. Any
                    // exception here is swallowed, and the page change still completes.
                    int row = rowForPage(position);
                    // A page with no row in the current (possibly filtered) list leaves the scroll
                    // unchanged.
                    if (row != -1) {
                        lm.scrollToPositionWithOffset(row, 20);
                    }

                    //Burada sayfa güncellendiğinde
                    //lastClickedPosition veriyoruz, buda rv item a highlighted arkaplan veriyor
                    lastClickedPosition = row;
                    if (row != -1) {
                        rvAdapter.notifyItemChanged(row);
                    }

                } catch (Exception ex) {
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
                // An empty query rebuilds the adapter over the full list. A new adapter also
                // replaces rvAdapter, so later notifies reach the visible list.
                if (s.length() == 0) {
                    rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                } else {
                    // Only the label field of each row is matched. A row that throws while being
                    // split or matched is skipped.
                    Pattern ptrn = LiteralFallbackPattern.compile(s.toString());
                    List<String> ayetQuickAccessTemp = new ArrayList<>();
                    String line = "";
                    for (int i = 0; i < quickAccessList.size(); i++) {
                        try {
                            line = quickAccessList.get(i).split("#")[1];
                            Matcher m = ptrn.matcher(line);
                            if (m.find()) {
                                ayetQuickAccessTemp.add(quickAccessList.get(i));
                            }
                        }catch (Exception ex){}
                    }
                    rvAdapter = new AyetQuickAccessRVAdapter(ayetQuickAccessTemp);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });
        // Must run before any page is built, because MyPageAdapter.getItem dismisses
        // popupWindowShowAyet.
        initBubbleLayout();
        // Makes onBindViewHolder highlight the starting row on its first layout.
        lastClickedPosition = startPosition;
        rvAdapter.notifyItemChanged(startPosition);
        ayetQuickAccessRecyclerView.scrollToPosition(startPosition);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the layout while the slide animation runs, then hides it when the animation ends, so
     * each call makes a brief flash.
     */
    public void gosterGizleNext(RelativeLayout rltLyt) {

        rltLyt.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_right);

        rltLyt.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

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
     * Same show, animate and hide cycle as gosterGizleNext, with the left slide.
     */
    public void gosterGizlePrev(RelativeLayout rltLyt) {
        rltLyt.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.slide_left);

        rltLyt.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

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
     * Same cycle for the middle counter, with its own animation.
     */
    public void gosterGizleMiddle(RelativeLayout rltLyt) {

        rltLyt.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(rltLyt.getContext(), R.anim.anim_middle);

        rltLyt.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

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

    //arapça veritabanından metni kelime no üzeriden buluyoruz
    private String getArabicTextFromDatabase(int kelimeNo) {
        // Reads the whole table and goes straight to the zero-based cursor position kelimeNo.
        // Columns 0, 1 and 2 are read by index, so the table's column order matters.
        String arama = "SELECT * FROM  main.arabic_harekeli";

        Cursor cursor = myDatabase.rawQuery(arama, null);
        String data = null;

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Stops when moveToFirst left the cursor before the first row.
                if (cursor.isBeforeFirst()) break;
                cursor.moveToPosition(kelimeNo);

                String noStr = cursor.getString(0);
                String nameStr = cursor.getString(1);
                String sure = cursor.getString(2);

                // Every path through this check closes the cursor and breaks, so the loop body
                // runs once once the position lands on kelimeNo.
                if (cursor.getPosition() == kelimeNo) {
                    if (stringNullOrEmpty(noStr)) {
                        cursor.close();
                        break;
                    } else {
                        nameStr = nameStr.replace("(", "");
                        nameStr = nameStr.replace(")", "");
                        // Drops the parentheses, swaps the two parts around "-" and wraps them in
                        // ornate brackets. Example: "(2-255)" becomes "﴿255-2﴾", which is appended
                        // to the text from column 2.
                        nameStr = "﴿" + nameStr.split("-")[1] + "-" + nameStr.split("-")[0] + "﴾";
                        data = sure + " " + nameStr;
                        cursor.close();
                        break;
                    }
                }
            }
        }

        return data;
    }

    //tüm diğer dillerin database inden metni kelime noya göre çekiyoruz
    private String getOtherTextsFromDatabase(String lang, int kelimeNo) {
        // The table name comes from the lang argument. Callers pass result-type fields and the
        // fixed name "sahih_international".
        String arama = "SELECT * FROM  main." + lang;

        Cursor cursor = myDatabase.rawQuery(arama, null);
        String data = null;

        if (cursor != null) {
            cursor.moveToFirst();
            cursor.moveToPosition(kelimeNo);

            String noStr = cursor.getString(0);
            cursor.getString(1);
            String sure = cursor.getString(2);

            // Returns null when column 2 is empty. Otherwise it returns "column0: text". The two
            // named tables hold their text in a form passed through MainActivity.decrypt first.
            if (cursor.getPosition() == kelimeNo) {
                if (stringNullOrEmpty(sure)) {
                    cursor.close();
                    return null;
                }
                //önce şifre çöz
                if (lang.equals("hamdi_donduren") || lang.equals("hasib_asutay")) {
                    sure = MainActivity.decrypt(sure);
                }
                data = noStr + ": " + sure;
                cursor.close();
            }
            cursor.close();
        }

        return data;
    }

    /**
     * Builds one page fragment for each entry in adapterPageList. The page gets every result that
     * shares that page's key, along with their texts.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pageNo) {
            //adapterPageList.get(pageNo) sayfa no
            //model.dataList içinden bu sayfaya ait sonuçları bulup metinleriyle birlikte
            //pages fragment a gönderiyoruz
            List<String> ayetList = new ArrayList<>();
            // Arabic results get the Arabic line appended. Results from the three excluded tables
            // are left out of ayetList, and all other results get their table's line appended. The
            // key is also the database row position.
            for (int i = 0; i < model.dataList.size(); i++) {
                if (model.dataList.get(i).split("#")[0].equals(adapterPageList.get(pageNo))) {
                    // The shared field ends up holding the second field of the last matching
                    // result, and each getItem call overwrites it.
                    titleAyetNo = model.dataList.get(i).split("#")[1];

                    if (model.dataList.get(i).split("#")[3].equals("arabic_harekesiz") || model.dataList.get(i).split("#")[3].equals("arabic_harekeli")
                         ) {
                        String arabicText = getArabicTextFromDatabase(Integer.parseInt(model.dataList.get(i).split("#")[0]));
                        ayetList.add(model.dataList.get(i)+"#"+arabicText);
                    } else if (!model.dataList.get(i).split("#")[3].equals("eng_mmpicktall") && !model.dataList.get(i).split("#")[3].equals("eng_abdyusufali") && !model.dataList.get(i).split("#")[3].equals("suat_yildirim")) {
                        //herhangi bir meal olacaktır.
                        String addText = getOtherTextsFromDatabase(model.dataList.get(i).split("#")[3], Integer.parseInt(model.dataList.get(i).split("#")[0]));
                        ayetList.add(model.dataList.get(i)+"#"+addText);

                    }
                }
            }

            //burada aynı sayfada olan sonuçları pages içinde topluyoruz
            DictionaryResultFragmentPages myOneFragment = new DictionaryResultFragmentPages();
            myOneFragment.ayetList = ayetList;
            myOneFragment.titleAyetNo = titleAyetNo;

            //burada regexMatch pattern filtreleyeceğiz, patternimizin bulunduğu sayfada olan sonuçlarına göre
            String[] regexStr;
            // Keeps only the regex alternatives whose first two dot-separated parts equal
            // titleAyetNo. Example: "2.255.3|2.256.1" with title "2.255" gives "2.255.3".
            regexStr = model.regexPattern.split("\\|");
            String regexMatchesPattern = "";
            for (int i = 0; i < regexStr.length; i++) {
                String[] reg1 = regexStr[i].split("\\.");

                String fullAyetNo = reg1[0] + "." + reg1[1];
                if (titleAyetNo.equals(fullAyetNo)) {
                    regexMatchesPattern += regexStr[i] + "|";
                }
            }

            // Drops the trailing "|" that the loop adds after each kept alternative.
            myOneFragment.regexPattern = regexMatchesPattern.substring(0, regexMatchesPattern.length() - 1);
            // The page number is one-based for display, so pageNo 0 becomes "1".
            myOneFragment.pageNumber = String.valueOf(pageNo + 1);
            myOneFragment.toplamBulunanAyet = model.totalAyahFound;
            myOneFragment.tabName = model.tabName;
            //result tabı mı yoksa dictionary mi olduğunu belirterek pages de
            //hangi sayfa oluşturulacak bu şekilde belirtiyoruz
            myOneFragment.resultTabType = "RESULT_DICTIONARY";
            myOneFragment.resultReferans = "mainResult";
            myOneFragment.tabsLastPosition = String.valueOf(tabsLastPosition);
            myOneFragment.tabFilePath = model.tabFilePath;

            // Clearing the flag lets onDestroy close the database.
            MainActivity.isDatabaseInUse = false;
            // Building a page while the ayah popup is open closes the popup.
            if (popupWindowShowAyet.isShowing()) {
                popupWindowShowAyet.dismiss();
            }
            return myOneFragment;
        }

        @Override
        public int getCount() {
            return adapterPageList.size();
        }
    }

    private void initBubbleLayout() {
        // Inflated once with the application context and reused by every quick-access click.
        bubbleLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_quick_access_layout, null);

        bubbleAyetTextView = bubbleLyt.getRootView().findViewById(R.id.bubble_popup_textview);
        bubbleGoAyetBtn = bubbleLyt.getRootView().findViewById(R.id.hatim_bubble_go_ayet_tv);

        popupWindowShowAyet = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubbleLyt);
        bubbleGoAyetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindowShowAyet.isShowing()) {
                    popupWindowShowAyet.dismiss();
                }

                // The tag is the quick-access index of the clicked row, which is the pager
                // position for rows built in onCreate.
                int position = Integer.parseInt(view.getTag().toString());
                viewPager.setCurrentItem(position);

                //geçtiğimiz sayfa veya başkalarına da geçtiğimizde quickaccesslayoutu kapatalım

                quickAccessParentLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction("QUICK_ACCESS_CHANGE_BUTTON_IMAGES");
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(intent);
            }
        });

    }

    /**
     * Binds quick-access rows of the form "index#label#key". The label is shown, and the whole row
     * string is stored as the view's tag for the click handler.
     */
    public class AyetQuickAccessRVAdapter extends RecyclerView.Adapter<AyetQuickAccessViewHolder> {
        List<String> sureList;

        public AyetQuickAccessRVAdapter(List<String> sayfaList) {
            // Keeps the list passed in, which is either quickAccessList itself or a filtered copy
            // from the search box.
            this.sureList = sayfaList;
        }

        @Override
        public AyetQuickAccessViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ayet_quick_access_rv_item_layout, parent, false);

            return new AyetQuickAccessViewHolder(v);
        }


        @Override
        public void onBindViewHolder(AyetQuickAccessViewHolder viewHolder, final int pos) {
            viewHolder.ayetNumberTv.setText(sureList.get(pos).split("#")[1]);


            /**
             * Bu kısımda sayfa değiştirince
             * en son tıklanan konuma highlighted drawable atıyoruz
             * Quick Access listesinde, tüm item lara bu değişikliği yapıyoruz.
             * bir önceki seçili olan item ı, geçerli seçileni ise, highlight yapıyoruz.
             */
            viewHolder.ayetNumberTv.setTag(sureList.get(pos));
            // Highlighting is by row position in this adapter's list, so a filtered list
            // highlights by filtered position.
            if (lastClickedPosition == pos) {
                viewHolder.ayetNumberTv.setBackground(MainActivity.getMainActivity()
                        .getResources()
                        .getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
            } else {
                viewHolder.ayetNumberTv.setBackground(MainActivity.getMainActivity()
                        .getResources()
                        .getDrawable(R.drawable.x_ayet_quick_access_item_background));

            }

            viewHolder.ayetNumberTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records where the touch began, so the click handler can place the popup near
                    // it. It returns false so the click still fires.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];

                        getx = (int) event.getX();
                        gety = y + v.getMeasuredState() + (int) event.getY();
                    }
                    return false;
                }
            });

            viewHolder.ayetNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setBackground(MainActivity.getMainActivity()
                            .getResources()
                            .getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
                    // Rebinds the previous row, so it drops its highlight before the new row is
                    // recorded.
                    if (lastClickedPosition != -1) {
                        notifyItemChanged(lastClickedPosition);
                    }
                    lastClickedPosition = pos;
                    // Bu kısım anlamlarını tooltip layout içinde göstermesi için yazılmıştır.

                    String fullAyetNo = "";
                    fullAyetNo = view.getTag().toString().split("#")[2];

                    //bulunduğu sayfayı bubble view içinde gösterelim
                    //popup genişliği ekran genişliğinin 3/4 ü
                    popupWindowShowAyet.setWidth(windowWidth  - (windowWidth / 4));

                    popupWindowShowAyet.showAtLocation(parentLayout, Gravity.NO_GRAVITY, getx + 130, gety);

                    // The third field of the row is the key, which is used here as the row
                    // position in the translation table.
                    int lineNo = Integer.parseInt(fullAyetNo);
                    String ayetList = "sahih_international";
                    String dataStr = getOtherTextsFromDatabase(ayetList, lineNo);
                    bubbleAyetTextView.setText(dataStr);
                    // The button's tag carries the row index to the go-to-ayah handler in
                    // initBubbleLayout.
                    bubbleGoAyetBtn.setTag(view.getTag().toString().split("#")[0]);

                    // Hides the keyboard that the search box may have opened.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(MainActivity.getMainActivity().getApplicationContext().INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);


                }
            });

        }

        @Override
        public int getItemCount() {
            return sureList.size();
        }

    }

    /**
     * Toggles the quick-access panel for each open/close broadcast. The search box is cleared in
     * both directions.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK")) {
                    if (quickAccessParentLayout.getVisibility() == View.GONE) {
                        quickAccessParentLayout.setVisibility(View.VISIBLE);
                        // Clearing the text runs afterTextChanged, which puts the full list in a
                        // new rvAdapter before the scroll and highlight below. This keeps the
                        // current page index a valid row index.
                        quickAccessSearchEdText.setText("");

                        //burada ifadenin bulunduğu sayfa açılsın, orada da quickaccess buton highlighted yapılsın
                        CustomLinearLayoutManager lm = (CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();

                        // In the full list, the row index equals the pager position, so the
                        // current page's row is scrolled to and highlighted.
                        int position = viewPager.getCurrentItem();
                        try {

                            lm.scrollToPositionWithOffset(position, 20);

                            lastClickedPosition = position;
                            rvAdapter.notifyItemChanged(position);

                        } catch (Exception ex) {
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
     * Holds the row's root layout and the label view that carries the tag and listeners.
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
     * A vertical layout manager whose scrolling can be switched off with setScrollEnabled.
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
            // Scrolling is allowed only when both the flag and the base manager allow it.
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // A layout pass that throws IndexOutOfBoundsException ends silently instead of raising
            // an error.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

}
