/*
 * Hosts a swipeable reader in which each pager page is a ReadMealResultFragmentSayfaPages built
 * from one entry of the shared hatimSayfalarList, next to a searchable quick-access list that
 * jumps to any page. onCreate loads and reverses the shared lists from MenuArrays and reads the
 * bookmark file; onCreateView wires the quick-access panel and toolbar buttons; onViewCreated
 * picks the start page from the model or from a saved tab position. The pager and the quick-access
 * list use opposite orders, so every sync between them converts an index with 604 - (index + 1).
 * Local broadcasts toggle the title panel or rebuild the pager, and media playback held in
 * MainActivity is stopped on pause, destroy and page creation.
 */
package net.daltafen.quranresearchenglish.fragments.read_meal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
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
import java.util.Collections;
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
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

public class ReadMealResultFragmentSayfa extends Fragment {

    /**
     * Rebuilt and reattached on every READ_MEAL_UPDATE_WITH_NEW_SELECTIONS broadcast so that all
     * pages are created again.
     */
    HatimPagerAdapter hatimPagerAdapter;
    ViewPager viewPager;
    /**
     * Taken from the first entry of model.dataList and matched against the first '*' field of each
     * hatimSayfalarList entry to find tersSayfaNo.
     */
    public int sayfaNo;
    /**
     * Static and shared by every instance, so setDataModel must run before onCreate, which reads
     * regexPattern, dataList and tabFilePath from it.
     */
    public static ResultDataModel model;
    /**
     * Last selected pager position, handed to each created page as a string.
     */
    int tabsLastPosition = 0;
    /**
     * Index into the reversed hatimSayfalarList, and so a pager position, of the entry whose first
     * field equals sayfaNo; it stays 0 when no entry matches.
     */
    int tersSayfaNo = 0;
    LinearLayout parentPanel;
    ImageView iconImgVw, fontIncrease, fontDecrease;
    TextView mealSecBtn;
    /**
     * Static, so the title panel's shown or hidden state carries over to the next instance;
     * MEAL_PANEL_SHOW_HIDE flips it.
     */
    public static boolean panelOnOffRef = true;
    /**
     * Static; when true, tab restore ignores a saved non-zero position and goes to tersSayfaNo,
     * then the flag is cleared.
     */
    public static boolean fragmentIsExist = false;
    public static boolean playbackInProgress = false;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so broadcasts reach
     * it only while the fragment is resumed.
     */
    private BroadcastReceiver localBroadcastReceiver;
    RelativeLayout parentLayout;
    ImageView quickAccessBtn;
    FrameLayout quickAccessParentLayout;
    EditText quickAccessSearchEdText;
    RecyclerView ayetQuickAccessRecyclerView;
    AyetQuickAccessRVAdapter rvAdapter;
    /**
     * Entries have the form "label#pagerIndex"; the search filter reads the label and the Go
     * button reads the index.
     */
    List<String> quickAccessList;
    private int windowWidth = 0;
    private int windowHeight = 0;
    /**
     * Tracks whether the quick-access panel is shown; it starts true, so the panel is visible when
     * the view is first built.
     */
    boolean isPressedQA = true;
    BubbleLayout bubbleLyt;
    TextView bubbleAyetTextView;
    TextView bubbleGoAyetBtn;
    PopupWindow popupWindowShowAyet;
    /**
     * Row in the quick-access list drawn with the highlighted background; -1 means no row is
     * highlighted yet.
     */
    int lastClickedPosition = -1;
    /**
     * Screen point recorded on the last ACTION_DOWN in a quick-access row and used to place the
     * bubble popup on the following click.
     */
    private int getX = 0;
    private int getY = 0;
    ImageView helpVidBtn;
    /**
     * Static value set from a digits-only model.regexPattern and passed to every page while it is
     * greater than 0.
     */
    public static int rvItemPos = 0;


