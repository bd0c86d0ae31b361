/*
 * Shows a meal reading tab as one pager page per sura and builds each page's rows from the meal
 * database before the page exists. onCreate rebuilds the sura lists and bookmarks and picks the
 * mushaf or nuzul order; onCreateView fills a quick-access list of suras whose bubble popup jumps
 * to a sura; onViewCreated chooses the start index with acilacakPozisyonuBul and attaches
 * SurePagerAdapter. SurePagerAdapter.getItem calls sureSatirlariniOlustur, which on first use
 * scans arabic_tecvitli once for each sura's first row and ayet count, then reads each selected
 * meal table with LIMIT and OFFSET at those rows. A meal selection broadcast rebuilds the adapter,
 * leaving the screen stops MainActivity's shared player, and onDestroy closes the database.
 */
package net.daltafen.quranresearchenglish.fragments.read_meal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.settings.meal_selection_dialog.MealSelectDialogGenel;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

/**
 * Meal reading screen by sura. A ViewPager holds one ReadMealResultFragmentSurePages per sura, 114
 * in all, in mushaf or nuzul order as model.totalFound says ("meal_read_nuzul_order" gives the
 * revelation order, anything else the mushaf order). Pager index 0 is the first sura of that
 * order, so swipes run left to right. The rows of each page (Arabic text and every selected meal)
 * are read here from daltafen_meal_db, because the page itself reads no text.
 */
public class ReadMealResultFragmentSure extends Fragment {

