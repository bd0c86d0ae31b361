/*
 * Displays one sayfa of ayet rows in a RecyclerView, built from ayetlerArray, sayfaNo and
 * firstAyetNo, which onCreateView and onViewCreated read and so must already be set. Each ayet key
 * is matched to its row index in the arabic_tecvitli table. A background task then expands every
 * ayet into one row per enabled meal, with a besmele header row where an ayet numbered 1 appears,
 * and the adapter fetches each row's text from the meal database on bind. Arabic word taps open a
 * bubble popup with the word meaning and a play/stop button that plays a stored mp3 or downloads
 * it first, and long presses put a selection tag and bookmark text into static FragmentTouchMenu
 * fields before opening that menu. A local broadcast carries font-size steps, which rebuild the
 * adapter so new view holders use the new sizes.
 */
package net.daltafen.quranresearchenglish.fragments.read_meal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.touch_menu.FragmentTouchMenu;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerDownloader;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerHelper;
import net.daltafen.quranresearchenglish.utils.LighterDarkerColor;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

public class ReadMealResultFragmentSayfaPages extends Fragment {
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
     * while the fragment is resumed.
     */
    private BroadcastReceiver localBroadcastReceiver;
    /**
     * Both are opened read-only in onCreate and closed in onDestroy; myDatabase serves the text
     * and row-index lookups, and myDatabaseKelimeMeali serves the word-meaning lookup.
     */
    private SQLiteDatabase myDatabase, myDatabaseKelimeMeali;
    /**
     * Each lookup closes the previous cursor held in its field before opening a new one, so each
     * field holds at most one open cursor, and a later query makes any earlier result from the
     * same field unusable.
     */
    private Cursor cursor, cursorKm;
    RecyclerView recyclerView;
    /**
     * Ayet keys of the form "sure.ayet"; onViewCreated loops over it without a null check.
     */
    List<String> ayetlerArray;
    public int sayfaNo;
    /**
     * Zero means the next ayet numbered 1 gets a header row; it is set to 1 after a header and is
     * only put back to 0 when a later ayet number is greater than it.
     */
    int ayetNoChange = 0;
    TextView sayfaNoTv, cuzNoTv, arabicSureNameTv, turkishSureNameTv;
    LinearLayout sayfaBilgileriLayout;
    ImageView showHidePanelBtn;
    /**
     * firstAyetNo must be a "sure.ayet" key before onCreateView, because sayfaBilgileriniOlustur
     * splits it; cuzNo is overwritten there from the cuz page ranges.
     */
    public String cuzNo, sureNo, firstAyetNo;
    /**
     * When sureNumberRef equals the sure whose header row is being built, that header's position
     * becomes the initial scroll target.
     */
    public static String sureNumberRef = " ", sureClickRef = " ";
    /**
     * Counts the meal rows built so far; doInBackground resets it to 0 at the start, and it is
     * static, so every instance shares it.
     */
    public static int sureNamePos = 0;
    AyetlerRVAdapter adapter;
    private String sureAdArb, sureAdTr;
    private String path;
    /**
     * Scroll target applied once the adapter is installed and then reset to 0; long presses set it
     * to the pressed row, and it is the last field of the bookmark text.
     */
    public int rvItemPosition = 0;
    String bookmarkReference = null;
    boolean allViewsLoaded = false;
    /**
     * clippedText is rewritten on every touch-down, which comes before the long press, so the
     * bookmark excerpt reflects where the finger went down.
     */
    String bookmarkText = "", clippedText = "";
    /**
     * Character offset in the touched TextView under the last touch-down.
     */
    int clickPos = 0;
    public String tabFilePath, tabsLastPosition;
    public ProgressBar progressBar;
    AyetlerViewHolder holder;
    /**
     * rvItemTagForDownload keeps the row that was being played, so the download-complete callback
     * can replay the same ayet after the file arrives.
     */
    String rvItemTag, rvItemTagForDownload;
    PopupWindow popupWindowPlay;
    int zeminRenk, zeminRenkSelected;
    BubbleLayout bubblePlayPauseLyt;
    ImageView popupPlayPauseBtn;
    TextView popupPlayerTextView;
    /**
     * The expanded row list shared by the first adapter and the one the font broadcast builds; it
     * is replaced by a new empty list each time a BesmeleAddedListiOlustur is constructed.
     */
    private List<String> besmeleAddedList;
    int besmelePos = 0;
    /**
     * Font sizes are the first "#"-separated part of each setting; they are per-instance copies,
     * so font steps change only this fragment, and each new view holder reads them.
     */
    String _arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];
    String _turkishFontSize = SettingsParameters._turkishFontSize.split("#")[0];
    /**
     * Only ever incremented, so the "please wait" download toast appears at most once per fragment
     * instance.
     */
    int toastShowAdedi = 0;

    /**
     * The visible flag is ignored: once the view exists, any hint change scrolls to rvItemPosition
     * and clears the static rvItemPos of the parent fragment.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(rvItemPosition);
            ReadMealResultFragmentSayfa.rvItemPos = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter action is the same string the receiver checks before acting.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(localBroadcastReceiver, new IntentFilter("READ_MEAL_PAGES_RETURN"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered in the callback that matches onResume, so a pause and resume never leave
        // two registrations (one font step acting twice).
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
    }

    /**
     * Closes both databases and any cursors still open, then unregisters the receiver again, as
     * onPause already did.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myDatabase != null) {
            myDatabase.close();
        }
        if (cursor != null) {
            cursor.close();
        }
        if (myDatabaseKelimeMeali != null) {
            myDatabaseKelimeMeali.close();
        }
        if (cursorKm != null) {
            cursorKm.close();
        }
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onResume, which registers it.
        localBroadcastReceiver = new ReadMealResultFragmentSayfaPages.LocalBroadcastReceiver();
        // path is reused for the second database, so afterwards the field holds the word-meaning
        // database path.
        this.path = MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
        myDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);

        this.path = MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/kelime_meali_db.db";
        myDatabaseKelimeMeali = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);

        // The bookmark file in internal storage fills the static list shared with
        // ReadMealMainSayfaFragment; if the file is missing it is created empty, and an
        // IOException is only printed.
        File file = new File(getContext().getFilesDir().getAbsolutePath() + "/Mealbookmark.txt");
        // Reset first so that, when the file is absent, binds see an empty list and not the list
        // left by another instance.
        ReadMealMainSayfaFragment.bookmarkList = new ArrayList<>();
        if (file.exists()) {
            ReadMealMainSayfaFragment.bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Mealbookmark.txt");
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Resolves a color resource by the name in the first part of the theme setting;
        // getIdentifier returns 0 for an unknown name, and getColor(0) then throws
        // Resources.NotFoundException.
        zeminRenk = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        zeminRenkSelected = LighterDarkerColor.lighter(MainActivity.getMainActivity().getResources().getColor(zeminRenk), 20);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.result_fragment_meal_read_sayfa_pages, container, false);
        recyclerView = rootView.findViewById(R.id.hatim_dialog_fragment_pages_recyclerview);
        progressBar = rootView.findViewById(R.id.hatim_read_results_download_progressbar);
        sayfaBilgileriLayout = rootView.findViewById(R.id.read_meal_title_layuout);
        showHidePanelBtn = rootView.findViewById(R.id.read_meal_layout_show_hide_btn);
        sayfaNoTv = rootView.findViewById(R.id.read_meal_sayfa_no_tv);
        arabicSureNameTv = rootView.findViewById(R.id.read_meal_sure_ad_arb_tv);
        turkishSureNameTv = rootView.findViewById(R.id.read_meal_sure_ad_tr_tv);
        cuzNoTv = rootView.findViewById(R.id.read_meal_cuz_no_tv);

        // The Arabic header font always comes from assets, unlike the view holder, which also
        // accepts a "system" file path for the other font.
        Typeface tp = null;
        String _arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
        tp = Typeface.createFromAsset(getContext().getAssets(), _arabicFontName);
        arabicSureNameTv.setTypeface(tp);
        arabicSureNameTv.setTextSize(22);
        // The title layout and the button send the same "MEAL_PANEL_SHOW_HIDE" broadcast, so
        // either one toggles the panel wherever that action is received.
        sayfaBilgileriLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showHideIntent = new Intent();
                showHideIntent.setAction("MEAL_PANEL_SHOW_HIDE");
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(showHideIntent);
            }
        });

        showHidePanelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showHideIntent = new Intent();
                showHideIntent.setAction("MEAL_PANEL_SHOW_HIDE");
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(showHideIntent);
            }
        });
        // Fills cuzNo, sureAdTr and sureAdArb, which onViewCreated writes into the header views.
        sayfaBilgileriniOlustur();
        // Set only after every view is found, so the header text in onViewCreated is written only
        // when the views were inflated.
        allViewsLoaded = true;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each key is paired with its 0-based row in arabic_tecvitli; if "2.255" is found at row
        // 261 the entry becomes "2.255#261", and a key with no row gets "#null".
        List<String> newArray = new ArrayList<>();
        for (int i = 0; i < ayetlerArray.size(); i++) {
            newArray.add(ayetlerArray.get(i) + "#" + databaseNolariniBul("arabic_tecvitli", ayetlerArray.get(i)));
        }
        if (allViewsLoaded) {
            sayfaNoTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_sayfa_rv_text) + " " + String.valueOf(sayfaNo));
            arabicSureNameTv.setText(sureAdArb);
            turkishSureNameTv.setText(sureAdTr);
            cuzNoTv.setText(MainActivity.getMainActivity().getResources().getString(R.string.hatim_main_cuz_rv_text) + " " + cuzNo);
        }

        // The popup is inflated once per view and reused by every Arabic word click in this page.
        bubblePlayPauseLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_layout_player, null);
        popupPlayPauseBtn = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
        popupPlayerTextView = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
        popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);

        // doInBackground runs off the main thread; onPostExecute calls this listener on the main
        // thread, where the adapter and layout manager are installed.
        new ReadMealResultFragmentSayfaPages.BesmeleAddedListiOlustur(new ReadMealResultFragmentSayfaPages.ListCompletedListener() {
            @Override
            public void onListCompleted(List<String> updatedList) {
                besmeleAddedList = updatedList;
                adapter = new ReadMealResultFragmentSayfaPages.AyetlerRVAdapter(besmeleAddedList);
                ReadMealResultFragmentSayfaPages.CustomLinearLayoutManager layoutManager = new ReadMealResultFragmentSayfaPages.CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                // rvItemPosition may have been set by doInBackground from sureNumberRef; it is
                // reset to 0 below so a later rebuild does not jump there again.
                recyclerView.scrollToPosition(rvItemPosition);
                // The first entry containing tabFilePath is removed and re-added at the end as
                // "path#lastPosition"; if no entry contains the path, nothing is added.
                if (!stringNullOrEmpty(tabFilePath)) {
                    for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                        if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(tabFilePath)) {
                            MainActivity.mainTabsInTabPagesLastPositionList.remove(i);
                            MainActivity.mainTabsInTabPagesLastPositionList.add(tabFilePath + "#" + tabsLastPosition);
                            break;
                        }
                    }
                }
                // Hides the activity's loading overlay once the list is on screen.
                if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                }
                rvItemPosition = 0;
            }
        }).execute(newArray);
    }

    private boolean stringNullOrEmpty(String stringName) {
        return stringName == null || stringName.isEmpty();
    }

    /**
     * Fonts, colors and text sizes are set only when a holder is built, not on bind, so a size
     * change needs new holders to show.
     */
    class AyetlerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public LinearLayout besmeleLayout;
        public TextView arabicSureNameView;
        public TextView turkishSureNameView;
        public TextView arabicTextBesmeleView;
        public TextView arabicTextView;
        public TextView turkishTextView;
        public TextView seperationLineTextView;
        public TextView turkishMealAdlariTextView;

        public AyetlerViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.meal_read_results_rv_item_parent_layout);
            besmeleLayout = itemView.findViewById(R.id.meal_read_besmele_layout);
            arabicSureNameView = itemView.findViewById(R.id.meal_read_arabic_surename_tv);
            turkishSureNameView = itemView.findViewById(R.id.meal_read_turkish_surename_tv);
            arabicTextBesmeleView = itemView.findViewById(R.id.meal_read_arabic_besmele_tv);
            arabicTextView = itemView.findViewById(R.id.meal_read_arabic_tv);
            turkishTextView = itemView.findViewById(R.id.meal_read_turkish_tv);
            seperationLineTextView = itemView.findViewById(R.id.meal_read_seperation_tv);
            turkishMealAdlariTextView = itemView.findViewById(R.id.meal_read_meal_adlari_tv);
            Typeface tp = null;
            String myFontPath = SettingsParameters._turkishFontName.split("#")[0];
            // A font name containing "system" is loaded as a file path; any other name is taken as
            // an asset.
            if (!myFontPath.contains("system")) {
                tp = Typeface.createFromAsset(itemView.getContext().getAssets(), myFontPath);
            } else {
                tp = Typeface.createFromFile(myFontPath);
            }

            // The color resource is looked up by the name in the first part of the setting.
            int turkishFontColor = itemView.getContext().getResources().getIdentifier(SettingsParameters._turkishFontColor.split("#")[0], "color", itemView.getContext().getPackageName());
            turkishSureNameView.setTypeface(tp);
            // Sure-name and besmele header views use fixed sizes of 16 and 30 rather than the
            // font-size settings.
            turkishSureNameView.setTextSize((Integer.parseInt("16")));
            turkishSureNameView.setTextColor(ContextCompat.getColor(itemView.getContext(), turkishFontColor));

            //DB ile gelen METİN BURAYA BASILACAK
            turkishTextView.setTypeface(tp);
            turkishTextView.setTextSize((Integer.parseInt(_turkishFontSize)));
            turkishTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), turkishFontColor));

            Typeface arapca = null;
            String _arabicfont = SettingsParameters._arabicFontName.split("#")[0];
            arapca = Typeface.createFromAsset(itemView.getContext().getAssets(), _arabicfont);
            int arabicFontColor = itemView.getContext().getResources().getIdentifier(SettingsParameters._arabicFontColor.split("#")[0], "color", itemView.getContext().getPackageName());

            //DB ile gelen METİN BURAYA BASILACAK
            arabicTextView.setTypeface(arapca);
            arabicTextView.setTextSize((Integer.parseInt(_arabicFontSize)));
            arabicTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), arabicFontColor));

            //Besmele
            arabicTextBesmeleView.setTypeface(arapca);
            arabicTextBesmeleView.setTextSize((Integer.parseInt("30")));
            arabicSureNameView.setTypeface(arapca);
            arabicSureNameView.setTextSize((Integer.parseInt("30")));
            turkishMealAdlariTextView.setTypeface(tp);
            turkishMealAdlariTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), turkishFontColor));
        }
    }

    /**
     * Returns true at the first char in the Unicode ARABIC block; an empty string gives false.
     * Binds use it on the bookmark excerpt field to tell Arabic bookmarks from the others.
     */
    public static boolean textContainsArabic(String s) {
        char[] chars = s.toCharArray();
        for (char c : chars) {
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows are "#"-separated: [0] row index in the tables, [1] ayet key, [2] "true", [3] table
     * key, [4] meal name or "besmele"; header rows have the sure number in [0] and a fifth field
     * [5].
     */
    class AyetlerRVAdapter extends RecyclerView.Adapter<ReadMealResultFragmentSayfaPages.AyetlerViewHolder> {
        List<String> ayetlerList;
        String[] sureNamesArr = {""};
        String arabicText = "";
        String[] ayetlerListSpl = {""};
        SpannableString sp;
        int renk;
        /**
         * Popup anchor, written by the Arabic touch-down listener and read when a word span opens
         * the bubble.
         */
        private int getx = 0, gety = 0;

        public AyetlerRVAdapter(List<String> ayetlerList) {
            this.ayetlerList = ayetlerList;
        }

        @NonNull
        @Override
        public ReadMealResultFragmentSayfaPages.AyetlerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.z_read_meal_rv_item_layout, parent, false);
            sureNamesArr = new MenuArrays().sureNamesMushaf.split("~");
            return new ReadMealResultFragmentSayfaPages.AyetlerViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(@NonNull ReadMealResultFragmentSayfaPages.AyetlerViewHolder holder, int position) {
            // The search color is ARGB hex parsed through a long, so "FFFF0000" becomes
            // 0xFFFF0000, which still fits once cast to int.
            String _arabicSearchColor = SettingsParameters._arabicSearchColor.split("#")[0];
            renk = (int) Long.parseLong(_arabicSearchColor, 16);
            // Holders are recycled, so these views are reset on every bind before a branch makes
            // its own views visible.
            holder.seperationLineTextView.setVisibility(View.GONE);
            holder.turkishMealAdlariTextView.setVisibility(View.GONE);
            // Split once per bind; the three branches read these fields.
            ayetlerListSpl = ayetlerList.get(position).split("#");
            // Header rows carry "trName~arabicName~text" in [5]; the three parts fill the three
            // header views, and for sure 9 the third part is a single space.
            if (ayetlerListSpl[4].equals("besmele") && ayetlerListSpl[3].equals("arabic_harekeli")) {
                // Records the position of the last header row bound.
                besmelePos = position;
                arabicText = ayetlerListSpl[5];
                holder.arabicTextView.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.GONE);
                holder.besmeleLayout.setVisibility(View.VISIBLE);
                String[] subStrings = arabicText.split("~");
                holder.turkishSureNameView.setText(subStrings[0]);
                holder.arabicSureNameView.setText(subStrings[1]);
                holder.arabicTextBesmeleView.setText(subStrings[2]);
            } else if (!ayetlerListSpl[4].equals("besmele") && (ayetlerListSpl[3].equals("arabic_harekesiz") || ayetlerListSpl[3].equals("arabic_harekeli") || ayetlerListSpl[3].equals("arabic_tecvitli"))) {
                holder.besmeleLayout.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.GONE);
                holder.turkishMealAdlariTextView.setVisibility(View.GONE);
                holder.arabicTextView.setVisibility(View.VISIBLE);
                arabicText = "";
                // Selectable and focusable text is needed so a long press can make a selection
                // while LinkMovementMethod still handles span clicks.
                holder.arabicTextView.setTextIsSelectable(true);
                holder.arabicTextView.setFocusable(true);
                holder.arabicTextView.setFocusableInTouchMode(true);
                // Reads the table named in [3] at the row index in [0].
                arabicText = dbMetinleriAl(ayetlerListSpl[3], ayetlerListSpl[4], ayetlerListSpl[0]);
                sp = new SpannableString(arabicText);
                String[] arabicStr = arabicText.split(" ");
                // Bookmark fields are [1] ayet key and [6] excerpt; the first bookmark on this
                // ayet whose excerpt contains Arabic colors the whole text, then the loop stops.
                for (int n = 0; n < ReadMealMainSayfaFragment.bookmarkList.size(); n++) {
                    String bkSureNu = ReadMealMainSayfaFragment.bookmarkList.get(n).split("#")[1];
                    if (textContainsArabic(ReadMealMainSayfaFragment.bookmarkList.get(n).split("#")[6]) && bkSureNu.equals(ayetlerListSpl[1])) {
                        sp.setSpan(new ForegroundColorSpan(renk), 0, (arabicText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    }
                }
                // Each space-separated word gets its own span numbered from 1; for "ab cd", "ab"
                // covers 0..2 as word 1 and "cd" covers 3..5 as word 2, and indexOf starts after
                // the previous word so repeated words map to their own places.
                int curIndex = 0;
                for (int i = 0; i < arabicStr.length; i++) {
                    int strPos = arabicText.indexOf(arabicStr[i], curIndex);
                    curIndex = strPos + (arabicStr[i].length());
                    String clickedText = arabicText.substring(strPos, curIndex);
                    sp.setSpan(new ReadMealResultFragmentSayfaPages.AyetlerRVAdapter.CustomClickableSpanArabic(i + 1, clickedText, ayetlerList.get(position)), strPos, curIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.arabicTextView.setText(sp);
                // LinkMovementMethod dispatches taps to the clickable spans.
                holder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());
                // The tag is the row string plus "#" and the text; bookmarkReferansOlustur later
                // reads its field [1] as the ayet key.
                holder.arabicTextView.setTag(ayetlerList.get(position) + "#" + arabicText);
                holder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only touch-down is used, to record the popup anchor and the excerpt;
                        // returning false lets selection and span clicks still receive the event.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int[] screenPos = new int[2];
                            v.getLocationOnScreen(screenPos);
                            int yOnScreen = screenPos[1];
                            getx = (int) event.getX();
                            // Anchor y is the view's top on screen plus getMeasuredState() plus
                            // the touch y; the popup is shown 60 px below it.
                            gety = yOnScreen + v.getMeasuredState() + (int) event.getY();

                            TextView widget = (TextView) v;
                            int eventX = (int) event.getX();
                            int eventY = (int) event.getY();
                            Layout layout = widget.getLayout();
                            if (layout != null) {
                                // Converts the touch point to a character offset through the text
                                // layout; without a layout, clickPos and the excerpt keep their
                                // old values.
                                int line = layout.getLineForVertical(eventY);
                                int offset = layout.getOffsetForHorizontal(line, eventX);
                                clickPos = offset;
                                try {
                                    String textStr = ((TextView) v).getText().toString();
                                    // Bookmark excerpt: a 48-character window around the tapped
                                    // offset. Offset 40 gives 16..64, and offset 10 gives 0..48.
                                    // If the window runs past the end, it is cut at the end of
                                    // the text. Texts of 50 characters or fewer are used whole.
                                    if (textStr.length() > 50) {
                                        int startIndex, endIndex;
                                        if (clickPos - 24 < 0) {
                                            startIndex = 0;
                                            endIndex = (0 + 48);
                                        } else {
                                            startIndex = clickPos - 24;
                                            endIndex = Math.min(clickPos + 24, textStr.length());
                                        }
                                        clippedText = "..." + ((TextView) v).getText().toString().substring(startIndex, endIndex) + "...";
                                    } else {
                                        clippedText = "..." + ((TextView) v).getText() + "...";
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                        return false;
                    }
                });

                // A long press builds the selection tag only when the selected text is exactly one
                // word starting at the selection start.
                holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            bookmarkReference = "arabicBookmark";
                            // With no selection both ends are -1 and substring throws; the catch
                            // then skips the touch menu as well.
                            int startIndex = ((TextView) v).getSelectionStart();
                            int endIndex = ((TextView) v).getSelectionEnd();
                            String selText = ((TextView) v).getText().toString().substring(startIndex, endIndex);
                            String[] strArr = ((TextView) v).getText().toString().split(" ");
                            int cursor = 0;
                            // Walks the words in the same order as the span loop, so m+1 gives the
                            // same word number as the clickable span for that word.
                            for (int m = 0; m < strArr.length; m++) {
                                int strPos = ((TextView) v).getText().toString().indexOf(strArr[m], cursor);
                                cursor = strPos + (strArr[m].length());
                                String compareStr = ((TextView) v).getText().toString().substring(strPos, cursor);
                                if (selText.equals(compareStr)) {
                                    if (startIndex == strPos) {
                                        // Example: selecting the second word gives
                                        // "<row>#<text>#2#<word>".
                                        String tagToPost = ((TextView) v).getTag() + "#" + (m + 1) + "#" + selText;
                                        rvItemPosition = holder.getAdapterPosition();
                                        bookmarkReferansOlustur(v.getTag().toString());
                                        FragmentTouchMenu.selectedText = tagToPost;
                                        FragmentTouchMenu.bookmarkText = bookmarkText;
                                        holder.rootLayout.setTag(tagToPost);
                                        rvItemTag = ayetlerList.get(position);
                                        rvItemPosition = holder.getAdapterPosition();
                                    }
                                }
                            }
                            // Opens the touch menu even when no word matched, in which case the
                            // static FragmentTouchMenu fields keep their previous values.
                            FragmentTouchMenu fragmentTouchMenu = new FragmentTouchMenu();
                            fragmentTouchMenu.setReferans("arabic");
                            fragmentTouchMenu.setBookmarkSaveReferans("read_meal_sayfa_save");
                            fragmentTouchMenu.setBookmarkReferans("bookmark_meal_read");
                            fragmentTouchMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            fragmentTouchMenu.setCancelable(true);
                            fragmentTouchMenu.show(Objects.requireNonNull(MainActivity.getMainActivity()).getSupportFragmentManager(), "touchMenu");
                        } catch (Exception ex) {
                        }
                        // Consumes the long click so the text view does not handle it as well.
                        return true;
                    }
                });
            } else {
                // A separator shows when the next row belongs to another ayet key; the last row
                // keeps the GONE set at the start of the bind.
                if (position < ayetlerList.size() - 1) {
                    if (!ayetlerList.get(position).split("#")[1].equals(ayetlerList.get(position + 1).split("#")[1])) {
                        holder.seperationLineTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.seperationLineTextView.setVisibility(View.GONE);
                    }
                }
                // The meal name from field [4] is shown only when the setting is on.
                if (SettingsParameters._mealReadMealAdlariShow) {
                    holder.turkishMealAdlariTextView.setVisibility(View.VISIBLE);
                    holder.turkishMealAdlariTextView.setText(ayetlerList.get(position).split("#")[4]);
                } else {
                    holder.turkishMealAdlariTextView.setVisibility(View.GONE);
                }
                holder.arabicTextView.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.VISIBLE);
                holder.besmeleLayout.setVisibility(View.GONE);
                // Non-Arabic tables come back as "ayet: text" from dbMetinleriAl.
                String tur_metin = dbMetinleriAl(ayetlerListSpl[3], ayetlerListSpl[4], ayetlerListSpl[0]);
                holder.turkishTextView.setTextIsSelectable(true);
                holder.turkishTextView.setFocusable(true);
                holder.turkishTextView.setFocusableInTouchMode(true);
                sp = new SpannableString(tur_metin);
                String[] turSlpStr = tur_metin.split(" ");
                // The inverse of the Arabic check: a bookmark on this ayet whose excerpt has no
                // Arabic colors the whole text.
                for (int n = 0; n < ReadMealMainSayfaFragment.bookmarkList.size(); n++) {
                    String bkSureNu = ReadMealMainSayfaFragment.bookmarkList.get(n).split("#")[1];
                    if (!textContainsArabic(ReadMealMainSayfaFragment.bookmarkList.get(n).split("#")[6]) && bkSureNu.equals(ayetlerListSpl[1])) {
                        sp.setSpan(new ForegroundColorSpan(renk), 0, (tur_metin).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    }
                }
                int indx = 0;
                for (int i = 0; i < turSlpStr.length; i++) {
                    int strPos = tur_metin.indexOf(turSlpStr[i], indx);
                    indx = strPos + (turSlpStr[i].length());
                    String clickedText = tur_metin.substring(strPos, indx);
                    sp.setSpan(new ReadMealResultFragmentSayfaPages.AyetlerRVAdapter.CustomClickableSpanTurkish(i + 1, clickedText, ayetlerList.get(position)), strPos, indx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.turkishTextView.setText(sp);
                holder.turkishTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.turkishTextView.setTag(ayetlerList.get(position) + "#" + tur_metin);

                // Works like the Arabic listener, but it leaves getx and gety unchanged, since
                // these words open no popup.
                holder.turkishTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            TextView widget = (TextView) v;
                            int eventX = (int) event.getX();
                            int eventY = (int) event.getY();
                            Layout layout = widget.getLayout();

                            if (layout != null) {
                                int line = layout.getLineForVertical(eventY);
                                int offset = layout.getOffsetForHorizontal(line, eventX);
                                clickPos = offset;
                                try {
                                    String textStr = ((TextView) v).getText().toString();
                                    if (textStr.length() > 50) {
                                        int startIndex, endIndex;
                                        if (clickPos - 24 < 0) {
                                            startIndex = 0;
                                            endIndex = (0 + 48);
                                        } else {
                                            startIndex = clickPos - 24;
                                            endIndex = Math.min(clickPos + 24, textStr.length());
                                        }
                                        clippedText = "..." + ((TextView) v).getText().toString().substring(startIndex, endIndex) + "...";
                                    } else {
                                        clippedText = "..." + ((TextView) v).getText() + "...";
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                        return false;
                    }
                });

                // Same selection rule as the Arabic long press, written as one condition, and it
                // opens the menu with the "turkish" reference.
                holder.turkishTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            bookmarkReference = "turkishBookmark";
                            int startIndex = ((TextView) v).getSelectionStart();
                            int endIndex = ((TextView) v).getSelectionEnd();
                            String selText = ((TextView) v).getText().toString().substring(startIndex, endIndex);
                            String[] strArr = ((TextView) v).getText().toString().split(" ");
                            int cursor = 0;
                            for (int m = 0; m < strArr.length; m++) {
                                int strPos = ((TextView) v).getText().toString().indexOf(strArr[m], cursor);
                                cursor = strPos + (strArr[m].length());
                                String compareStr = ((TextView) v).getText().toString().substring(strPos, cursor);
                                if (selText.equals(compareStr) && startIndex == strPos) {
                                    String tagToPost = ((TextView) v).getTag() + "#" + (m + 1) + "#" + selText;
                                    rvItemPosition = holder.getAdapterPosition();
                                    bookmarkReferansOlustur(v.getTag().toString());
                                    Log.w("ÇIKTI", "tagToPost: "+ tagToPost);
                                    FragmentTouchMenu.selectedText = tagToPost;
                                    FragmentTouchMenu.bookmarkText = bookmarkText;
                                    holder.rootLayout.setTag(tagToPost);
                                    rvItemTag = ayetlerList.get(position);
                                    rvItemPosition = holder.getAdapterPosition();
                                }
                            }
                            FragmentTouchMenu fragmentTouchMenu = new FragmentTouchMenu();
                            fragmentTouchMenu.setReferans("turkish");
                            fragmentTouchMenu.setBookmarkSaveReferans("read_meal_sayfa_save");
                            fragmentTouchMenu.setBookmarkReferans("bookmark_meal_read");
                            fragmentTouchMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            fragmentTouchMenu.setCancelable(true);
                            fragmentTouchMenu.show(Objects.requireNonNull(MainActivity.getMainActivity()).getSupportFragmentManager(), "touchMenu");
                        } catch (Exception ex) {
                        }
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One item per expanded row, headers included.
            return ayetlerList.size();
        }

        /**
         * Made in the bind for one Arabic word: wordPos is its 1-based number and itemTagContent
         * the whole row string.
         */
        class CustomClickableSpanArabic extends ClickableSpan {
            int wordPos;
            String clickedWord;
            String itemTagContent;
            ReadMealResultFragmentSayfaPages.AyetlerViewHolder holder;
            /**
             * The Handler binds to the thread that makes the span, the main thread during binding,
             * so the delayed dismiss runs there.
             */
            Handler handler = new Handler();

            public CustomClickableSpanArabic(int i, String word, String itemTag) {
                wordPos = i;
                clickedWord = word;
                itemTagContent = itemTag;
                this.holder = holder;
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Field [1] of the row is the ayet key, such as "2.255".
                String keyKel = itemTagContent.split("#")[1];
                FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;
                // The icon shows stop while something is playing and play otherwise; while
                // playing, the popup also closes by itself after 2000 ms.
                if (MainActivity.playing) {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                } else {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                }

                if (MainActivity.playing) {
                    handler.postDelayed(closePopup, 2000);
                }

                // Placed at the anchor recorded by the touch-down that came just before this
                // click.
                popupWindowPlay.showAtLocation(widget, Gravity.NO_GRAVITY, getx, gety + 60);
                // When word meaning is on, the arrow moves to 100 and the text view shows;
                // otherwise the text is hidden and the arrow sits at 25.
                if (SettingsParameters._kelimeMealiOnOff) {
                    bubblePlayPauseLyt.setArrowPosition(100);
                    popupPlayerTextView.setVisibility(View.VISIBLE);
                    popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindowPlay.isShowing()) {
                                popupWindowPlay.dismiss();
                            }
                        }
                    });
                    // Key "2.255" looks up table suffix "2", ayet "2.255" and the word number as
                    // text.
                    if (!stringNullOrEmpty(keyKel)) {
                        MainActivity.isDatabaseInUse = true;
                        String kelimeMeali = getKelimeMealiFromDatabase(keyKel.split("\\.")[0], keyKel, String.valueOf(wordPos));
                        // Only a four-part result replaces the text; otherwise the view keeps
                        // whatever it last showed.
                        if (!stringNullOrEmpty(kelimeMeali) && kelimeMeali.split("#").length == 4) {
                            String myFontArabic = SettingsParameters._arabicFontName.split("#")[0];
                            Typeface kmTypeface = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), myFontArabic);
                            // With part [2] equal to "abc", the text is " abc \n" plus part [3],
                            // and both spans cover 1..4, exactly "abc" after the leading space.
                            SpannableString ss = new SpannableString(" " + kelimeMeali.split("#")[2] + " " + "\n" + kelimeMeali.split("#")[3]);
                            ss.setSpan(new CustomTypefaceSpan("", kmTypeface), 1, kelimeMeali.split("#")[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new RelativeSizeSpan(1.8f), 1, kelimeMeali.split("#")[2].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            popupPlayerTextView.setText(ss);
                            popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    } else {
                        // A row without an ayet key asks the user to tap again.
                        MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again), Gravity.TOP, 0, 300);
                    }
                } else {
                    popupPlayerTextView.setVisibility(View.GONE);
                    bubblePlayPauseLyt.setArrowPosition(25);
                }

                // The play button either stops the current playback or starts this row's ayet,
                // then always closes the popup.
                popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rvItemTag = itemTagContent;
                        if (MainActivity.playing) {
                            // The player is released here, so the next playback needs a new
                            // player.
                            MainActivity.mp.stop();
                            MainActivity.mp.release();
                            MainActivity.playing = false;
                            popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                            if (ReadMealResultFragmentSayfa.playbackInProgress) {
                                ReadMealResultFragmentSayfa.playbackInProgress = false;
                            }
                            MainActivity.showToast(getResources().getString(R.string.ezber_main_playback_stopped), Gravity.TOP, 0, 300);
                        } else {
                            if (!stringNullOrEmpty(rvItemTag)) {
                                try {
                                    // Any exception is swallowed, leaving the play icon and the
                                    // in-progress flag as they were.
                                    playMp3File(rvItemTag);
                                    rvItemTagForDownload = rvItemTag;
                                    ReadMealResultFragmentSayfa.playbackInProgress = true;
                                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                                } catch (Exception e) {

                                }
                            }
                            // The hint toast depends only on the help setting, not on whether
                            // playback started.
                            if(SettingsParameters._helpBilgilendirmeOnOff) {
                                MainActivity.showToast(getResources().getString(R.string.ezber_main_pause_description), Gravity.TOP, 0, 300);
                            }
                        }
                        popupWindowPlay.dismiss();
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            /**
             * Posted while playing, so the popup closes after 2000 ms without a tap.
             */
            private Runnable closePopup = new Runnable() {
                @Override
                public void run() {
                    popupWindowPlay.dismiss();
                }
            };
        }

        /**
         * Taps on these words only record the selection in FragmentTouchMenu.selectedText; they
         * open no popup.
         */
        class CustomClickableSpanTurkish extends ClickableSpan {
            int wordPos;
            String clickedWord, itemTagContent;

            public CustomClickableSpanTurkish(int i, String word, String itemTag) {
                wordPos = i;
                clickedWord = word;
                itemTagContent = itemTag;
            }

            @Override
            public void onClick(@NonNull View widget) {
                FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;
                Log.e("ÇIKTI", "pos: " + FragmentTouchMenu.selectedText);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }

        /**
         * Returns "ayetKey#word#meal#share" for the first row whose ayet key equals ayet and whose
         * word column contains position as a substring, or null when no row matches.
         */
        private String getKelimeMealiFromDatabase(String keySurekel, String ayet, String position) {
            String ayetKey;
            String kelime;
            String mealler;
            String mealler_share;
            String orj_surenin_meali;
            String orj_mealler_share;
            // The table name is built from the sure number, so "2" queries main.table2.
            String sorguKk = "SELECT * FROM main.table" + keySurekel;
            // Closes the previous cursor so the cursorKm field never holds two open cursors.
            if (cursorKm != null) {
                cursorKm.close();
            }
            cursorKm = myDatabaseKelimeMeali.rawQuery(sorguKk, null);
            if (cursorKm != null) {
                if (cursorKm.moveToFirst()) {
                    cursorKm.moveToFirst();
                    do {
                        ayetKey = cursorKm.getString(1);
                        kelime = cursorKm.getString(2);
                        mealler = cursorKm.getString(3);
                        mealler_share = cursorKm.getString(4);

                        // Both encrypted columns are decrypted for every row before the
                        // comparison, not just for the matching row.
                        orj_surenin_meali = MainActivity.decrypt(mealler);
                        orj_mealler_share = MainActivity.decrypt(mealler_share);
                        if (ayetKey.equals(ayet) && kelime.contains(position)) {
                            MainActivity.isDatabaseInUse = false;
                            return ayetKey + "#" + kelime + "#" + orj_surenin_meali + "#" + orj_mealler_share;
                        }
                    } while (cursorKm.moveToNext());
                }
            }
            // isDatabaseInUse is cleared on both exits, matching the true set by the caller before
            // the lookup.
            MainActivity.isDatabaseInUse = false;
            return null;
        }

        /**
         * Applies a Typeface object, not a family name, to both drawing and measuring, so the
         * measured width matches the drawn glyphs.
         */
        public class CustomTypefaceSpan extends TypefaceSpan {
            private final Typeface newType;

            public CustomTypefaceSpan(String family, Typeface type) {
                super(family);
                newType = type;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                applyCustomTypeFace(ds, newType);
            }

            @Override
            public void updateMeasureState(TextPaint paint) {
                applyCustomTypeFace(paint, newType);
            }

            private void applyCustomTypeFace(Paint paint, Typeface tf) {
                int oldStyle;
                Typeface old = paint.getTypeface();
                if (old == null) {
                    oldStyle = 0;
                } else {
                    oldStyle = old.getStyle();
                }

                // Style bits the old paint had and the new typeface lacks are faked: old
                // BOLD_ITALIC (3) with new NORMAL (0) gives 3, so fake bold and a -0.25 skew are
                // both set.
                int fake = oldStyle & ~tf.getStyle();
                if ((fake & Typeface.BOLD) != 0) {
                    paint.setFakeBoldText(true);
                }

                if ((fake & Typeface.ITALIC) != 0) {
                    paint.setTextSkewX(-0.25f);
                }

                paint.setTypeface(tf);
            }
        }
    }

    /**
     * Builds the displayed row list off the main thread and hands it to the listener on the main
     * thread.
     */
    public class BesmeleAddedListiOlustur extends AsyncTask<List<String>, Void, List<String>> {
        ListCompletedListener listCompletedListener;

        public BesmeleAddedListiOlustur(ListCompletedListener listener) {
            this.listCompletedListener = listener;
            // Replaces the shared list at once, so it is empty until onPostExecute delivers the
            // new one.
            besmeleAddedList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            // The listener runs before the superclass call, on the main thread.
            listCompletedListener.onListCompleted(strings);
            super.onPostExecute(strings);
        }

        @Override
        protected List<String> doInBackground(List<String>... strings) {
            // Returns the expanded rows; the loops write the fields sureNamePos, ayetNoChange and
            // rvItemPosition.
            List<String> newArray = new ArrayList<>();
            // Each "~"-separated meal config is "#"-separated: [2] table key, [3] display name,
            // [9] "true" when shown.
            String[] _meallerCevapArray = SettingsParameters._meallerTo_Display_For_Meal_Read.split("~");
            sureNamePos = 0;
            String sureNameTr = "";
            String sureNameArabic = "";
            for (int i = 0; i < strings[0].size(); i++) {
                // Input entries are "ayet#rowIndex"; sayfa holds that row index, not a page
                // number.
                String ayetNo = strings[0].get(i).split("#")[0].split("\\.")[1];
                String sureNo = strings[0].get(i).split("#")[0].split("\\.")[0];
                String ayet = strings[0].get(i).split("#")[0];
                String sayfa = strings[0].get(i).split("#")[1];
                // Rows come grouped per ayet, one per shown meal in config order; two ayets and
                // three shown meals give six rows plus any header.
                for (int j = 0; j < _meallerCevapArray.length; j++) {
                    String showMeal = _meallerCevapArray[j].split("#")[9];
                    if (showMeal.equals("true")) {
                        // A header is added before the first shown meal of an ayet numbered 1, and
                        // only while ayetNoChange is 0.
                        if (ayetNo.equals("1")) {
                            if (ayetNoChange == 0) {
                                for (int m = 0; m < ReadMealMainSayfaFragment.surelerMushafList.size(); m++) {
                                    String[] sureAdList = ReadMealMainSayfaFragment.surelerMushafList.get(m).split("#");
                                    if (sureNo.equals(sureAdList[0])) {
                                        sureNameTr = ReadMealMainSayfaFragment.surelerMushafList.get(m).split("#")[1];
                                        break;
                                    }
                                }
                                for (int m = 0; m < ReadMealMainSayfaFragment.surelerArabicList.size(); m++) {
                                    String[] sureAdList = ReadMealMainSayfaFragment.surelerArabicList.get(m).split("\t");
                                    if (sureNo.equals(sureAdList[0])) {
                                        sureNameArabic = ReadMealMainSayfaFragment.surelerArabicList.get(m).split("\t")[1];
                                        break;
                                    }
                                }
                                // Sure 9 gets a blank third part; every other sure gets the fixed
                                // Arabic text in the third part.
                                if (sureNo.equals("9")) { //SURE 9 TOBE BESMELESIZ
                                    newArray.add(sureNo + "#1.1" + "#" + "true" + "#" + "arabic_harekeli#besmele#" + sureNameTr + "~" + sureNameArabic + "~ ");
                                } else {
                                    newArray.add(sureNo + "#1.1" + "#" + "true" + "#" + "arabic_harekeli#besmele#" + sureNameTr + "~" + sureNameArabic + "~" + "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0656\u064a\u0645\u0650");
                                }
                                // Sets ayetNoChange to 1, so the remaining meals of the same ayet
                                // add no second header.
                                ayetNoChange = Integer.parseInt(ayetNo);
                                // The header's position is the count of meal rows already built,
                                // so rows from earlier headers are not included in it.
                                if (sureNumberRef.equals(sureNo)) {
                                    rvItemPosition = sureNamePos;
                                }
                            }
                        }

                        String ayetNou = _meallerCevapArray[j].split("#")[2];
                        // arabic_harekeli rows are stored under arabic_tecvitli, so their text
                        // comes from that table in the format dbMetinleriAl builds for it.
                        if (_meallerCevapArray[j].split("#")[2].equals("arabic_harekeli")) {
                            ayetNou = "arabic_tecvitli";
                            newArray.add(sayfa + "#" + ayet + "#" + "true" + "#" + ayetNou + "#" + _meallerCevapArray[j].split("#")[3]);
                            // Any ayet number above the stored one resets it to 0, so the next
                            // ayet numbered 1 can add a header again.
                            if (Integer.parseInt(ayetNo) > ayetNoChange) {
                                ayetNoChange = 0; // RESET İÇİN
                            }
                        } else {
                            newArray.add(sayfa + "#" + ayet + "#" + "true" + "#" + _meallerCevapArray[j].split("#")[2] + "#" + _meallerCevapArray[j].split("#")[3]);
                            if (Integer.parseInt(ayetNo) > ayetNoChange) {
                                ayetNoChange = 0;
                            }
                        }
                        // Counts only meal rows, not header rows.
                        sureNamePos++;
                    }
                }
            }
            return newArray;
        }
    }

    /**
     * Receives the finished row list from onPostExecute.
     */
    public interface ListCompletedListener {
        void onListCompleted(List<String> updatedList);
    }

    /**
     * Bookmark text is "date#ayetKey#sayfaNo#cuzNo#sureAdArb#sureAdTr#excerpt#rvItemPosition",
     * with the ayet key taken from field [1] of the pressed view's tag.
     */
    private void bookmarkReferansOlustur(String metinRef) {
        String[] metin = metinRef.split("#");
        // The date uses the device locale with pattern dd/MM/yyyy HH:mm.
        String myDateStr = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
        bookmarkText = myDateStr + "#" + metin[1] + "#" + sayfaNo + "#" + cuzNo + "#" + sureAdArb + "#" + sureAdTr + "#" + clippedText + "#" + rvItemPosition;
    }

    /**
     * Derives cuzNo from the page ranges and the two sure names from the sure part of firstAyetNo.
     */
    private void sayfaBilgileriniOlustur() {
        String[] splitStr = firstAyetNo.split("\\.");
        // Entries are "no#start#end"; with no break, the last range containing sayfaNo wins, and
        // sayfaNo 22 with "2#22#41" gives cuzNo "2".
        for (int i = 0; i < ReadMealMainSayfaFragment.cuzlerList.size(); i++) {
            String[] cuzPages = ReadMealMainSayfaFragment.cuzlerList.get(i).split("#");
            int bas = Integer.parseInt(cuzPages[1]);
            int bit = Integer.parseInt(cuzPages[2]);
            if (sayfaNo >= bas && sayfaNo <= bit) {
                cuzNo = cuzPages[0];
            }
        }
        // Sure lists are "no#name" and "no\tname"; the first entry whose number matches gives the
        // name.
        for (int i = 0; i < ReadMealMainSayfaFragment.surelerMushafList.size(); i++) {
            if (splitStr[0].equals(ReadMealMainSayfaFragment.surelerMushafList.get(i).split("#")[0])) {
                sureAdTr = ReadMealMainSayfaFragment.surelerMushafList.get(i).split("#")[1];
                break;
            }
        }
        for (int i = 0; i < ReadMealMainSayfaFragment.surelerArabicList.size(); i++) {
            if (splitStr[0].equals(ReadMealMainSayfaFragment.surelerArabicList.get(i).split("\t")[0])) {
                sureAdArb = ReadMealMainSayfaFragment.surelerArabicList.get(i).split("\t")[1];
                break;
            }
        }
    }

    /**
     * A vertical LinearLayoutManager whose scrolling can be switched off, and which ignores
     * IndexOutOfBoundsException during layout.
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
         * While false, both scroll directions report false, so the RecyclerView does not scroll.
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
            // An IndexOutOfBoundsException thrown during layout is swallowed, so that layout pass
            // ends without it.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }

    /**
     * Returns the text at row index position of table key, formatted for arabic_tecvitli or as
     * "ayet: text", or null for an empty table; searchKey is not read.
     */
    private String dbMetinleriAl(String key, String searchKey, String position) {
        String ayet;
        String ayetNo;
        String yazı;
        String tecvitli;
        // Closes the cursor from the previous lookup, which databaseNolariniBul may also have
        // opened.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        String sorgu = "Select * From main." + key;
        cursor = myDatabase.rawQuery(sorgu, null);
        cursor.moveToFirst();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The row index came from a search in arabic_tecvitli, so each meal table must
                // keep the same row order for the index to match.
                cursor.moveToPosition(Integer.parseInt(position));
                ayet = cursor.getString(cursor.getColumnIndex("Field_1"));
                ayetNo = cursor.getString(cursor.getColumnIndex("Field_2"));
                yazı = cursor.getString(cursor.getColumnIndex("Field_3"));
                // Only these two tables hold encrypted text that needs decrypting.
                if (key.equals("hamdi_donduren") || key.equals("hasib_asutay")) {
                    yazı = MainActivity.decrypt(yazı);
                }
                String startB, endB;
                // Field_2 "(3-5)" loses its parentheses, is split on "-" and reversed to "5-3",
                // then wrapped between U+FD3F and U+FD3E after the text.
                if (key.equals("arabic_tecvitli")) {
                    ayetNo = ayetNo.replace("(", "");
                    ayetNo = ayetNo.replace(")", "");
                    startB = "\ufd3f";
                    endB = "\ufd3e";
                    String ayet1 = ayetNo.split("-")[1];
                    String ayet2 = ayetNo.split("-")[0];
                    tecvitli = startB + ayet1 + "-" + ayet2 + endB;
                    return yazı + " " + tecvitli;
                } else
                    return ayet + ": " + yazı;
            }
        }
        return null;
    }

    /**
     * Scans the whole table for the first row whose Field_1 equals searchKey and returns its
     * 0-based position as text, or null if no row matches.
     */
    private String databaseNolariniBul(String key, String searchKey) {
        String ayet;
        String sorgu = "Select * From main." + key;
        if (cursor != null) {
            cursor.close();
        }
        cursor = myDatabase.rawQuery(sorgu, null);
        cursor.moveToFirst();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ayet = cursor.getString(cursor.getColumnIndex("Field_1"));
                    // An exact string match, so "2.25" does not match "2.255".
                    if (ayet.equals(searchKey)) {
                        return String.valueOf(cursor.getPosition());
                    }
                } while (cursor.moveToNext());
            }
        }
        return null;
    }

    /**
     * Plays the mp3 for the ayet key in field [1] of the tag, or downloads it first when the file
     * is missing; exceptions are swallowed.
     */
    public void playMp3File(String tag) {
        try {
            // "2.255" gives sure "2" and ayet "255", which name the folder and file.
            String tagCalan = tag.split("#")[1];
            String sureNo = tagCalan.split("\\.")[0];
            String ayetNo = tagCalan.split("\\.")[1];
            // Hides the progress bar left from an earlier download.
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            // Field [0] of the active reader preference names the folder; mp3IndirSonraCal uses
            // field [1] as the URL base.
            String currentReader = DaltafenMediaPlayerHelper.aktifOkuyucuPref()[0];
            boolean fileExistM = DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(), currentReader, sureNo, ayetNo + ".mp3");
            // Files are stored as filesDir/reader/sure/ayet.mp3, the same path the downloader
            // writes.
            if (fileExistM) { // Mp3 file exists, play it
                String filePath = MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + currentReader + File.separator + sureNo + File.separator + ayetNo + ".mp3";
                MainActivity.playMedia(filePath, false, new MainActivity.SoundCompletionListener() { //sesin bitmesi durumunda
                    @Override
                    public void onCompleted() {
                    }
                });
            } else {
                // Stops and releases any current playback before the download starts.
                if (MainActivity.playing) {
                    MainActivity.mp.stop();
                    MainActivity.mp.release();
                    MainActivity.playing = false;
                }
                mp3IndirSonraCal(currentReader, sureNo, ayetNo); //internete bağlı ise indir ardından çal
            }
        } catch (Exception e) {

        }
    }

    /**
     * Creates the reader and sure folders, then downloads the ayet's mp3 into them while the
     * progress bar tracks it.
     */
    private void mp3IndirSonraCal(String readerName, String sure, String ayet) {
        try {
            // mkdirs creates missing parents, so the reader and sure folders exist before the
            // download writes.
            File downloadedBookDir = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir(), readerName);
            if (!downloadedBookDir.exists()) {
                downloadedBookDir.mkdirs();
            }
            File finalFile = new File(downloadedBookDir, sure);
            if (!finalFile.exists()) {
                finalFile.mkdirs();
            }
            String finalMp3PathStr = finalFile + File.separator + ayet + ".mp3";
            String mp3SaveUrlStr = "http://" + DaltafenMediaPlayerHelper.aktifOkuyucuPref()[1] + sure + File.separator + ayet + ".mp3";

            // Shown from 0 here and hidden again when there is no internet, the download fails, or
            // playMp3File runs again.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            DaltafenMediaPlayerDownloader daltafenMediaPlayerDownloader = new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {
                @Override
                public void internetExist(boolean internetisOn) {
                    // UI changes from these callbacks are posted through runOnUiThread.
                    if (internetisOn) {
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (toastShowAdedi == 0) {
                                    MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait), Gravity.TOP, 0, 300);
                                    toastShowAdedi++;
                                }
                            }
                        });

                    } else {
                        // Without internet the bar is hidden and the in-progress flag cleared, so
                        // the play state does not stay stuck.
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showToast(getResources().getString(R.string.download_mp3_no_internet), Gravity.TOP, 0, 300);
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                                ReadMealResultFragmentSayfa.playbackInProgress = false;
                            }
                        });

                    }
                }

                @Override
                public void downloadCompleted(boolean downloadResult) {
                    // On success playMp3File runs again for the remembered row, and this time it
                    // finds the stored file and plays it.
                    if (downloadResult) {
                        MainActivity.SoundCompletionListener completeListener = new MainActivity.SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                                Log.w("ÇIKTI", "HATİM READ - DOSYA INDIRILDI");
                            }
                        };
                        playMp3File(rvItemTagForDownload);
                    } else {
                        Log.i("ÇIKTI", "READ HATIM - DOSYA INDIRILEMEDI");
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void downloadProgress(int progress) {
                    // Progress values go straight to the bar.
                    progressBar.setProgress(progress);
                }
            });
            // Arguments are the source URL, then the destination file path.
            daltafenMediaPlayerDownloader.execute(mp3SaveUrlStr, finalMp3PathStr);
        } catch (Exception ex) {

        }
    }

    /**
     * Applies font-size steps sent with "READ_MEAL_PAGES_RETURN" and rebuilds the list so new
     * holders pick up the new sizes.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the action it was registered for, with a non-null intent and action.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("READ_MEAL_PAGES_RETURN")) {
                Bundle bundle = intent.getExtras();
                // The same "fontSize" extra is used for both: Arabic grows by the full step, the
                // other text by half, rounded toward zero. Sizes 30 and 18 with step 4 become 34
                // and 20; step -3 gives 27 and 17.
                int a = Integer.parseInt(bundle.getString("fontSize"));
                int b = Integer.parseInt(bundle.getString("fontSize"));
                a = Integer.parseInt(_arabicFontSize) + a;
                b = Integer.parseInt(_turkishFontSize) + (b / 2);
                _arabicFontSize = String.valueOf(a);
                _turkishFontSize = String.valueOf(b);
                // A new adapter makes the RecyclerView create new holders, whose constructors read
                // the updated sizes.
                adapter = new ReadMealResultFragmentSayfaPages.AyetlerRVAdapter(besmeleAddedList);
                CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                // After the rebuild the list scrolls back to the top.
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }
}