    private boolean stringNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Stores into the static model, so the most recent call applies to every instance.
     */
    public void setDataModel(ResultDataModel p_model) {
        model = p_model;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both actions share one filter, and the receiver tells them apart by action name.
        if (localBroadcastReceiver != null) {
            IntentFilter filter = new IntentFilter("MEAL_PANEL_SHOW_HIDE");
            filter.addAction("READ_MEAL_UPDATE_WITH_NEW_SELECTIONS");
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(localBroadcastReceiver, new IntentFilter(filter));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here pairs with the registration in onResume, so the receiver never
        // updates views while the fragment is paused.
        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);

        }
        // Stops and releases the shared MediaPlayer only when MainActivity.playing says it is
        // active, then clears the flag so later calls do not touch the released player.
        if (MainActivity.playing) {
            MainActivity.mp.stop();
            MainActivity.mp.release();
            MainActivity.playing = false;
        }
        playbackInProgress = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
        }
        if (MainActivity.playing) {
            MainActivity.mp.stop();
            MainActivity.mp.release();
            MainActivity.playing = false;
        }
        playbackInProgress = false;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The receiver object exists from onCreate on, which lets onResume's null check pass on
        // the first resume.
        localBroadcastReceiver = new LocalBroadcastReceiver();
        windowWidth = getScreenWidth();
        windowHeight = getScreenHeight();
        MenuArrays readAyetArrays = new MenuArrays();
        // Each list comes from a '~'-separated string in MenuArrays and is written into static
        // fields of ReadMealMainSayfaFragment, so other screens that read them see these values.
        ReadMealMainSayfaFragment.hatimSayfalarList = new ArrayList<String>(Arrays.asList(readAyetArrays.hatimSayfaListesi.split("~")));
        ReadMealMainSayfaFragment.surelerList = new ArrayList<String>(Arrays.asList(readAyetArrays.suraNamesNumbersShort.split("~")));
        ReadMealMainSayfaFragment.surelerMushafList = new ArrayList<String>(Arrays.asList(readAyetArrays.sureNamesMushaf.split("~")));
        ReadMealMainSayfaFragment.surelerListNuzul = new ArrayList<String>(Arrays.asList(readAyetArrays.sureNamesShortNuzul.split("~")));
        ReadMealMainSayfaFragment.surelerArabicList = new ArrayList<String>(Arrays.asList(readAyetArrays.hatimArabicSurahName.split("~")));
        ReadMealMainSayfaFragment.cuzlerList = new ArrayList<String>(Arrays.asList(readAyetArrays.hatimCuzSayfalaraGore.split("~")));
        ReadMealMainSayfaFragment.ayetlerDbNumbersList = new ArrayList<String>(Arrays.asList(readAyetArrays.ayetlerDatabaseNumbers.split("~")));
        // After the reverse, pager position 0 is the last '~' entry of the source string; every
        // lookup by pager position depends on this order.
        Collections.reverse(ReadMealMainSayfaFragment.hatimSayfalarList); // listeyi burda ters ceviriyoruz.
        ReadMealMainSayfaFragment.bookmarkList = new ArrayList<>();

        // The bookmark list is read from Mealbookmark.txt in internal storage when that file
        // exists; otherwise an empty file is created and the list stays empty, and an IOException
        // is only printed.
        File file = new File(getContext().getFilesDir().getAbsolutePath() + "/Mealbookmark.txt");
        if (file.exists()) {
            ReadMealMainSayfaFragment.bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Mealbookmark.txt");
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A digits-only pattern such as "12" sets rvItemPos to 12; any other pattern resets it to
        // 0, so the value from an earlier instance is not reused.
        if (TextUtils.isDigitsOnly(model.regexPattern)) {
            rvItemPos = Integer.parseInt(model.regexPattern);
        } else {
            rvItemPos = 0;
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment_meal_read_sayfa, container, false);
        viewPager = view.findViewById(R.id.hatim_dialog_fragment_viewpager);
        parentLayout = view.findViewById(R.id.meal_read_result_frg_parent_layout);
        /** Seçilen temaya göre background rengi belirleniyor.
         */
        int colorID = MainActivity.getMainActivity().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", MainActivity.getMainActivity().getPackageName());
        // colorID is found by name: the part of SettingsParameters._temalarZeminColor before its
        // first '#' is looked up as a color resource in the app package, so "bg#x" would use the
        // color named bg.
        parentLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(), colorID));
        parentPanel = view.findViewById(R.id.read_meal_result_title_layout);
        fontIncrease = view.findViewById(R.id.read_hatim_font_increase);
        fontDecrease = view.findViewById(R.id.read_hatim_font_decrease);
        iconImgVw = view.findViewById(R.id.read_hatim_icon_imgview);
        mealSecBtn = view.findViewById(R.id.read_meal_meal_sec_btn);
        quickAccessParentLayout = view.findViewById(R.id.quick_access_tr_frm_lyt);
        quickAccessBtn = view.findViewById(R.id.turkish_search_result_quick_access_imgvw);
        quickAccessSearchEdText = view.findViewById(R.id.quick_access_search_edittext);
        ayetQuickAccessRecyclerView = view.findViewById(R.id.quick_access_recycler_view);
        quickAccessList = new ArrayList<>();
        // Listenin sonranından başa doğru toplanacak
        for (int i = ReadMealMainSayfaFragment.hatimSayfalarList.size() - 1; i >= 0; i--) {
            // Filling from the last index down to 0 puts the row for pager index size-1 first, and
            // each row keeps its pager index after '#' for the Go button.
            quickAccessList.add(ReadMealMainSayfaFragment.hatimSayfalarList.get(i).split("\\*")[0] + "#" + i);
        }
        rvAdapter = new ReadMealResultFragmentSayfa.AyetQuickAccessRVAdapter(quickAccessList);
        // CustomLinearLayoutManager is required here because onPageSelected casts the list's
        // layout manager to that type.
        RecyclerView.LayoutManager layoutManager = new ReadMealResultFragmentSayfa.CustomLinearLayoutManager(MainActivity.getMainActivity(), LinearLayoutManager.VERTICAL, false);
        ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
        ayetQuickAccessRecyclerView.setLayoutManager(layoutManager);
        initQuickAccess();
        helpVidBtn = view.findViewById(R.id.meal_read_result_video_btn);
        // Opens a fixed video link in one named app; any exception, such as that app being absent,
        // is swallowed, so nothing happens.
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
        // A digits-only regexPattern picks the bookmark-style header icon; any other pattern shows
        // the default icon.
        if (TextUtils.isDigitsOnly(model.regexPattern)) {
            /**
             * Eğer olay, sayfa no ile açıldıysa buranın ikonu farklı olsun
             */
            iconImgVw.setImageResource(R.drawable.read_hatim_bookmark_black);

        } else {
            iconImgVw.setImageResource(R.drawable.read_hatim);
        }

        /*
          Yazı fontu büyütme veya küçültme işlemi yapan ve diğer fragmentlerdeki fragmentlere de veri yollayan kısım.
         */
        fontIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);
                // Sends action READ_MEAL_PAGES_RETURN with fontSize "2" as a string; the decrease
                // button sends "-2" in the same way.
                Intent increaseReturnIntent = new Intent();
                increaseReturnIntent.setAction("READ_MEAL_PAGES_RETURN");
                increaseReturnIntent.putExtra("fontSize", "2");
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(increaseReturnIntent);
            }
        });
        fontDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);
                Intent increaseReturnIntent = new Intent();
                increaseReturnIntent.setAction("READ_MEAL_PAGES_RETURN");
                increaseReturnIntent.putExtra("fontSize", "-2");
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(increaseReturnIntent);
            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The hint dialog appears only while this preference is false; its key goes to the dialog
        // as dialogReferans, and this code only reads the preference.
        if (!prefs.getBoolean("_mealSayfaOkumaTouchMenuHelp", false)) {
            YesNoDialogDoNotShowAgain dialog1 = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean b) {
                    // hiçbir şey yapmaya gerek yok, bilgi bg'si.
                }
            });
            dialog1.titleString = getString(R.string.meal_okuma_sayfa_touch_menu_help);
            dialog1.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            dialog1.dialogReferans = "_mealSayfaOkumaTouchMenuHelp";
            dialog1.setCancelable(false);
            FragmentManager manager = getChildFragmentManager();
            // Shown through the child fragment manager, so the dialog is tied to this fragment
            // rather than to the activity.
            dialog1.show(manager, "tmmDlg");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Adapter creation is here rather than in onCreateView, so getChildFragmentManager is used
        // only once the view exists.
        hatimPagerAdapter = new HatimPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(hatimPagerAdapter);
        // One page is kept on each side, so getItem also runs for neighbours of the selected page.
        viewPager.setOffscreenPageLimit(1);
        // Throws if model.dataList is empty or its first entry is not an integer.
        sayfaNo = Integer.parseInt(model.dataList.get(0));
        // Linear scan; the first match wins, and with no match tersSayfaNo keeps its previous
        // value.
        for (int i = 0; i < ReadMealMainSayfaFragment.hatimSayfalarList.size(); i++) {
            int totalSayfaSayisi = Integer.parseInt(ReadMealMainSayfaFragment.hatimSayfalarList.get(i).split("\\*")[0]);
            if (sayfaNo == totalSayfaSayisi) {
                tersSayfaNo = i;
                break;
            }
        }
        /**
         * Tab işlemleri yapıyor.
         */
        if (MainActivity.mainTabsInTabPagesLastPositionList.size() > 0 && !stringNullOrEmpty(model.tabFilePath)) {
            // Saved entries have the form "...#position"; the first entry whose text contains
            // tabFilePath is used, and if none contains it no current item is set, so the pager
            // stays at position 0.
            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                String[] dataPositionList = MainActivity.mainTabsInTabPagesLastPositionList.get(i).split("#");
                if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(model.tabFilePath)) {
                    if (Integer.parseInt(dataPositionList[1]) != 0 && !fragmentIsExist) {
                        tabsLastPosition = Integer.parseInt(dataPositionList[1]);
                        viewPager.setCurrentItem(Integer.parseInt(dataPositionList[1]));
                        // Pager position p maps to row 604 - (p + 1): p = 0 gives row 603 and p =
                        // 603 gives row 0, which matches the reversed fill of quickAccessList when
                        // the list has 604 entries.
                        lastClickedPosition = 604 - (Integer.parseInt(dataPositionList[1]) + 1);
                        rvAdapter.notifyItemChanged(604 - (Integer.parseInt(dataPositionList[1]) + 1));
                        ayetQuickAccessRecyclerView.scrollToPosition(604 - (Integer.parseInt(dataPositionList[1]) + 1));
                    } else {
                        viewPager.setCurrentItem(tersSayfaNo);
                        lastClickedPosition = 604 - (tersSayfaNo + 1);
                        rvAdapter.notifyItemChanged(604 - (tersSayfaNo + 1));
                        ayetQuickAccessRecyclerView.scrollToPosition(604 - (tersSayfaNo + 1));
                        // Inverts the row formula back to a pager position: with tersSayfaNo = 10,
                        // lastClickedPosition is 593 and tabsLastPosition becomes 604 - 594 = 10.
                        tabsLastPosition = 604 - (lastClickedPosition + 1);
                        fragmentIsExist = false;
                    }
                    break;
                }
            }
        } else {
            // With no saved tab data or no tabFilePath, the page found from the model is opened.
            viewPager.setCurrentItem(tersSayfaNo);
            lastClickedPosition = 604 - (tersSayfaNo + 1);
            rvAdapter.notifyItemChanged(604 - (tersSayfaNo + 1));
            ayetQuickAccessRecyclerView.scrollToPosition(604 - (tersSayfaNo + 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so that pages created later by getItem receive the current position.
                tabsLastPosition = position;
                int rvPosition = 604 - (position + 1); // RV nin pozisyonu belirleniyor burdan.
                // In both branches the new page's row is highlighted and scrolled to 20 px below
                // the top; they differ only in keeping the quick-access panel hidden or shown.
                if (!isPressedQA) {
                    quickAccessParentLayout.setVisibility(View.GONE);
                    quickAccessBtn.setImageResource(R.drawable.next);
                    isPressedQA = false;
                    ReadMealResultFragmentSayfa.CustomLinearLayoutManager llm = (ReadMealResultFragmentSayfa.CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                    lastClickedPosition = rvPosition;
                    rvAdapter.notifyItemChanged(rvPosition);
                    llm.scrollToPositionWithOffset(rvPosition, 20);
                } else {
                    quickAccessParentLayout.setVisibility(View.VISIBLE);
                    isPressedQA = true;
                    quickAccessBtn.setImageResource(R.drawable.prev);
                    ReadMealResultFragmentSayfa.CustomLinearLayoutManager llm = (ReadMealResultFragmentSayfa.CustomLinearLayoutManager) ayetQuickAccessRecyclerView.getLayoutManager();
                    lastClickedPosition = rvPosition;
                    rvAdapter.notifyItemChanged(rvPosition);
                    llm.scrollToPositionWithOffset(rvPosition, 20);
                }

                // Rows 0 and 603 correspond to pager positions 603 and 0, the two ends; every
                // other selection shows MainActivity's progress overlay if it is hidden.
                if (rvPosition == 0 || rvPosition == 603) {
                    // İlk ve son sayfada ilerleme göstergesi açılmıyor.
                } else {
                    if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.GONE) {
                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);
                        MainActivity.progressTextView.setText(MainActivity.getMainActivity().getResources().getString(R.string.progress_bar_tab_main_arabic_search_toast));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Shown only while SettingsParameters._helpBilgilendirmeOnOff is on.
        if (SettingsParameters._helpBilgilendirmeOnOff)
            MainActivity.showToast(getResources().getString(R.string.hatim_giris_description), Gravity.TOP, Toast.LENGTH_SHORT, 300);

        mealSecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity.isDatabaseInUse is set before the selection dialog opens; the two
                // static references tell the dialog which setting to show and what to update.
                MainActivity.isDatabaseInUse = true;
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);
                MealSelectDialogGenel selectDialog = new MealSelectDialogGenel();
                MealSelectDialogGenel.meallerDisplaySearchRef = "_meallerTo_Display_For_Meal_Read";
                MealSelectDialogGenel.mealGuncellemeRef = "mealGuncelleme";
                selectDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                selectDialog.setCancelable(true);
                // Shown through the activity's fragment manager, so the dialog is not a child of
                // this fragment.
                FragmentManager manager = requireActivity().getSupportFragmentManager();
                selectDialog.show(manager, "_meallerTo_Display_For_Meal_Read");
            }
        });
        // SideBarControls.onEmptySpaceClicked runs 3000 ms after onHandleClick, on the main thread
        // through a Handler.
        SideBarControls.onHandleClick();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SideBarControls.onEmptySpaceClicked();
            }
        }, 3000);
    }

    /**
     * Each pager position becomes a new ReadMealResultFragmentSayfaPages built from the
     * hatimSayfalarList entry at that index.
     */
    class HatimPagerAdapter extends FragmentStatePagerAdapter {

        public HatimPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Since getItem also runs for offscreen neighbours, creating any page stops active
            // playback, not only a swipe onto it.
            if (MainActivity.playing) {
                /**
                 * Swipe işleminde çalınan / çalınmakta olan ayetin kesilmesi sağlanıyor.
                 */
                MainActivity.mp.stop();
                // Releasing and clearing the flag keeps the other stop paths in this class from
                // touching the released player.
                MainActivity.mp.release();
                MainActivity.playing = false;
            }
            List<String> ayetList;
            String sayfalarList = ReadMealMainSayfaFragment.hatimSayfalarList.get(position);
            // Each entry needs at least one '*': field 0 is parsed as an int page number and field
            // 1 is a space-separated list whose first item becomes firstAyetNo.
            String[] liste = sayfalarList.split("\\*");
            String sayfaNumarasi = liste[0];
            String ayetlerOzel = liste[1];
            ayetList = new ArrayList<String>(Arrays.asList(ayetlerOzel.split(" ")));

            ReadMealResultFragmentSayfaPages hatimDialogFragmentPages = new ReadMealResultFragmentSayfaPages();
            hatimDialogFragmentPages.firstAyetNo = ayetList.get(0);
            hatimDialogFragmentPages.sayfaNo = Integer.parseInt(sayfaNumarasi);
            hatimDialogFragmentPages.ayetlerArray = ayetList;
            // Only a positive rvItemPos is forwarded and also written into the static
            // sureNumberRef; otherwise the page gets 0 and sureNumberRef is left unchanged.
            if (rvItemPos > 0) {
                hatimDialogFragmentPages.rvItemPosition = rvItemPos;
                ReadMealResultFragmentSayfaPages.sureNumberRef = String.valueOf(rvItemPos);
            } else {
                hatimDialogFragmentPages.rvItemPosition = 0;
            }
            hatimDialogFragmentPages.tabsLastPosition = String.valueOf(tabsLastPosition);
            hatimDialogFragmentPages.tabFilePath = model.tabFilePath;
            // Reset for every page created, so the static value starts at 0 for each new page.
            ReadMealResultFragmentSayfaPages.sureNamePos = 0;
            return hatimDialogFragmentPages;
        }

        @Override
        public int getCount() {
            // One page per entry of the reversed list.
            return ReadMealMainSayfaFragment.hatimSayfalarList.size();
        }
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("MEAL_PANEL_SHOW_HIDE")) {
                        // Each MEAL_PANEL_SHOW_HIDE broadcast flips the title panel's visibility
                        // and keeps panelOnOffRef in step with it.
                        if (panelOnOffRef) {
                            parentPanel.setVisibility(View.GONE);
                            panelOnOffRef = false;
                        } else {
                            parentPanel.setVisibility(View.VISIBLE);
                            panelOnOffRef = true;
                        }
                    }
                    if (intent.getAction().equals("READ_MEAL_UPDATE_WITH_NEW_SELECTIONS")) {
                        // A new adapter makes the pager create all its pages again, so they use
                        // the newly chosen selections.
                        hatimPagerAdapter = new HatimPagerAdapter(getChildFragmentManager());
                        viewPager.setAdapter(hatimPagerAdapter);
                        // Repeats the start-page and tab-restore logic of onViewCreated, except
                        // that fragmentIsExist is neither checked nor cleared here.
                        sayfaNo = Integer.parseInt(model.dataList.get(0));
                        for (int i = 0; i < ReadMealMainSayfaFragment.hatimSayfalarList.size(); i++) {
                            int totalSayfaSayisi = Integer.parseInt(ReadMealMainSayfaFragment.hatimSayfalarList.get(i).split("\\*")[0]);
                            if (sayfaNo == totalSayfaSayisi) {
                                tersSayfaNo = i;
                                break;
                            }
                        }
                        /**
                         * Tab işlemleri yapıyor.
                         */
                        if (MainActivity.mainTabsInTabPagesLastPositionList.size() > 0 && !stringNullOrEmpty(model.tabFilePath)) {
                            for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                                String[] dataPositionList = MainActivity.mainTabsInTabPagesLastPositionList.get(i).split("#");
                                if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(model.tabFilePath)) {
                                    if (Integer.parseInt(dataPositionList[1]) != 0) {
                                        tabsLastPosition = Integer.parseInt(dataPositionList[1]);
                                        viewPager.setCurrentItem(Integer.parseInt(dataPositionList[1]));
                                        // Uses the same 604 - (p + 1) pager-to-row mapping as
                                        // onPageSelected.
                                        lastClickedPosition = 604 - (tabsLastPosition + 1);
                                        rvAdapter.notifyItemChanged(604 - (tabsLastPosition + 1));
                                        ayetQuickAccessRecyclerView.scrollToPosition(604 - (tabsLastPosition + 1));
                                    } else {
                                        viewPager.setCurrentItem(tersSayfaNo);
                                        lastClickedPosition = 604 - (tersSayfaNo + 1);
                                        rvAdapter.notifyItemChanged(604 - (tersSayfaNo + 1));
                                        ayetQuickAccessRecyclerView.scrollToPosition(604 - (tersSayfaNo + 1));
                                    }
                                    break;
                                }
                            }
                        } else {
                            viewPager.setCurrentItem(tersSayfaNo);
                            lastClickedPosition = 604 - (tersSayfaNo + 1);
                            rvAdapter.notifyItemChanged(604 - (tersSayfaNo + 1));
                            ayetQuickAccessRecyclerView.scrollToPosition(604 - (tersSayfaNo + 1));
                        }
                    }
                }
            }
        }
    }

    /**
     * Scrolling in either direction is allowed only while isScrollEnabled is true and the base
     * manager allows it.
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

        /**
         * Turning this off blocks user scrolling; programmatic scrollToPosition calls do not go
         * through these checks.
         */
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
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // RecyclerView inconsistency errors are ignored
            }
        }
    }

    /**
     * Binds "label#pagerIndex" strings; a new instance is made for every change to the search
     * text.
     */
    public class AyetQuickAccessRVAdapter extends RecyclerView.Adapter<ReadMealResultFragmentSayfa.AyetQuickAccessViewHolder> {
        List<String> sureList;

        public AyetQuickAccessRVAdapter(List<String> sureListesi) {
            this.sureList = sureListesi;
        }

        @NonNull
        @Override
        public ReadMealResultFragmentSayfa.AyetQuickAccessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_ayet_quick_access_rv_item_layout, parent, false);
            return new ReadMealResultFragmentSayfa.AyetQuickAccessViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReadMealResultFragmentSayfa.AyetQuickAccessViewHolder holder, final int pos) {
            // The label before '#' is shown, and the whole string is kept as the tag so the click
            // handler can read the pager index.
            holder.ayetNumberTv.setText(sureList.get(pos).split("#")[0]);
            holder.ayetNumberTv.setTag(sureList.get(pos));
            // The highlight is chosen from lastClickedPosition every time a row is bound, so
            // notifyItemChanged on the old and new rows moves it.
            if (lastClickedPosition == pos) {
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
                        int x = location[0];
                        int y = location[1];
                        // getX is the touch x inside the row; getY adds the row's screen y, its
                        // measured state and the touch y.
                        getX = (int) motionEvent.getX();
                        getY = y + view.getMeasuredState() + (int) motionEvent.getY();
                    }
                    // Returning false lets the click listener still receive the event.
                    return false;
                }

            });
            holder.ayetNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new row is highlighted right away, and the row that was highlighted
                    // before is rebound to its normal background.
                    view.setBackground(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.x_ayet_quick_access_item_back_highlighted));
                    if (lastClickedPosition != -1) {
                        notifyItemChanged(lastClickedPosition);
                    }
                    lastClickedPosition = pos;
                    // The popup width is half the screen less 50: for a width of 1080, 1080 - (540
                    // + 50) = 490 px.
                    popupWindowShowAyet.setWidth(windowWidth - ((windowWidth / 2) + 50));
                    // The popup is placed 130 px right of the recorded touch x, at the recorded y,
                    // in the window of parentLayout.
                    popupWindowShowAyet.showAtLocation(parentLayout, Gravity.NO_GRAVITY, getX + 130, getY);
                    // The Go button's tag becomes the pager index after '#'.
                    bubbleGoAyetBtn.setTag(view.getTag().toString().split("#")[1]);
                    // Hides the soft keyboard, which may be open from typing in the search field.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sureList.size();
        }
    }

    /**
     * Holds the row's number TextView, which shows the label, carries the tag and takes the touch
     * and click listeners.
     */
    public class AyetQuickAccessViewHolder extends RecyclerView.ViewHolder {
        TextView ayetNumberTv;
        LinearLayout parentLayout;

        public AyetQuickAccessViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.quick_access_rv_item_root_layout);
            ayetNumberTv = itemView.findViewById(R.id.quick_access_ayet_numb_tv);
        }
    }

    /**
     * Sets up the quick access panel, its toggle button and its search field.
     */
    private void initQuickAccess() {
        // Makes the panel and the toggle icon match isPressedQA before any clicks; the icon is
        // next when the panel is hidden and prev when it is shown.
        if (!isPressedQA) {
            quickAccessParentLayout.setVisibility(View.GONE);
            quickAccessBtn.setImageResource(R.drawable.next);
            isPressedQA = false;
        } else {
            quickAccessParentLayout.setVisibility(View.VISIBLE);
            isPressedQA = true;
            quickAccessBtn.setImageResource(R.drawable.prev);
        }
        // Each press flips the panel between shown and hidden and updates isPressedQA and the icon
        // together.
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
                // Focus is enabled on the first touch; returning false leaves normal EditText
                // handling, such as cursor placement, unchanged.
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
                // Empty text brings back an adapter over the full quickAccessList.
                if (editable.length() == 0) {
                    rvAdapter = new ReadMealResultFragmentSayfa.AyetQuickAccessRVAdapter(quickAccessList);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                } else {
                    Pattern p;
                    try {
                        // The typed text is used as a regular expression; an invalid pattern, such
                        // as an unclosed "[", makes the method return and leaves the current list
                        // as it is.
                        p = Pattern.compile(editable.toString());
                    } catch (Exception e) {
                        return;
                    }
                    List<String> quickAccessSearch = new ArrayList<>();
                    for (int i = 0; i < quickAccessList.size(); i++) {
                        try {
                            // Only the label before '#' is matched, and find accepts a match
                            // anywhere in it: "12" matches "112" and "120".
                            Matcher m = p.matcher(quickAccessList.get(i).split("#")[0]);
                            if (m.find()) {
                                quickAccessSearch.add(quickAccessList.get(i));
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The filtered rows keep their original "#pagerIndex", so Go still opens the
                    // right page.
                    rvAdapter = new ReadMealResultFragmentSayfa.AyetQuickAccessRVAdapter(quickAccessSearch);
                    ayetQuickAccessRecyclerView.setAdapter(rvAdapter);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });
        // The bubble popup is built last because row clicks in the list use popupWindowShowAyet
        // and bubbleGoAyetBtn.
        initBubbleLayout();
    }

    int getScreenWidth() {
        // Reads the system display metrics in pixels; onCreate stores the result in windowWidth
        // for sizing the popup.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private void initBubbleLayout() {
        // Inflated with the application context and no parent; BubblePopupHelper wraps it in the
        // PopupWindow that row clicks show.
        bubbleLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_quick_access_layout, null);
        bubbleAyetTextView = bubbleLyt.getRootView().findViewById(R.id.bubble_popup_textview);
        bubbleGoAyetBtn = bubbleLyt.getRootView().findViewById(R.id.hatim_bubble_go_ayet_tv);
        popupWindowShowAyet = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubbleLyt);
        bubbleGoAyetBtn.setText(MainActivity.getMainActivity().getResources().getString(R.string.ayet_quick_access_ayete_git_hatim_btn));
        // The text view is hidden, so the bubble shows only the Go button.
        bubbleAyetTextView.setVisibility(View.GONE);

        bubbleGoAyetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindowShowAyet.isShowing()) {
                    popupWindowShowAyet.dismiss();
                }
                // The tag, set by the last row click, is a pager index into the reversed
                // hatimSayfalarList.
                int pos = Integer.parseInt(view.getTag().toString());
                viewPager.setCurrentItem(pos);
                // These steps run after setCurrentItem, so they hide the panel and clear the
                // search over what the page listener set; clearing the text also brings back the
                // full list through the text watcher.
                quickAccessParentLayout.setVisibility(View.GONE);
                quickAccessSearchEdText.setText("");
                quickAccessBtn.setImageResource(R.drawable.next);
                isPressedQA = false;
            }
        });
    }
}