    /**
     * Replaced on each READ_MEAL_UPDATE_WITH_NEW_SELECTIONS, so every page is built again with the
     * new meals.
     */
    SurePagerAdapter surePagerAdapter;
    ViewPager viewPager;
    /**
     * getItem reads tabName, regexPattern, totalFound and tabFilePath from it each time a page is
     * built.
     */
    public static ResultDataModel model;
    /**
     * Pager index to open, set by the bookmark list of ReadMealMainSureFragment (bookmark field 3,
     * which is the page's bookmarkPageNo). It is used once when 0 or above and then reset to -1.
     */
    public static int rvItemPos = -1;
    /**
     * Pager index being shown, handed to every new page as a string.
     */
    int tabsLastPosition = 0;
    LinearLayout parentPanel;
    ImageView iconImgVw, fontIncrease, fontDecrease;
    TextView mealSecBtn, titleTv;
    private BroadcastReceiver localBroadcastReceiver;
    RelativeLayout parentLayout;
    ImageView quickAccessBtn;
    FrameLayout quickAccessParentLayout;
    EditText quickAccessSearchEdText;
    RecyclerView ayetQuickAccessRecyclerView;
    AyetQuickAccessRVAdapter rvAdapter;
    /**
     * The full list with one row per pager index; filtered results go into separate lists, so this
     * one is never shortened.
     */
    List<String> quickAccessList;
    /**
     * Sura entries "no#name#..." in the order of the pager.
     */
    List<String> sureOrderList;
    /**
     * Screen width in pixels, read once in onCreate; the bubble popup takes a bit under half of
     * it, e.g. 1080 - (540 + 50) = 490.
     */
    private int windowWidth = 0;
    /**
     * Quick-access panel state; as an instance field it starts open for each new instance.
     */
    boolean isPressedQA = true;
    BubbleLayout bubbleLyt;
    TextView bubbleAyetTextView;
    TextView bubbleGoAyetBtn;
    PopupWindow popupWindowShowAyet;
    /**
     * Pager index of the highlighted quick-access row, -1 before any; the adapter's binding and
     * quickAccessIsaretle both read and set it.
     */
    int lastClickedPosition = -1;
    /**
     * Recorded on ACTION_DOWN of a row and used to place the bubble when the click that follows
     * opens it.
     */
    private int getX = 0;
    private int getY = 0;
    ImageView helpVidBtn;
    /**
     * Opened read-only on first need by veritabani and closed in onDestroy.
     */
    SQLiteDatabase myDatabase;
    /**
     * Row position of each sura's first ayet in the meal tables and its ayet count, indexed by the
     * sura number. All tables of daltafen_meal_db list the ayets in the same row order.
     */
    int[] sureIlkSatir;
    int[] sureAyetSayisi;
    /**
     * Current font sizes, handed to every new page so pages made after a +/- keep the new size.
     */
    String _arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];
    String _turkishFontSize = SettingsParameters._turkishFontSize.split("#")[0];

    private boolean stringNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * model is static, so the last call sets the data for every instance.
     */
    public void setDataModel(ResultDataModel p_model) {
        model = p_model;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is only registered between onResume and onPause.
        if (localBroadcastReceiver != null) {
            IntentFilter filter = new IntentFilter("READ_MEAL_UPDATE_WITH_NEW_SELECTIONS");
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(localBroadcastReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
        }
        // Any sound the pages started stops when this tab leaves the screen.
        sesiDurdur();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
        }
        sesiDurdur();
        // The database opened lazily by veritabani lives as long as the fragment.
        if (myDatabase != null) {
            myDatabase.close();
            myDatabase = null;
        }
    }

    /**
     * The pages play through MainActivity's shared player and mark it in
     * ReadMealResultFragmentSayfa.playbackInProgress, so both are cleared here.
     */
    private void sesiDurdur() {
        // Only a playing player is stopped, released and cleared; playbackInProgress is cleared in
        // every case.
        if (MainActivity.playing) {
            MainActivity.mp.stop();
            MainActivity.mp.release();
            MainActivity.mp = null;
            MainActivity.playing = false;
        }
        ReadMealResultFragmentSayfa.playbackInProgress = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // model must be set through setDataModel before this runs.
        localBroadcastReceiver = new LocalBroadcastReceiver();
        // Needed before onCreateView, where the bubble popup is sized from it.
        windowWidth = getScreenWidth();
        // A tab reopened from the side bar never passes through ReadMealMainSureFragment, so its
        // static lists are rebuilt here.
        MenuArrays menuArrays = new MenuArrays();
        ReadMealMainSureFragment.surelerList = new ArrayList<>(Arrays.asList(menuArrays.suraNamesNumbersShort.split("~")));
        ReadMealMainSureFragment.surelerMushafList = new ArrayList<>(Arrays.asList(menuArrays.sureNamesMushaf.split("~")));
        ReadMealMainSureFragment.surelerListNuzul = new ArrayList<>(Arrays.asList(menuArrays.sureNamesShortNuzul.split("~")));
        // Any totalFound other than meal_read_nuzul_order, null included, gives the mushaf order;
        // the literal comes first, so a null totalFound cannot throw here.
        if ("meal_read_nuzul_order".equals(model.totalFound)) {
            sureOrderList = ReadMealMainSureFragment.surelerListNuzul;
        } else {
            sureOrderList = ReadMealMainSureFragment.surelerMushafList;
        }

        ReadMealMainSureFragment.sureBookmarkList = new ArrayList<>();
        // A missing bookmark file is created empty, and sureBookmarkList then stays empty; a
        // failed create is only printed.
        File file = new File(getContext().getFilesDir().getAbsolutePath() + "/MealSurebookmark.txt");
        if (file.exists()) {
            ReadMealMainSureFragment.sureBookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "MealSurebookmark.txt");
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment_meal_read_sure, container, false);
        viewPager = view.findViewById(R.id.read_meal_sure_viewpager);
        parentLayout = view.findViewById(R.id.meal_read_result_frg_parent_layout);
        // The theme color name before '#' is turned into a color resource id by name before the
        // background is set.
        int colorID = MainActivity.getMainActivity().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", MainActivity.getMainActivity().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(), colorID));
        parentPanel = view.findViewById(R.id.read_meal_result_title_layout);
        fontIncrease = view.findViewById(R.id.read_hatim_font_increase);
        fontDecrease = view.findViewById(R.id.read_hatim_font_decrease);
        iconImgVw = view.findViewById(R.id.read_hatim_icon_imgview);
        titleTv = view.findViewById(R.id.read_meal_sure_result_title_tv);
        mealSecBtn = view.findViewById(R.id.read_meal_meal_sec_btn);
        quickAccessParentLayout = view.findViewById(R.id.quick_access_tr_frm_lyt);
        quickAccessBtn = view.findViewById(R.id.turkish_search_result_quick_access_imgvw);
        quickAccessSearchEdText = view.findViewById(R.id.quick_access_search_edittext);
        ayetQuickAccessRecyclerView = view.findViewById(R.id.quick_access_recycler_view);
        titleTv.setText(model.tabName);
        iconImgVw.setImageResource(R.drawable.read_hatim);

        // Quick-access rows are "no-name#pagerIndex", in pager order.
        quickAccessList = new ArrayList<>();
        for (int i = 0; i < sureOrderList.size(); i++) {
            String[] sureSp = sureOrderList.get(i).split("#");
            // E.g. entry "2#X#..." at pager index 1 gives the row "2-X#1".
            quickAccessList.add(sureSp[0] + "-" + sureSp[1] + "#" + i);
        }
        rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);
        ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
        ayetQuickAccessRecyclerView.setLayoutManager(layoutManager);
        // Runs after rvAdapter and the views exist; it also builds the bubble popup that the row
        // clicks open.
        initQuickAccess();

        helpVidBtn = view.findViewById(R.id.meal_read_result_video_btn);
        // Opens a help video through an ACTION_VIEW intent limited to one package; any failure,
        // such as that app being absent, is swallowed.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.setData(Uri.parse("https://youtu.be/9OEusQofDcE"));
                    appIntent.setPackage("com.google.android.youtube");
                    startActivity(appIntent);
                } catch (Exception e) {
                }
            }
        });

        // The pages listen for FONT_INCREASE_DECREASE with both steps as strings.
        fontIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);
                // A step of +2 per tap, applied to both the Arabic and the meal font sizes.
                fontBoyutuGonder("2");
            }
        });
        fontDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);
                fontBoyutuGonder("-2");
            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The touch-menu help appears until the preference _mealSureOkumaTouchMenuHelp is true;
        // the dialog gets that key through dialogReferans.
        if (!prefs.getBoolean("_mealSureOkumaTouchMenuHelp", false)) {
            YesNoDialogDoNotShowAgain dialog1 = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean b) {
                }
            });
            dialog1.titleString = getString(R.string.meal_okuma_sayfa_touch_menu_help);
            dialog1.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            dialog1.dialogReferans = "_mealSureOkumaTouchMenuHelp";
            dialog1.setCancelable(false);
            dialog1.show(getChildFragmentManager(), "tmmDlg");
        }
        return view;
    }

    /**
     * Sends one font step to the pages and keeps the sum for the pages made later.
     */
    private void fontBoyutuGonder(String adim) {
        // Both sizes move together, e.g. 24 and 18 become 26 and 20; if the Arabic size is not
        // numeric neither changes, if only the meal size is not then only the Arabic one does, and
        // the step is broadcast either way.
        try {
            _arabicFontSize = String.valueOf(Integer.parseInt(_arabicFontSize) + Integer.parseInt(adim));
            _turkishFontSize = String.valueOf(Integer.parseInt(_turkishFontSize) + Integer.parseInt(adim));
        } catch (NumberFormatException e) {
        }
        Intent fontIntent = new Intent();
        fontIntent.setAction("FONT_INCREASE_DECREASE");
        fontIntent.putExtra("fontSizeArb", adim);
        fontIntent.putExtra("fontSizeTr", adim);
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(fontIntent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The start index is fixed before the adapter is attached; sayfayaGit then moves the pager
        // and highlights the matching row.
        tabsLastPosition = acilacakPozisyonuBul();
        surePagerAdapter = new SurePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(surePagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // Called before the listener is added, so opening neither stops sound nor saves the
        // position.
        sayfayaGit(tabsLastPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabsLastPosition = position;
                sonPozisyonuKaydet(position);
                // A sura read aloud on one page stops when another sura is shown.
                sesiDurdur();
                // The panel is shown or hidden again from isPressedQA on each page change, e.g.
                // kept closed after a bubble jump.
                if (!isPressedQA) {
                    quickAccessParentLayout.setVisibility(View.GONE);
                    quickAccessBtn.setImageResource(R.drawable.next);
                } else {
                    quickAccessParentLayout.setVisibility(View.VISIBLE);
                    quickAccessBtn.setImageResource(R.drawable.prev);
                }
                quickAccessIsaretle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (SettingsParameters._helpBilgilendirmeOnOff)
            MainActivity.showToast(getResources().getString(R.string.meal_read_giris_description), Gravity.TOP, Toast.LENGTH_SHORT, 300);

        mealSecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.isDatabaseInUse = true;
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);
                MealSelectDialogGenel selectDialog = new MealSelectDialogGenel();
                // Static fields of the dialog, set before show to the key
                // _meallerTo_Display_For_Meal_Read, the setting sureSatirlariniOlustur reads its
                // meals from.
                MealSelectDialogGenel.meallerDisplaySearchRef = "_meallerTo_Display_For_Meal_Read";
                MealSelectDialogGenel.mealGuncellemeRef = "mealGuncelleme";
                selectDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                selectDialog.setCancelable(true);
                FragmentManager manager = requireActivity().getSupportFragmentManager();
                selectDialog.show(manager, "_meallerTo_Display_For_Meal_Read");
            }
        });
    }

    /**
     * A bookmark position (rvItemPos 0 or above) wins and is used once. Otherwise the saved entry
     * "tabFilePath#position" of this tab is used, and without one the first sura.
     */
    private int acilacakPozisyonuBul() {
        int pos = 0;
        if (rvItemPos >= 0) {
            pos = rvItemPos;
            rvItemPos = -1;
        } else if (!stringNullOrEmpty(model.tabFilePath)) {
            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                String entry = MainActivity.mainTabsInTabPagesLastPositionList.get(i);
                if (entry.contains(model.tabFilePath)) {
                    try {
                        pos = Integer.parseInt(entry.substring(entry.lastIndexOf('#') + 1));
                    } catch (NumberFormatException e) {
                        pos = 0;
                    }
                    break;
                }
            }
        }
        // Any index outside 0 to size-1 falls back to 0, e.g. a saved 120 with 114 suras opens the
        // first sura of the order.
        if (pos < 0 || pos >= sureOrderList.size()) pos = 0;
        return pos;
    }

    /**
     * Used at start, before the page-change listener is added, and after an adapter swap, so the
     * pager and the highlighted row move together.
     */
    private void sayfayaGit(int pos) {
        viewPager.setCurrentItem(pos);
        quickAccessIsaretle(pos);
    }

    /**
     * Highlights the quick-access row of the pager index; rows and indexes are the same here.
     */
    private void quickAccessIsaretle(int pos) {
        int eski = lastClickedPosition;
        lastClickedPosition = pos;
        // The rows match the pager indexes only while the list is not filtered.
        if (rvAdapter.getItemCount() != quickAccessList.size()) return;
        // The old and new rows are redrawn, so only the new one binds as highlighted; an old index
        // past the end of the list is skipped.
        if (eski != -1 && eski < rvAdapter.getItemCount()) rvAdapter.notifyItemChanged(eski);
        // Scrolls the highlighted row to 20 px below the start of the list.
        rvAdapter.notifyItemChanged(pos);
        ((LinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 20);
    }

    /**
     * Replaces this tab's entry in MainActivity.mainTabsInTabPagesLastPositionList, the same way
     * the pages do when they are created.
     */
    private void sonPozisyonuKaydet(int position) {
        // Only an existing entry is replaced, and the new one goes to the end of the list, e.g.
        // "path#5" is removed and "path#6" appended; a tab without an entry gets none here.
        if (stringNullOrEmpty(model.tabFilePath)) return;
        for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
            if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(model.tabFilePath)) {
                MainActivity.mainTabsInTabPagesLastPositionList.remove(i);
                MainActivity.mainTabsInTabPagesLastPositionList.add(model.tabFilePath + "#" + position);
                break;
            }
        }
    }

    /**
     * One ReadMealResultFragmentSurePages per entry of sureOrderList.
     */
    class SurePagerAdapter extends FragmentStatePagerAdapter {

        public SurePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // E.g. "2#X#..." at index 1 gives sureNo "2", firstAyetNo "2.1", pageNumber "2" and
            // sureAyetNo "2-X".
            String[] sureSp = sureOrderList.get(position).split("#");
            String sureNo = sureSp[0];
            String sureAdi = sureSp[1];

            ReadMealResultFragmentSurePages surePage = new ReadMealResultFragmentSurePages();
            surePage.sureNo = sureNo;
            surePage.ayetList = sureSatirlariniOlustur(Integer.parseInt(sureNo));
            surePage.firstAyetNo = sureNo + ".1";
            surePage.pageNumber = String.valueOf(position + 1);
            // The ayet count from the scan made while building ayetList above, or 0 while the
            // arrays do not exist.
            surePage.toplamBulunanAyet = String.valueOf(sureAyetSayisi != null ? sureAyetSayisi[Integer.parseInt(sureNo)] : 0);
            // A null or empty pattern is passed on as a single space.
            surePage.regexPattern = stringNullOrEmpty(model.regexPattern) ? " " : model.regexPattern;
            surePage.mealOrderRef = model.totalFound;
            // bookmarkPageNo becomes bookmark fields 3 and 7; the bookmark list hands field 3 back
            // as rvItemPos, the pager index to open.
            surePage.bookmarkPageNo = String.valueOf(position);
            surePage.sureAyetNo = sureNo + "-" + sureAdi;
            // Pages open at their first row; a bookmark only chooses the pager index.
            surePage.rvItemPosition = 0;
            surePage.resultReferans = "mainResult";
            surePage.resultTabType = "RESULT_READ_MEAL_SURE";
            surePage.tabName = model.tabName;
            surePage.tabFilePath = model.tabFilePath;
            // The index current when this page is built, not this page's own index.
            surePage.tabsLastPosition = String.valueOf(tabsLastPosition);
            surePage._arabicFontSize = _arabicFontSize;
            surePage._turkishFontSize = _turkishFontSize;
            return surePage;
        }

        @Override
        public int getCount() {
            return sureOrderList.size();
        }
    }

    /**
     * Builds the page rows "dbRow#sure.ayet#true#tableKey#mealName#text", one per ayet and
     * selected meal (field 9 "true" in _meallerTo_Display_For_Meal_Read), meals in settings order
     * under each ayet. The key arabic_harekeli is read from arabic_tecvitli, as on the page
     * reader. Rows whose text is missing are left out.
     */
    private List<String> sureSatirlariniOlustur(int sureNo) {
        List<String> satirlar = new ArrayList<>();
        try {
            // The scan runs once per instance, when the first page is built.
            if (sureIlkSatir == null) sureKonumlariniBul();
            // A number outside the table, or a sura for which the scan found no rows, gives an
            // empty page.
            if (sureNo < 1 || sureNo >= sureIlkSatir.length || sureAyetSayisi[sureNo] == 0) return satirlar;
            int ilkSatir = sureIlkSatir[sureNo];
            int ayetSayisi = sureAyetSayisi[sureNo];

            String[] mealler = SettingsParameters._meallerTo_Display_For_Meal_Read.split("~");
            List<String[]> seciliMealler = new ArrayList<>();
            List<String[]> mealMetinleri = new ArrayList<>();
            for (String meal : mealler) {
                String[] mealSp = meal.split("#");
                // A meal entry needs at least ten '#' fields; field 2 is the table key and field 3
                // the meal name, both copied into the row.
                if (mealSp.length > 9 && mealSp[9].equals("true")) {
                    seciliMealler.add(mealSp);
                    // Each selected table is read once for the whole sura, giving ayetSayisi texts
                    // in row order, so the loop below only indexes arrays.
                    mealMetinleri.add(tablodanMetinleriAl(mealSp[2], ilkSatir, ayetSayisi));
                }
            }
            // Ayets outer, meals inner: e.g. two meals and a sura of 7 ayets give up to 14 rows,
            // both meals of ayet 1 first, then both of ayet 2.
            for (int k = 0; k < ayetSayisi; k++) {
                String ayet = sureNo + "." + (k + 1);
                for (int j = 0; j < seciliMealler.size(); j++) {
                    String metin = mealMetinleri.get(j)[k];
                    if (stringNullOrEmpty(metin)) continue;
                    // A '#' inside the text would add fields, and the page needs exactly six.
                    metin = metin.replace("#", " ");
                    // The first field is the database row ilkSatir + k, e.g. ilkSatir 7 and k 0
                    // for sura 2 give "7#2.1#true#key#name#text".
                    satirlar.add((ilkSatir + k) + "#" + ayet + "#true#" + seciliMealler.get(j)[2] + "#" + seciliMealler.get(j)[3] + "#" + metin);
                }
            }
        } catch (Exception e) {
            // Any failure returns the rows added before it; a failure while the tables are read
            // returns an empty list.
            e.printStackTrace();
        }
        return satirlar;
    }

    private SQLiteDatabase veritabani() {
        // Opens daltafen_meal_db read-only from the DB folder under files when there is no open
        // handle; openDatabase throws on a missing file, and both callers catch that.
        if (myDatabase == null || !myDatabase.isOpen()) {
            String path = MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
            myDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        }
        return myDatabase;
    }

    /**
     * One pass over arabic_tecvitli: column 0 is "sure.ayet", so the first row of each sura and
     * the number of its rows are counted.
     */
    private void sureKonumlariniBul() {
        // 115 slots, so the index equals the sura number 1 to 114 and slot 0 stays unused.
        sureIlkSatir = new int[115];
        sureAyetSayisi = new int[115];
        Cursor cursor = veritabani().rawQuery("SELECT * FROM main.arabic_tecvitli", null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String ayetNo = cursor.getString(0);
                    // Rows without a "sure.ayet" key are not counted, but they still advance the
                    // cursor position used as an offset.
                    if (stringNullOrEmpty(ayetNo) || !ayetNo.contains(".")) continue;
                    int sure;
                    try {
                        sure = Integer.parseInt(ayetNo.split("\\.")[0]);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (sure < 1 || sure > 114) continue;
                    // A sura's first row records its cursor position, which becomes the OFFSET for
                    // every table; e.g. if sura 1 takes rows 0 to 6, sura 2 starts at 7.
                    if (sureAyetSayisi[sure] == 0) sureIlkSatir[sure] = cursor.getPosition();
                    sureAyetSayisi[sure]++;
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Texts of adet rows from ilkSatir on. Arabic text gets the "﴿ayet-sure﴾" mark, meals the
     * "sure.ayet: " prefix. A missing table gives empty texts.
     */
    private String[] tablodanMetinleriAl(String key, int ilkSatir, int adet) {
        String[] metinler = new String[adet];
        String tablo = key.equals("arabic_harekeli") ? "arabic_tecvitli" : key;
        Cursor cursor = null;
        try {
            // Reads adet rows from ilkSatir on, e.g. LIMIT 7 OFFSET 7 gives rows 7 to 13; an
            // unknown table makes rawQuery throw, and the catch leaves all texts null.
            cursor = veritabani().rawQuery("SELECT * FROM main." + tablo + " LIMIT " + adet + " OFFSET " + ilkSatir, null);
            int k = 0;
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is the "sure.ayet" key and column 2 the text; for Arabic, column 1
                    // holds the "(sure-ayet)" pair, e.g. "(2-5)" becomes "text ﴿5-2﴾".
                    String ayet = cursor.getString(0);
                    String ayetNo = cursor.getString(1);
                    String yazi = cursor.getString(2);
                    if (stringNullOrEmpty(yazi)) {
                        metinler[k] = null;
                    } else if (tablo.equals("arabic_tecvitli")) {
                        String sureAyet = ayetNo.replace("(", "").replace(")", "");
                        String[] sp = sureAyet.split("-");
                        if (sp.length == 2) {
                            metinler[k] = yazi + " " + "\ufd3f" + sp[1] + "-" + sp[0] + "\ufd3e";
                        } else {
                            metinler[k] = yazi;
                        }
                    } else {
                        // The texts of these two tables go through MainActivity.decrypt before
                        // use.
                        if (tablo.equals("hamdi_donduren") || tablo.equals("hasib_asutay")) {
                            yazi = MainActivity.decrypt(yazi);
                        }
                        // E.g. key "2.5" and text T give "2.5: T".
                        metinler[k] = ayet + ": " + yazi;
                    }
                    // The count stops the loop at adet even if the cursor holds more rows; slots
                    // for rows that were not returned stay null, and the caller skips them.
                    k++;
                } while (k < adet && cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return metinler;
    }

    /**
     * Rebuilds every page after a new meal selection and stays on the current sura.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("READ_MEAL_UPDATE_WITH_NEW_SELECTIONS")) {
                    // The index is read before the swap, and sayfayaGit moves the pager back to it
                    // afterwards.
                    int pos = viewPager.getCurrentItem();
                    tabsLastPosition = pos;
                    // A new adapter builds every page again through getItem, which reads the rows
                    // for the new meal selection.
                    surePagerAdapter = new SurePagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(surePagerAdapter);
                    sayfayaGit(pos);
                }
            }
        }
    }

    /**
     * Quick-access rows "no-name#pagerIndex": the label is shown, the full string is the tag.
     */
    public class AyetQuickAccessRVAdapter extends RecyclerView.Adapter<AyetQuickAccessViewHolder> {
        List<String> sureList;

        public AyetQuickAccessRVAdapter(List<String> sureListesi) {
            this.sureList = sureListesi;
        }

        @NonNull
        @Override
        public AyetQuickAccessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ayet_quick_access_rv_item_layout, parent, false);
            return new AyetQuickAccessViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AyetQuickAccessViewHolder holder, final int pos) {
            holder.ayetNumberTv.setText(sureList.get(pos).split("#")[0]);
            holder.ayetNumberTv.setTag(sureList.get(pos));
            // sira is the pager index, so highlighting also works in a filtered list, e.g. the row
            // "2-X#1" is highlighted while index 1 is shown.
            final int sira = Integer.parseInt(sureList.get(pos).split("#")[1]);
            if (lastClickedPosition == sira) {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
            } else {
                holder.ayetNumberTv.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_background));
            }
            holder.ayetNumberTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // x is relative to the row, y is made an on-screen value from the row's
                        // location; both place the bubble.
                        getX = (int) motionEvent.getX();
                        getY = location[1] + view.getMeasuredState() + (int) motionEvent.getY();
                    }
                    // Returning false lets the click listener run after the touch.
                    return false;
                }
            });
            holder.ayetNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
                    if (lastClickedPosition != -1) {
                        // A full rebind clears the earlier highlight; only the row whose sira
                        // equals lastClickedPosition is drawn highlighted.
                        notifyDataSetChanged();
                    }
                    lastClickedPosition = sira;
                    // E.g. a width of 1080 gives a bubble 1080 - (540 + 50) = 490 px wide.
                    popupWindowShowAyet.setWidth(windowWidth - ((windowWidth / 2) + 50));
                    // Shown 130 px to the right of the touch x at the recorded screen y.
                    popupWindowShowAyet.showAtLocation(parentLayout, Gravity.NO_GRAVITY, getX + 130, getY);
                    // The part after '#' is the pager index, so it stays right in a filtered list.
                    bubbleGoAyetBtn.setTag(view.getTag().toString().split("#")[1]);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard the search field may have opened.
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
        TextView ayetNumberTv;

        public AyetQuickAccessViewHolder(@NonNull View itemView) {
            super(itemView);
            ayetNumberTv = itemView.findViewById(R.id.quick_access_ayet_numb_tv);
        }
    }

    /**
     * Sets up the quick access panel, its toggle button and its search field.
     */
    private void initQuickAccess() {
        // Applies isPressedQA to the panel and the arrow icon; the page listener and the bubble
        // use the same mapping.
        if (!isPressedQA) {
            quickAccessParentLayout.setVisibility(View.GONE);
            quickAccessBtn.setImageResource(R.drawable.next);
        } else {
            quickAccessParentLayout.setVisibility(View.VISIBLE);
            quickAccessBtn.setImageResource(R.drawable.prev);
        }
        quickAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPressedQA) {
                    quickAccessParentLayout.setVisibility(View.VISIBLE);
                    isPressedQA = true;
                    quickAccessBtn.setImageResource(R.drawable.prev);
                } else {
                    quickAccessParentLayout.setVisibility(View.GONE);
                    isPressedQA = false;
                    quickAccessBtn.setImageResource(R.drawable.next);
                }
            }
        });
        quickAccessSearchEdText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Makes the field focusable on touch; returning false leaves the touch itself to
                // the EditText.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }
        });
        quickAccessSearchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    // An empty text puts the full list back in a new adapter.
                    rvAdapter = new AyetQuickAccessRVAdapter(quickAccessList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                } else {
                    // The text is a regular expression matched case-insensitively against the
                    // label; an invalid one keeps the list as it is.
                    Pattern p;
                    try {
                        p = Pattern.compile(editable.toString(), Pattern.CASE_INSENSITIVE);
                    } catch (Exception e) {
                        return;
                    }
                    List<String> quickAccessSearch = new ArrayList<>();
                    for (int i = 0; i < quickAccessList.size(); i++) {
                        // Only the label is matched, e.g. "^2" keeps suras 2 and 20 to 29, while
                        // "^2-" keeps only sura 2.
                        Matcher m = p.matcher(quickAccessList.get(i).split("#")[0]);
                        if (m.find()) {
                            quickAccessSearch.add(quickAccessList.get(i));
                        }
                    }
                    rvAdapter = new AyetQuickAccessRVAdapter(quickAccessSearch);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });
        initBubbleLayout();
    }

    int getScreenWidth() {
        // Width of the whole display in pixels, from the system resources.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private void initBubbleLayout() {
        // Inflated with the application context and no parent; BubblePopupHelper wraps it in the
        // PopupWindow that the row clicks show.
        bubbleLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_quick_access_layout, null);
        bubbleAyetTextView = bubbleLyt.getRootView().findViewById(R.id.bubble_popup_textview);
        bubbleGoAyetBtn = bubbleLyt.getRootView().findViewById(R.id.hatim_bubble_go_ayet_tv);
        popupWindowShowAyet = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubbleLyt);
        bubbleGoAyetBtn.setText(MainActivity.getMainActivity().getResources().getString(R.string.ayet_quick_access_ayete_git_hatim_btn));
        // Only the go button is used, so the text view stays hidden.
        bubbleAyetTextView.setVisibility(View.GONE);

        bubbleGoAyetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindowShowAyet.isShowing()) {
                    popupWindowShowAyet.dismiss();
                }
                // The tag holds the pager index stored by the last row click.
                int pos = Integer.parseInt(view.getTag().toString());
                // The panel closes after a jump, and isPressedQA false keeps it closed on later
                // page changes.
                isPressedQA = false;
                quickAccessParentLayout.setVisibility(View.GONE);
                quickAccessBtn.setImageResource(R.drawable.next);
                // Clearing the text puts the full list back before the panel opens again.
                quickAccessSearchEdText.setText("");
                // A real page change then runs onPageSelected, which stops the sound, saves the
                // position and highlights the row.
                viewPager.setCurrentItem(pos);
            }
        });
    }
}
