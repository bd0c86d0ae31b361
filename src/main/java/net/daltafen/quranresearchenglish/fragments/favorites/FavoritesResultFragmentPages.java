/*
 * Shows a list of favourite verses in a RecyclerView, lets the user search inside that list, and
 * reacts to taps and long presses on single words. The public fields (ayetList, regexPattern,
 * toplamBulunanAyet, titleAyetNo, tabName, resultTabType, pageNumber, tabFilePath,
 * tabsLastPosition) are read directly by onCreateView and onViewCreated, so they must be set
 * before the view is created. A search builds a matching pattern from the first word of the term
 * and runs InTabSearchFavoritesAsync; when it finishes, the adapter is replaced with one over the
 * results, using a second pattern for highlighting. Clearing the field brings back the original
 * list. The adapter draws each entry as Arabic or translation text with one clickable span per
 * word; Arabic spans open a popup that can play the verse's mp3 (downloading it first when absent)
 * and show a word meaning read from a local SQLite file kept in the shared myDatabase field.
 */
package net.daltafen.quranresearchenglish.fragments.favorites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.fragments.read_meal.ReadMealResultFragmentSayfa;
import net.daltafen.quranresearchenglish.fragments.touch_menu.FragmentTouchMenu;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerDownloader;
import net.daltafen.quranresearchenglish.utils.DaltafenMediaPlayerHelper;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubbleLayout;
import net.daltafen.quranresearchenglish.z_custom_views.popup_window.BubblePopupHelper;

public class FavoritesResultFragmentPages extends Fragment {

    /**
     * Raw text of the last search started from the field; it is read again when results arrive, to
     * choose between the Arabic and the Turkish highlight pattern builder.
     */
    String searchTerm;
    RecyclerView recyclerView;
    TextView titleTv;
    ImageView titleImg;
    TextView numberTv;
    TextView titleAyetNoTv;
    TextView scrollNumbTv;
    ImageView iconImgVw;
    EditText searchEdText;
    BubbleLayout bubblePlayPauseLyt;
    public ImageView quickAccessBtn;
    ImageView popupPlayPauseBtn;
    TextView popupPlayerTextView;
    PopupWindow popupWindowPlay;
    ImageView helpVidBtn;
    FavoritesResultRVAdapter rva;
    /**
     * Highlight pattern for the initial list, handed to the adapter by populateRecyclerView; the
     * adapter compiles it on every bind, so it must be a non-null, valid regular expression.
     */
    public String regexPattern;
    public String resultTabType;
    /**
     * Joined after tabFilePath with "#" to form the entry stored in MainActivity's shared list of
     * last positions.
     */
    public String tabsLastPosition;
    /**
     * Holds "mainResult" after populateRecyclerView and "tabResult" after search results are
     * shown; afterTextChanged restores the original list only in the "tabResult" state.
     */
    public String resultReferans = "";
    public String pageNumber;
    /**
     * Expected in "key.number" form: the part before the dot is looked up in sureNamesArr and the
     * part after it is appended to the found name. Without a dot, the index 1 lookup in
     * onCreateView throws.
     */
    public String titleAyetNo;
    public String tabName;
    /**
     * Counts how many space warnings were shown for the current text; it lets the warning toast
     * appear once until the space is removed.
     */
    int spaceWarn = 0;
    /**
     * Each element has the form "key#name", produced by splitting the menu list on "~"; both
     * onCreateView and the adapter scan it to turn a key into a readable name.
     */
    String[] sureNamesArr = {""};
    public String tabFilePath;
    /**
     * Static, so every instance of this fragment shares one toggle state for the quick access
     * icon.
     */
    public static boolean isPressedM = false;
    private BroadcastReceiver localBroadCastReceiver;
    int itemTag = 0;
    /**
     * Opened lazily and read-only by the adapter's word meaning lookup, then reused while it stays
     * open; onDestroy closes it only when MainActivity.isDatabaseInUse is false.
     */
    SQLiteDatabase myDatabase;
    boolean lastLine;
    /**
     * Entries are "#"-separated: part 1 is the "surah.verse" key, part 3 the text type, part 4 a
     * label for translation rows, and part 5 the text, which is used only when there are exactly
     * six parts.
     */
    public List<String> ayetList ;
    /**
     * Count text shown in numberTv and placed at the front of the search hint; if it is unset,
     * both show "null".
     */
    public String toplamBulunanAyet;

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager
                .getInstance(MainActivity.getMainActivity().getApplicationContext())
                .registerReceiver((localBroadCastReceiver),
                                new IntentFilter("QUICK_ACCESS_CHANGE_BUTTON_IMAGES"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must use the same manager instance and the same receiver object that onResume
        // registered, or the unregister has no effect.
        LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext())
                .unregisterReceiver(localBroadCastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A lookup sets isDatabaseInUse to true before it queries, so the handle is left open
        // while a query may still be using it.
        if(!MainActivity.isDatabaseInUse)
            if(myDatabase != null){
                myDatabase.close();
            }
    }

    public FavoritesResultFragmentPages() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment in onCreate, so the same object is registered and unregistered
        // across every resume and pause cycle.
        localBroadCastReceiver = new LocalBroadcastReceiver();
        sureNamesArr = (new MenuArrays().sureNamesMushaf).split("~");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // All view lookups below must come before onViewCreated, which reads these fields without
        // null checks.
        View v = inflater.inflate(R.layout.result_fragment_search_with_number_pages,container, false);
        recyclerView = v.findViewById(R.id.number_search_result_rView);
        titleTv = v.findViewById(R.id.number_search_result_title_tv);
        titleImg = v.findViewById(R.id.number_search_result_title_img);
        numberTv = v.findViewById(R.id.number_search_result_number_tv);
        iconImgVw = v.findViewById(R.id.number_search_result_tab_icon_imgvw);
        scrollNumbTv = v.findViewById(R.id.number_search_result_scroll_number_tv);
        searchEdText = v.findViewById(R.id.number_search_result_tab_search_edittext);
        titleAyetNoTv =  v.findViewById(R.id.search_with_number_sureayetno_title_tv);
        quickAccessBtn =  v.findViewById(R.id.turkish_search_result_quick_access_imgvw);

        //YENI POPUP PLAYER------------------------------------------------------------->
        LayoutInflater inf = LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext());
        // The popup is inflated with the application context and a null parent, so the layout's
        // root attributes are not applied against any parent.
        bubblePlayPauseLyt = (BubbleLayout) inf.inflate(R.layout.z_bubble_layout_player, null);
        popupPlayPauseBtn= bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
        popupPlayerTextView= bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
        popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);

        //YOUTUBE VİDEO
        helpVidBtn = v.findViewById(R.id.number_search_result_video_btn);
        // Opens the help video through ACTION_VIEW limited to one app package; any exception, such
        // as that app not being installed, is swallowed, so the tap then does nothing.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/eMdwn7rJcnE"));
                    videoIntent.setPackage("com.google.android.youtube");
                    startActivity(videoIntent);
                } catch (Exception e) {
                }
            }
        });

        // getContext() is non-null here because onCreateView runs only while the fragment is
        // attached.
        searchEdText.setHint(
                toplamBulunanAyet
                        +" "+getContext().
                        getResources().
                        getString(R.string.turkish_top_src_field_hint));

        String tttt = "";

        // Scans every name entry and keeps the last match; tttt stays empty when no key matches.
        // Example: titleAyetNo "2.255" with an entry "2#Name" gives "Name.255".
        for (int i = 0; i < sureNamesArr.length ; i++) {
            if(titleAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0])){
                tttt = sureNamesArr[i].split("#")[1] + "."+ titleAyetNo.split("\\.")[1];
            }
        }
        titleAyetNoTv.setText(tttt);

        // When a tab path is known, the first entry containing that path is removed and a fresh
        // "path#position" is appended, which moves it to the end of the shared list. The break
        // matters: after remove and add, the indices have shifted, so the loop must not go on.
        if (!stringNullOrEmpty(tabFilePath))
        for (int j = 0; j < MainActivity.mainTabsInTabPagesLastPositionList.size() ; j++) {
            if(MainActivity.mainTabsInTabPagesLastPositionList.get(j).contains(tabFilePath)){
                MainActivity.mainTabsInTabPagesLastPositionList.remove(j);
                MainActivity.mainTabsInTabPagesLastPositionList.add(tabFilePath + "#" + tabsLastPosition);
                break;
            }
        }


        // Broadcasts the open/close request to the panel, then flips this button's own icon at
        // once; other pages flip theirs through the receiver's separate action.
        quickAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setAction("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK");
                Objects.requireNonNull(getActivity());
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                quickAccessBtnImageChange(quickAccessBtn);

            }
        });



        return v;
    }

    public void quickAccessBtnImageChange(ImageView quickAccessBtn) {
        // Shows "prev" while the shared flag is set and "next" otherwise, then inverts the flag,
        // so each call alternates the icon. Because the flag is static, a toggle in one instance
        // changes which image the next call in any instance picks.
        if (isPressedM) {
            quickAccessBtn.setImageResource(R.drawable.prev);
        } else {
            quickAccessBtn.setImageResource(R.drawable.next);
        }
        isPressedM =!isPressedM;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the RESULT_FAVORITES type changes the title icon; any other type keeps the layout's
        // default.
        if (resultTabType.equals("RESULT_FAVORITES")) {
            titleImg.setImageResource(R.drawable.favorites);
        }

        // Setting values are stored as "value#..." so only the part before the first "#" is used;
        // the size is parsed as an int, so a non-numeric setting throws here.
        if (textContainsArabic(tabName)) {
            String _arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0]; // font size
            String _arabicFontName = SettingsParameters._arabicFontName.split("#")[0]; // font name
            // The font name is treated as an asset path; a missing asset makes createFromAsset
            // fail.
            final Typeface plain = Typeface.createFromAsset(getContext().getAssets(), _arabicFontName);

            titleTv.setTypeface(plain);
            titleTv.setTextSize(Integer.parseInt(_arabicFontSize));
        }

        numberTv.setText(toplamBulunanAyet);
        // Shows the total page count after a slash, next to numberTv, as a "current/total" pair.
        scrollNumbTv.setText("/" + pageNumber);
        titleTv.setText(tabName);

        searchEdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Swaps the field background between active and idle drawables as focus moves
                    // in and out.
                    v.setBackground(getContext().getResources().getDrawable(R.drawable.top_search_fields_back_active));
                } else {
                    v.setBackground(getContext().getResources().getDrawable(R.drawable.top_search_fields_back));
                }
            }
        });

        searchEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast shows only when the text holds a space and the counter is zero. The
                // counter is reset only when the space is gone, so the warning shows once.
                if (s.toString().contains(" ") && spaceWarn == 0) {
                    MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_space_warning), Gravity.TOP, 0,300);
                    spaceWarn = spaceWarn + 1;
                } else if (!s.toString().contains(" ")) {
                    spaceWarn = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field while search results are shown restores the original list and
                // count. Reaching length 1 means typing has just begun, so the icon turns active
                // and blinks once; later lengths leave it unchanged.
                if (s.length() == 0 && resultReferans.equals("tabResult")) {
                    populateRecyclerView();
                    iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black));
                    scrollNumbTv.setVisibility(View.VISIBLE);
                    MainActivity.showToast(getResources().getString(R.string.search_top_field_main_results_loaded), Gravity.TOP, 0,300);
                } else if (s.length() == 1) {
                    iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black_active));
                    final Animation myAnim = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.blink_anim);

                    iconImgVw.startAnimation(myAnim);
                }
            }
        });

        searchEdText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so a single press starts one search
                // and not two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:

                            itemTag = 0;

                            // Returning false for an empty field, a single space or two spaces
                            // lets the key event go on unhandled; these inputs never start a
                            // search.
                            if (searchEdText.getText().length() == 0) {
                                return false;
                            }
                            if (searchEdText.getText().toString().equals(" ")) {
                                return false;
                            }
                            if (searchEdText.getText().toString().equals("  ")) {
                                return false;
                            }

                            // The keyboard is hidden and the progress overlay shown before the
                            // background search starts, so the overlay stays up until a result
                            // path hides it.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            searchTerm = searchEdText.getText().toString();
                            MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);

                            // For an Arabic term the running progress text is cleared first,
                            // because onUpdateProgress fills it in as the search advances.
                            if (textContainsArabic(searchTerm)) {
                                MainActivity.progressTextView.setText("");
                                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                            } else {
                                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));

                            }

                            // A new task and listener are built for every search. totalFound shows
                            // the live count, and onListCompleted builds the highlight pattern
                            // from searchTerm, which may differ from the pattern used for the
                            // search itself.
                            final InTabSearchFavoritesAsync searchClass = new InTabSearchFavoritesAsync();
                            searchClass.setOnFoundListener(new InTabSearchFavoritesAsync.OnFoundListener() {
                                @Override
                                public void totalFound(int size) {
                                    numberTv.setText(String.valueOf(size));
                                }

                                @Override
                                public void onListCompleted(List<String> list) {
                                    // Arabic hits are highlighted with the mark-tolerant pattern,
                                    // while the search ran on the mark-free one; for other text,
                                    // the same letter-class pattern is used for both.
                                    if (list.size() > 0) {
                                        String pattern;

                                        if (textContainsArabic(searchTerm)) {
                                            numberTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                            scrollNumbTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                            pattern = arabicHarekeliRegexOlustur(searchTerm);
                                        } else {
                                            numberTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                            scrollNumbTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                            pattern = turkishRegexOlustur(searchTerm);
                                        }


                                        populateRecyclerViewForTabSearchResult(list, pattern);

                                        if (SettingsParameters._helpBilgilendirmeOnOff) {
                                            MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                        }
                                    } else {
                                        // An empty result list leaves the current list on screen
                                        // and only shows a not-found toast.
                                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                    }
                                }

                                @Override
                                public void onUpdateProgress(String progress) {
                                    MainActivity.progressTextView.setText(progress);
                                }
                            });

                            if (textContainsArabic(searchTerm)) {
                                if (resultReferans != "mainResult") {
                                    numberTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                    scrollNumbTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                }

                                // The search pattern is the first word with all vowel marks
                                // removed. It is empty when the word holds nothing but marks, and
                                // that case hides the overlay and reports not found without
                                // running the task.
                                String pattern = arabicHarekesizRegexOlustur(searchEdText.getText().toString());
                                if(!stringNullOrEmpty(pattern)){
                                    // Arguments are the pattern, the database file name and a
                                    // language tag that tells the task which text to match.
                                    searchClass.execute(pattern, "daltafen_meal_db.db", "arabic");
                                }else {
                                    MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }
                            } else {
                                if (resultReferans != "mainResult") {
                                    numberTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                    scrollNumbTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                }
                                // turkishRegexOlustur returns null only for null or empty input,
                                // which the checks above already reject, so this branch normally
                                // runs the task.
                                String pattern = turkishRegexOlustur(searchEdText.getText().toString());
                                if(!stringNullOrEmpty(pattern)){
                                    searchClass.execute(pattern, "daltafen_meal_db.db", "turkish");
                                }else {
                                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }
                            }
                            // Returning true consumes Enter so the field does not also insert a
                            // newline.
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });


        // Follows the same flow as the Enter handler, but first plays a short press animation and
        // simply returns on rejected input.
        iconImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                searchTerm = searchEdText.getText().toString();

                // Scales from 100% to 90% on both axes for 100 ms, with the pivot at 80% of the
                // view's width and height.
                final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.90f, 1, 0.90f, ScaleAnimation.RELATIVE_TO_SELF, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                v.startAnimation(scaleAnimation);

                itemTag = 0;

                if (searchEdText.getText().length() == 0) {
                    return;
                }
                if (searchEdText.getText().toString().equals(" ")) {
                    return;
                }
                if (searchEdText.getText().toString().equals("  ")) {
                    return;
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);

                if (textContainsArabic(searchTerm)) {
                    MainActivity.progressTextView.setText("");
                    MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                } else {
                    MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                }

                final InTabSearchFavoritesAsync searchClass = new InTabSearchFavoritesAsync();
                searchClass.setOnFoundListener(new InTabSearchFavoritesAsync.OnFoundListener() {
                    @Override
                    public void totalFound(int size) {
                        numberTv.setText(String.valueOf(size));
                    }

                    @Override
                    public void onListCompleted(List<String> list) {
                        if (list.size() > 0) {
                            String pattern;

                            if (textContainsArabic(searchTerm)) {
                                numberTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                scrollNumbTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                pattern =arabicHarekeliRegexOlustur(searchTerm);
                            } else {
                                scrollNumbTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                numberTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                                pattern = turkishRegexOlustur(searchTerm);
                            }
                            populateRecyclerViewForTabSearchResult(list, pattern);
                            if (SettingsParameters._helpBilgilendirmeOnOff) {
                                MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);

                            }
                        } else {
                            MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                        }
                    }

                    @Override
                    public void onUpdateProgress(String progress) {
                        MainActivity.progressTextView.setText(progress);
                    }
                });

                if (textContainsArabic(searchTerm)) {
                    if (resultReferans != "mainResult") {
                        numberTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                        scrollNumbTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                    }
                    String pattern = arabicHarekesizRegexOlustur(searchEdText.getText().toString());
                    if(!stringNullOrEmpty(pattern) ){
                        searchClass.execute(pattern, "daltafen_meal_db.db", "arabic");
                    }else {
                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                    }
                } else {
                    if (resultReferans != "mainResult") {
                        numberTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                        scrollNumbTv.setVisibility(View.INVISIBLE); //GONE kapatmak için
                    }
                    String pattern = turkishRegexOlustur(searchEdText.getText().toString());
                    if(!stringNullOrEmpty(pattern) ){
                        searchClass.execute(pattern, "daltafen_meal_db.db", "turkish");
                    }else {
                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                    }
                }
            }
        });

        // The initial list is shown last, after every listener is attached, so a quick edit cannot
        // find the field without its handlers.
        populateRecyclerView();




    }

    /**
     * Shows the original favourites with regexPattern and marks the state as "mainResult". It also
     * brings back the count views the search flow hid and resets the count text. Each call builds
     * a new adapter and layout manager, so colour and name settings are read again when rows are
     * created.
     */
    public void populateRecyclerView() {
        resultReferans = "mainResult";

        rva = new FavoritesResultRVAdapter(ayetList, regexPattern);
        recyclerView.setAdapter(rva);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        scrollNumbTv.setVisibility(View.VISIBLE);
        numberTv.setVisibility(View.VISIBLE);
        numberTv.setText(String.valueOf(toplamBulunanAyet));

        // The overlay is hidden only if it is showing, so calling this on a normal load does not
        // touch an overlay that some other screen set.
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a search result list with its own highlight pattern and sets the state to "tabResult",
     * so clearing the field later restores the original list.
     */
    public void populateRecyclerViewForTabSearchResult(List<String> resultList, String pattern) {
        lastLine = false;
        resultReferans ="tabResult";

        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        rva = new FavoritesResultRVAdapter(resultList, pattern);
        recyclerView.setAdapter(rva);

        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }

    // True only when every non-space code point lies in an Arabic block
    private boolean textContainsArabic(String str) {
        // Spaces are removed before the check, so an empty or all-space string leaves the loop
        // unentered and counts as Arabic. Example: "  " becomes "" and returns true, while "abc"
        // returns false at 'a'.
        str = str.trim();
        str = str.replaceAll(" ", "");

        for (int i = 0; i < str.length(); ) {
            int c = str.codePointAt(i);
            // Accepted ranges are the basic Arabic block U+0600–U+06FF and the presentation forms
            // block U+FE70–U+FEFF; a single code point outside both makes the whole text
            // non-Arabic.
            if ((c < 0x0600 || c > 0x06FF) && (c < 0xFE70 || c > 0xFEFF))
                return false;
            // Moving by charCount keeps surrogate pairs intact, so one supplementary character is
            // checked once and not as two halves.
            i += Character.charCount(c);
        }
        return true;
    }

    private boolean stringNullOrEmpty(String str) {
        return (str == null || str.isEmpty()) ? true : false;
    }

    /**
     * Builds the highlight pattern for Arabic text. It drops one leading and one trailing space,
     * keeps only the first word, removes the ten listed marks, and after each remaining character
     * adds a class that allows any run of those marks or spaces. Example: letters L1, a mark, L2
     * give "L1[marks]*L2[marks]*", which matches the word with or without its vowels. Returns null
     * for null or empty input.
     */
    private String arabicHarekeliRegexOlustur(String searchTerm) {

        if (stringNullOrEmpty(searchTerm))
            return null;

        // Both end characters are read before trimming, so a lone " " becomes "" after the first
        // cut and then fails on the second substring call.
        String space = searchTerm.substring(0, 1);
        String space2 = searchTerm.substring(searchTerm.length() - 1, searchTerm.length());
        if (space.equals(" ")) {
            searchTerm = searchTerm.substring(1, searchTerm.length());
        }
        if (space2.equals(" ")) {
            searchTerm = searchTerm.substring(0, searchTerm.length() - 1);
        }
        String[] searchTerm_sp = searchTerm.split(" ");

        // With two leading spaces, only one is removed, the first split part is empty, and the
        // resulting pattern is empty.
        if(searchTerm_sp.length>1){
            searchTerm = searchTerm_sp[0];
        }


        char[] fullTextArr = searchTerm.toCharArray();

        String regex = "";

        for (int i = 0; i < fullTextArr.length; i++) {

            if( (fullTextArr[i] == '\u064E')          // Fetha
                    | fullTextArr[i] == '\u064F'      //  Damme
                    | fullTextArr[i] == '\u0650'      //  Kesre
                    | fullTextArr[i] == '\u0651'      //  Şedde
                    | fullTextArr[i] == '\u0670'      //  Elif okunmuyor
                    | fullTextArr[i] == '\u0652'      //  Sakin
                    | fullTextArr[i] == '\u0656'
                    | fullTextArr[i] == '\u064C'      //  Tenvin udush
                    | fullTextArr[i] == '\u064B'      //  Tenvin fethatan
                    | fullTextArr[i] == '\u064D'      //  Tenvin kesratan
            ) {
            } else {
                // Letters are added without quoting; the class that follows holds the same marks
                // plus literal spaces, so a space between letters also matches.
                regex += fullTextArr[i] + "[\u064E \u064F \u0650 \u0651\u0670\u0652 \u0656 \u064C \u064B \u064D ]*" ;
            }
        }
        return regex;
    }

    /**
     * Builds a case-insensitive pattern from the first word of s, in which each letter becomes a
     * class of letters treated as equal. For example, "kitap" becomes
     * "(?i)[kgğKGĞ][iıîİIÎ][tdTD][aâAÂ][bpBP](?i)", which also matches "gidab". Any other
     * character is quoted with Pattern.quote, so punctuation is matched literally. Returns null
     * for null or empty input.
     */
    String turkishRegexOlustur(String s) {
        if (stringNullOrEmpty(s))
            return null;


        String space = s.substring(0, 1);
        String space2 = s.substring(s.length() - 1, s.length());
        if (space.equals(" ")) {
            s = s.substring(1, s.length());
        }
        if (space2.equals(" ")) {
            s = s.substring(0, s.length() - 1);
        }
        String[] searchTerm_sp = s.split(" ");

        if(searchTerm_sp.length>1){
            s = searchTerm_sp[0];
        }


        char[] fullTextArr = s.toCharArray();
        String regex = "";

        for (int i = 0; i < fullTextArr.length; i++) {
            // The pairs a/â, b/p, c/ç, t/d, k/g/ğ and u/û/ü map the same way whatever the typed
            // case. The i family is not symmetric: 'î' allows only i/î, 'ı' only ı/I, and 'I'
            // allows ı/I/İ/i.
            if (fullTextArr[i] == 'a') {
                regex += "[aâAÂ]";
            } else if (fullTextArr[i] == 'A') {
                regex += "[aâAÂ]";
            } else if (fullTextArr[i] == 'â') {
                regex += "[aâAÂ]";
            } else if (fullTextArr[i] == 'Â') {
                regex += "[aâAÂ]";
            } else if (fullTextArr[i] == 'b') {
                regex += "[bpBP]";
            } else if (fullTextArr[i] == 'B') {
                regex += "[bpBP]";
            } else if (fullTextArr[i] == 'p') {
                regex += "[bpBP]";
            } else if (fullTextArr[i] == 'P') {
                regex += "[bpBP]";
            }else if (fullTextArr[i] == 'c') {
                regex += "[cçCÇ]";
            } else if (fullTextArr[i] == 'C') {
                regex += "[cçCÇ]";
            } else if (fullTextArr[i] == 'ç') {
                regex += "[cçCÇ]";
            } else if (fullTextArr[i] == 'Ç') {
                regex += "[cçCÇ]";
            } else if (fullTextArr[i] == 't') {
                regex += "[tdTD]";
            } else if (fullTextArr[i] == 'T') {
                regex += "[tdTD]";
            } else if (fullTextArr[i] == 'd') {
                regex += "[tdTD]";
            } else if (fullTextArr[i] == 'D') {
                regex += "[tdTD]";
            } else if (fullTextArr[i] == 'k') {
                regex += "[kgğKGĞ]";
            } else if (fullTextArr[i] == 'K') {
                regex += "[kgğKGĞ]";
            } else if (fullTextArr[i] == 'g') {
                regex += "[kgğKGĞ]";
            } else if (fullTextArr[i] == 'G') {
                regex += "[kgğKGĞ]";
            } else if (fullTextArr[i] == 'ğ') {
                regex += "[kgğKGĞ]";
            } else if (fullTextArr[i] == 'Ğ') {
                regex += "[kgğKGĞ]";
            } else if (fullTextArr[i] == 'i') {
                regex += "[iıîİIÎ]";
            } else if (fullTextArr[i] == 'İ') {
                regex += "[İÎIiî]";
            } else if (fullTextArr[i] == 'î') {
                regex += "[iî]";
            } else if (fullTextArr[i] == 'Î') {
                regex += "[İÎ]";
            } else if (fullTextArr[i] == 'ı') {
                regex += "[ıI]";
            } else if (fullTextArr[i] == 'I') {
                regex += "[ıIİi]";
            } else if (fullTextArr[i] == 'u') {
                regex += "[uûüUÛÜ]";
            } else if (fullTextArr[i] == 'U') {
                regex += "[uûüUÛÜ]";
            } else if (fullTextArr[i] == 'û') {
                regex += "[uûüUÛÜ]";
            } else if (fullTextArr[i] == 'Û') {
                regex += "[uûüUÛÜ]";
            } else if (fullTextArr[i] == 'ü') {
                regex += "[uûüUÛÜ]";
            } else if (fullTextArr[i] == 'Ü') {
                regex += "[uûüUÛÜ]";
            } else {
                // Each quoted character gets its own \Q…\E block, so characters such as '.' or '*'
                // never act as operators.
                regex += Pattern.quote(String.valueOf(fullTextArr[i]));
            }
        }

        // The leading (?i) switches on case-insensitive matching for the whole pattern.
        return "(?i)" + regex + "(?i)";
    }

    /**
     * Builds the pattern sent to the search task: the first space-separated part of the term, with
     * the ten marks removed and nothing else added. A leading space makes that first part empty,
     * so the result is empty and the caller reports not found. Characters are not quoted, so regex
     * metacharacters in the term keep their regex meaning.
     */
    private static String arabicHarekesizRegexOlustur(String searchTerm) {
        String[] searchTerm_sp = searchTerm.split(" ");

        if(searchTerm_sp.length>1){
            searchTerm = searchTerm_sp[0];
        }


        char[] fullTextArr = searchTerm.toCharArray();
        String regex = "";

        for (int i = 0; i < fullTextArr.length; i++) {
            if( (fullTextArr[i] == '\u064E')          // Fetha
                    | fullTextArr[i] == '\u064F'      //  Damme
                    | fullTextArr[i] == '\u0650'      //  Kesre
                    | fullTextArr[i] == '\u0651'      //  Şedde
                    | fullTextArr[i] == '\u0670'      //  Elif okunmuyor
                    | fullTextArr[i] == '\u0652'      //  Sakin
                    | fullTextArr[i] == '\u0656'
                    | fullTextArr[i] == '\u064C'      //  Tenvin udush
                    | fullTextArr[i] == '\u064B'      //  Tenvin fethatan
                    | fullTextArr[i] == '\u064D'      //  Tenvin kesratan
            ) {
            } else {
                regex += fullTextArr[i];
            }
        }

        return regex;
    }

    /**
     * Applies the font settings once, when a row view is created. Font names that contain "system"
     * are loaded as file paths and all others from assets. Colour settings are resource names
     * looked up at run time; the Arabic and translation colours must name existing colour
     * resources, because getIdentifier returns 0 for an unknown name and getColor then fails.
     */
    class FavoritesViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView sureAyetNoTextView;
        public TextView arabicTextView;
        public TextView turkishTextView;
        public ProgressBar progressBar;

        public FavoritesViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.z_turkish_results_rv_item_root_layout);
            sureAyetNoTextView = itemView.findViewById(R.id.z_turkish_results_sureayetno_tv);
            String _turkishFontName = SettingsParameters._turkishFontName.split("#")[0]; // font name
            // The same "value#..." convention applies: only the text before the first "#" is the
            // font path or asset name.
            Typeface plain = _turkishFontName.contains("system") ? Typeface.createFromFile(_turkishFontName) : Typeface.createFromAsset(itemView.getContext().getAssets(), _turkishFontName);

            String _turkishFontSize = SettingsParameters._turkishFontSize.split("#")[0];
            String _turkishFontColor = SettingsParameters._turkishFontColor.split("#")[0];
            int resID_turk = itemView.getContext().getResources().getIdentifier(_turkishFontColor, "color", itemView.getContext().getPackageName());

            sureAyetNoTextView.setTypeface(plain);
            // Sizes are parsed as ints, so a non-numeric size setting throws while the row is
            // being created.
            sureAyetNoTextView.setTextSize(Integer.parseInt(_turkishFontSize));

            ////////

            arabicTextView = itemView.findViewById(R.id.z_turkish_arabic_results_tv);
            // The Arabic font is always loaded from assets, unlike the translation font.
            String _arabicFontName = SettingsParameters._arabicFontName.split("#")[0]; // font name
            plain = Typeface.createFromAsset(itemView.getContext().getAssets(), _arabicFontName);
            String _arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];
            String _arabicFontColor = SettingsParameters._arabicFontColor.split("#")[0];
            int resID = itemView.getContext().getResources().getIdentifier(_arabicFontColor, "color", itemView.getContext().getPackageName());

            arabicTextView.setTypeface(plain);
            arabicTextView.setTextSize(Integer.parseInt(_arabicFontSize));
            arabicTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), resID));

            ///////////
            turkishTextView = itemView.findViewById(R.id.z_turkish_results_tv);
            String _turkishTranslationFontName = SettingsParameters._turkishFontName.split("#")[0]; // font name
            plain = _turkishTranslationFontName.contains("system") ? Typeface.createFromFile(_turkishTranslationFontName) : Typeface.createFromAsset(itemView.getContext().getAssets(), _turkishTranslationFontName);

            String _turkishTranslationFontSize = SettingsParameters._turkishFontSize.split("#")[0];
            String _turkishTranslationFontColor = SettingsParameters._turkishFontColor.split("#")[0];
            int resID_turkTranslation = itemView.getContext().getResources().getIdentifier(_turkishTranslationFontColor, "color", itemView.getContext().getPackageName());
            turkishTextView.setTypeface(plain);
            turkishTextView.setTextSize(Integer.parseInt(_turkishTranslationFontSize));
            turkishTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), resID_turkTranslation));

            //////////

            progressBar = itemView.findViewById(R.id.z_turkish_results_download_progressbar);

        }
    }

    /*___________________________________________________________________________________________*/
    public class FavoritesResultRVAdapter extends RecyclerView.Adapter<FavoritesViewHolder> {
        /**
         * The list the adapter shows; entries follow the same "#"-separated layout as ayetList.
         */
        public List<String> dataList;
        Context context;
        /**
         * The pattern is recompiled on every bind and the matcher reused for each word, so both
         * hold only the last bound row's state.
         */
        Pattern regPatt;
        Matcher matcher;

        private String pattern;
        /**
         * Highlight colour parsed as hex through a long and then cast to int, so values above
         * 0x7FFFFFFF keep their bits. Example: "FFFF0000" gives an opaque red ARGB value, where
         * Integer.parseInt would overflow.
         */
        int renk;
        SpannableString sp;
        int scrollNumber = 0;
        List<Integer> scrollList = new ArrayList<>();
        String[] sureNamesArr = {""};
        String arabicText = "";
        String mealText = "";
        /**
         * Shared split of the row being bound; it is overwritten on each bind, so listeners use
         * dataList.get(position), which they capture, and not this field.
         */
        String[] dataListSpl = {""};
        /**
         * Last touch position on an Arabic text view; the touch listener sets it and the word
         * popups use it to place themselves.
         */
        private int getx = 0;
        private int gety = 0;

        public FavoritesResultRVAdapter(List<String> dataList, String pattern) {
            this.pattern = pattern;
            this.dataList = dataList;
        }

        private boolean stringNullOrEmpty(String str) {
            return (str == null || str.isEmpty()) ? true : false;
        }

        @NonNull
        @Override
        public FavoritesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The colour and the name list are read again for every new row, so a settings change
            // applies to rows created after it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_turkish_results_rv_item_layout, parent, false);
            context = parent.getContext();

            renk = (int) Long.parseLong(SettingsParameters._arabicSearchColor.split("#")[0], 16);
            sureNamesArr = (new MenuArrays().sureNamesMushaf).split("~");
                return new FavoritesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final FavoritesViewHolder h, int position) {
            // Each bind clears the shared selection, so a stale word from an earlier row is not
            // carried into the touch menu.
            FragmentTouchMenu.selectedText = "";
            // Rows are never recycled, so spans and listeners set here stay tied to this one
            // entry.
            h.setIsRecyclable(false);
            dataListSpl = dataList.get(position).split("#");
            String astt = "";
            // Turns the entry's "surah.verse" key into "Name.verse"; astt stays empty when no name
            // matches, and only Arabic rows use it.
            for (int i = 0; i < sureNamesArr.length; i++) {
                if(dataListSpl[1].split("\\.")[0].equals(sureNamesArr[i].split("#")[0])){
                    astt = sureNamesArr[i].split("#")[1] + "."+ dataListSpl[1].split("\\.")[1];
                }
            }

            // Both Arabic kinds get the same word-by-word treatment; every other type is drawn as
            // translation text.
            if (dataListSpl[3].equals("arabic_harekesiz") || dataListSpl[3].equals("arabic_harekeli")) {

                arabicText = "";
                h.sureAyetNoTextView.setText(astt);
                h.arabicTextView.setVisibility(View.VISIBLE);
                h.turkishTextView.setVisibility(View.GONE);
                h.arabicTextView.setTextIsSelectable(true);
                h.arabicTextView.setFocusable(true);
                h.arabicTextView.setFocusableInTouchMode(true);

                if(dataListSpl.length==6){
                    arabicText = dataListSpl[5];
                }

                sp = new SpannableString(arabicText);
                // Each word gets its own clickable span. Searching from the end of the previous
                // word gives repeated words their own offsets. Empty parts from double spaces
                // still advance the 1-based word number that the spans report.
                String[] slArr = arabicText.split(" ");
                int startIndex = 0;

                // A null pattern fails here, so both list builders must always pass a pattern.
                regPatt = Pattern.compile(pattern);

                for (int i = 0; i < slArr.length; i++) {

                    int start = arabicText.indexOf(slArr[i], startIndex);
                    int end = start + slArr[i].length();
                    startIndex = end;

                    String tapText = arabicText.substring(start, end);
                    sp.setSpan(new CustomClickableSpanArabic(i + 1, tapText, dataList.get(position), dataListSpl[1], h), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Only the first match inside each word is coloured, shifted by the word's
                    // start. Example: a word at 10..15 with a match at 1..3 is coloured from 11 to
                    // 13.
                    matcher = regPatt.matcher(tapText);
                    if (matcher.find()) {
                        sp.setSpan(new ForegroundColorSpan(renk),
                                start + matcher.start(), start + matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                h.arabicTextView.setText(sp);
                // LinkMovementMethod is needed for ClickableSpan clicks to fire inside the
                // TextView.
                h.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());
                // The tag holds the full raw entry, which the long-click handler joins into the
                // selected-text record.
                h.arabicTextView.setTag(dataList.get(position));

                h.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Records the press point on every touch-down; returning false lets text
                        // selection and span clicks go on as usual.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            int[] coords = new int[2];

                            view.getLocationOnScreen(coords);
                            int x = coords[0];
                            int y = coords[1];
                            getx = (int) motionEvent.getX();
                            // The vertical position is the touch Y inside the view plus the view's
                            // Y on screen, plus the view's measured state value.
                            gety = (int) motionEvent.getY() + y + view.getMeasuredState();
                        }
                        return false;
                    }
                });

                // Finds the word that equals the selection and starts where it starts, stores
                // "entry#wordNumber#word" as the selected text and the row tag, then opens the
                // touch menu in Arabic mode. Example: in "a b c", selecting "b" at offset 2 gives
                // "entry#2#b". Any exception, such as an empty selection, is swallowed, and the
                // press is still consumed.
                h.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            int selectionStartIndex = ((TextView) v).getSelectionStart();
                            int selectionEndIndex = ((TextView) v).getSelectionEnd();

                            // getSelectionStart and getSelectionEnd return -1 when nothing is
                            // selected; substring then throws, and the catch below ends the
                            // handler before the menu opens.
                            String selectedText = ((TextView) v).getText().toString().substring(selectionStartIndex, selectionEndIndex);

                            String[] slArr = ((TextView) v).getText().toString().split(" ");
                            int startIndex = 0;

                            for (int i = 0; i < slArr.length; i++) {
                                int start = ((TextView) v).getText().toString().indexOf(slArr[i], startIndex);
                                int end = start + slArr[i].length();
                                startIndex = end;
                                if (selectedText.equals(((TextView) v).getText().toString().substring(start, end)) && selectionStartIndex == start) {
                                    FragmentTouchMenu.selectedText = ((TextView) v).getTag() + "#" + (i + 1) + "#" + selectedText;
                                    h.rootLayout.setTag(FragmentTouchMenu.selectedText);
                                    Log.e("ÇIKTI", "FragmentTouchMenu.selectedText: " + FragmentTouchMenu.selectedText);
                                }
                            }

                            FragmentTouchMenu fragmentMenu = new FragmentTouchMenu();
                            fragmentMenu.setReferans("arabic");
                            fragmentMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            fragmentMenu.setCancelable(true);
                            fragmentMenu.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                        } catch (Exception ex){
                        }
                        return true;
                    }
                });
            } else {
                // Translation rows show the label from part 4 in place of a looked-up name.
                h.sureAyetNoTextView.setText(dataList.get(position).split("#")[4]);
                h.arabicTextView.setVisibility(View.GONE);
                h.turkishTextView.setVisibility(View.VISIBLE);
                h.turkishTextView.setTextIsSelectable(true);
                h.turkishTextView.setFocusable(true);
                h.turkishTextView.setFocusableInTouchMode(true);

                mealText = "";
                if(dataListSpl.length==6){
                    mealText = dataListSpl[5];
                }

                sp = new SpannableString(mealText);
                String[] slArr = mealText.split(" ");
                int startIndex = 0;

                regPatt = Pattern.compile(pattern);

                // Same per-word span and highlight walk as for Arabic rows, but the spans here
                // only record the tapped word.
                for (int i = 0; i < slArr.length; i++) {

                    int start = mealText.indexOf(slArr[i], startIndex);
                    int end = start + slArr[i].length();
                    startIndex = end;

                    String tapText = mealText.substring(start, end);
                    sp.setSpan(new CustomClickableSpanTurkish(i + 1, tapText, dataList.get(position)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    matcher = regPatt.matcher(tapText);
                    if (matcher.find()) {
                        sp.setSpan(new ForegroundColorSpan(renk),
                                start + matcher.start(), start + matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                h.turkishTextView.setText(sp);
                h.turkishTextView.setMovementMethod(LinkMovementMethod.getInstance());

                h.turkishTextView.setTag(dataList.get(position));
                // Unlike the Arabic handler, this one matches only the text and not the start
                // offset, so with repeated words the last equal word sets the stored word number.
                h.turkishTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {

                            int selectionStartIndex = ((TextView) v).getSelectionStart();
                            int selectionEndIndex = ((TextView) v).getSelectionEnd();

                            String selectedText = ((TextView) v).getText().toString().substring(selectionStartIndex, selectionEndIndex);

                            String[] slArr = ((TextView) v).getText().toString().split(" ");
                            int startIndex = 0;

                            for (int i = 0; i < slArr.length; i++) {
                                int start = ((TextView) v).getText().toString().indexOf(slArr[i], startIndex);
                                int end = start + slArr[i].length();
                                startIndex = end;
                                if (selectedText.equals(((TextView) v).getText().toString().substring(start, end))) {
                                    FragmentTouchMenu.selectedText = ((TextView) v).getTag() + "#" + (i + 1) + "#" + selectedText;
                                    h.rootLayout.setTag(FragmentTouchMenu.selectedText);
                                    Log.e("ÇIKTI", "FragmentTouchMenu.selectedText: " + FragmentTouchMenu.selectedText);
                                }
                            }

                            FragmentTouchMenu fragmentMenu = new FragmentTouchMenu();
                            fragmentMenu.setReferans("turkish");
                            fragmentMenu.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                            fragmentMenu.setCancelable(true);
                            fragmentMenu.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                        } catch (Exception ex){
                        }
                        return true;
                    }
                });
            }

            if (dataList.size() == 1) {

            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Looks up one word's meaning. The table is chosen from the surah part as "table" + mp3,
         * and every row is scanned in order. Columns 3 and 4 are decrypted for each row before the
         * match test. The first row whose column 1 equals the verse key and whose column 2
         * contains the word number wins; since this is a contains test, word "1" also matches a
         * stored "12". Returns "key#number#connection#meaning", or null when no row matches, and
         * clears isDatabaseInUse on both exits.
         */
        private String getKelimeMealiFromDatabase(String mp3, String sure_ayet_no, String slArrNo) {
            String _kelimeMealiDBName = "kelime_meali_db.db";
            String _kelimeMealiDBTable = "table" + mp3;
            String _kelimeMealiDBFullPath = context.getFilesDir().getAbsolutePath() + "/DB/" + _kelimeMealiDBName;
            if (myDatabase == null || !myDatabase.isOpen()) {
                // The handle is shared with the fragment, so onDestroy can close it; reopening
                // happens here whenever it is found closed.
                myDatabase = SQLiteDatabase.openDatabase(_kelimeMealiDBFullPath, null, SQLiteDatabase.OPEN_READONLY);
            }
            String urlPath = "main.";

            String query = "SELECT * FROM " + urlPath + _kelimeMealiDBTable;

            String cipherTextBaglanti = "";
            String cipherText = "";
            String decryptedText = "";
            String decryptedTextBaglanti = "";
            Cursor c = myDatabase.rawQuery(query, null);

            if (c != null && c.moveToFirst()) {
                c.moveToFirst();
                do {
                    String sureIcindekiAyet = c.getString(1);
                    String ayetNo = c.getString(2);
                    String baglantiMeal = c.getString(3);
                    String kelimeMeali = c.getString(4);
                    cipherTextBaglanti = baglantiMeal;
                    cipherText = kelimeMeali;
                    decryptedTextBaglanti = MainActivity.decrypt(cipherTextBaglanti);
                    decryptedText = MainActivity.decrypt(cipherText);
                    if (sureIcindekiAyet.equals(sure_ayet_no) && ayetNo.contains(slArrNo)) {
                        c.close();
                        MainActivity.isDatabaseInUse = false;
                        return sureIcindekiAyet + "#" + ayetNo + "#" + decryptedTextBaglanti + "#" + decryptedText;
                    }
                } while (c.moveToNext());
            }
            c.close();
            MainActivity.isDatabaseInUse = false;
            return null;
        }

        /**
         * Each span inflates its own popup when it is created, so every word of every bound Arabic
         * row owns a separate bubble view and window.
         */
        class CustomClickableSpanArabic extends ClickableSpan {
            int wordPos;
            String clickedWord;
            String itemTagContent;
            String mp3Nosu;
            FavoritesViewHolder holder;
            ImageView popupPlayPauseBtn;
            TextView popupPlayerTextView;
            PopupWindow popupWindowPlay;
            BubbleLayout bubblePlayPauseLyt;

            public CustomClickableSpanArabic(int wordPos, String clickedWord, String itemTagContent, String mp3Nosu, FavoritesViewHolder holder) {
                this.wordPos = wordPos;
                this.clickedWord = clickedWord;
                this.itemTagContent = itemTagContent;
                this.holder = holder;
                this.mp3Nosu = mp3Nosu;

                //YENI POPUP PLAYER------------------------------------------------------------->

                LayoutInflater inf = LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext());
                bubblePlayPauseLyt = (BubbleLayout) inf.inflate(R.layout.z_bubble_layout_player, null);
                popupPlayPauseBtn= bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
                popupPlayerTextView= bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
                popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);

            }
            @Override
            public void onClick(final View widget) {
                // Part 1 of the entry is the "surah.verse" key; it serves both as the database
                // lookup key and as the mp3 to play.
                String sureNo = itemTagContent.split("#")[1];
                FragmentTouchMenu.selectedText =  itemTagContent + "#" + wordPos + "#" + clickedWord ;

                // The icon follows the global playback flag, so the popup offers stop while
                // anything is playing.
                if (MainActivity.playing ) {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                } else {
                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                }

                // The popup is placed at the last touch point, 60 pixels lower, so it appears
                // under the finger.
                popupWindowPlay.showAtLocation(widget, Gravity.NO_GRAVITY,getx, gety + 60);
                // While audio is playing, the popup closes by itself after 2000 ms.
                if(MainActivity.playing ){
                    Handler handler = new Handler();
                    handler.postDelayed(closePopup, 2000);}


                // With word meanings on, the arrow moves to offset 100 to suit the wider bubble
                // with text; with them off, the text is hidden and the arrow sits at 25.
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

                    if (!stringNullOrEmpty(sureNo)) {
                        // The flag is raised before the query so onDestroy will not close the
                        // handle during it; the lookup lowers it again.
                        MainActivity.isDatabaseInUse = true;
                        String dbSonucuAyetKelimeMeali = getKelimeMealiFromDatabase(sureNo.split("\\.")[0], sureNo, String.valueOf(wordPos));

                        if(stringNullOrEmpty(dbSonucuAyetKelimeMeali)){
                        } else {
                        String[] dbSonucuKelimeMeali_sp = dbSonucuAyetKelimeMeali.split("#");

                        // Only a four-part result is shown: a leading space, then part 2 in the
                        // Arabic font at 1.8 times size, then a newline and part 3. Both spans
                        // cover indices 1 to length+1, which is exactly the part 2 text without
                        // the space.
                        if (dbSonucuKelimeMeali_sp.length == 4) {
                            String _arabicFontName = SettingsParameters._arabicFontName.split("#")[0]; // font name
                            final Typeface plain = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), _arabicFontName);

                            SpannableString ss = new SpannableString(" " + dbSonucuKelimeMeali_sp[2] + " " + "\n" + dbSonucuKelimeMeali_sp[3]);
                            ss.setSpan(new CustomTypefaceSpan("", plain), 1, dbSonucuKelimeMeali_sp[2].length() + 1, 33);
                            ss.setSpan(new RelativeSizeSpan(1.8f), 1, dbSonucuKelimeMeali_sp[2].length() + 1, 33);

                            popupPlayerTextView.setText(ss);
                            popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        }
                    }

                    } else {
                        // An empty key gives no lookup; the user is told to tap again.
                        MainActivity.showToast(getResources().getString(R.string.kelime_meali_click_again), Gravity.TOP, 0, 300);
                    }

                } else {
                    popupPlayerTextView.setVisibility(View.GONE);
                    bubblePlayPauseLyt.setArrowPosition(25);
                }


                // Stop releases the global player, clears both playback flags and shows play
                // again. Play starts the verse audio from the key, and any exception there is
                // swallowed. The popup is dismissed on both paths.
                popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.w("ÇIKTI", "listItem: " + mp3Nosu);
                        if (MainActivity.playing) {
                            MainActivity.mp.stop();
                            MainActivity.mp.release();
                            MainActivity.playing = false;
                            popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));
                            if (ReadMealResultFragmentSayfa.playbackInProgress)
                                ReadMealResultFragmentSayfa.playbackInProgress = false;
                            MainActivity.showToast(getResources().getString(R.string.ezber_main_playback_stopped), Gravity.TOP, 0, 300);
                        } else {
                            if (!stringNullOrEmpty(mp3Nosu)) {
                                try {
                                    playMp3File(mp3Nosu, holder);
                                    ReadMealResultFragmentSayfa.playbackInProgress = true;
                                    popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                                } catch (Exception e){
                                }
                            }

                            if (SettingsParameters._helpBilgilendirmeOnOff)
                                MainActivity.showToast(getResources().getString(R.string.ezber_main_pause_description), Gravity.TOP, 0, 300);
                        }

                        popupWindowPlay.dismiss();
                    }
                });
            }

            /**
             * Posted with a delay from onClick so the popup hides by itself during playback.
             */
            private Runnable closePopup = new Runnable() {
                @Override
                public void run() {
                    popupWindowPlay.dismiss();
                }
            };

            @Override
            public void updateDrawState(TextPaint ds) {
                // toggle below value to enable/disable
                // the underline shown below the clickable text
                ds.setUnderlineText(false);
            }
        }

        /**
         * Splits "surah.verse" into its two parts and plays files-dir/reciter/surah/verse.mp3 when
         * that file exists. Otherwise it stops any current playback and downloads the file first.
         * Example: "2.255" gives "<reciter>/2/255.mp3". The reciter preference array holds the
         * folder name at index 0 and the download host path at index 1.
         */
        private void playMp3File(String mp3, FavoritesViewHolder holder) {
            String sureNo = mp3.split("\\.")[0];
            String ayetNo = mp3.split("\\.")[1];

            // A bar left visible by an earlier download is hidden before a new attempt.
            if(holder.progressBar.getVisibility()==View.VISIBLE){
                holder.progressBar.setVisibility(View.INVISIBLE);
            }

            String[] okuyucuPrefStrArr = DaltafenMediaPlayerHelper.aktifOkuyucuPref();
            String okuyucu = okuyucuPrefStrArr[0];
            String mp3FileInternalPath = okuyucu + File.separator + sureNo + File.separator + ayetNo + ".mp3";

            if (DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(), okuyucu, sureNo, ayetNo + ".mp3")) {
                MainActivity.playMedia(String.valueOf(MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + mp3FileInternalPath), false,  new MainActivity.SoundCompletionListener() {
                    @Override
                    public void onCompleted() {
                    }
                });
                return;
            } else {
                if (MainActivity.playing) {
                    MainActivity.mp.stop();
                    MainActivity.mp.release();
                    MainActivity.playing = false;
                }
                mp3IndirSonraCal(okuyucu, sureNo, ayetNo, holder);
            }
        }

        /**
         * Creates the reciter and surah folders when missing, builds the download address from the
         * reciter base plus "surah/verse.mp3", shows the row's bar from 0, and starts the
         * downloader. The listener plays the file once the download completes and hides the bar; a
         * failed download is only logged.
         */
        private void mp3IndirSonraCal(String okuyucu, String sureNo, String ayetNo, FavoritesViewHolder holder) {
            File okuyucuDirectory = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir(), okuyucu);
            if (!okuyucuDirectory.exists()) {
                okuyucuDirectory.mkdirs();
            }
            File internalDirectory = new File(okuyucuDirectory, sureNo);
            if (!internalDirectory.exists()) {
                internalDirectory.mkdirs();
            }
            String mp3InternalFullPath = internalDirectory + File.separator + ayetNo + ".mp3";
            String[] okuyucuUrl = DaltafenMediaPlayerHelper.aktifOkuyucuPref();
            String mp3Url = "http://" + okuyucuUrl[1] + sureNo + File.separator + ayetNo + ".mp3";

            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(0);

            DaltafenMediaPlayerDownloader downloader = new DaltafenMediaPlayerDownloader(new DaltafenMediaPlayerDownloader.DownloadListener() {
                @Override
                public void internetExist(boolean b) {
                    if (b) {
                        // Toasts are posted through runOnUiThread because this callback may arrive
                        // off the main thread.
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                MainActivity.showToast(getResources().getString(R.string.download_mp3_please_wait), Gravity.TOP, 0, 300);
                            }
                        });
                    } else {
                        Log.e("ÇIKTI", "İnternet yoktur ");
                        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                MainActivity.showToast(getResources().getString(R.string.download_mp3_no_internet), Gravity.TOP, 0, 300);
                            }
                        });

                    }
                }

                @Override
                public void downloadCompleted(boolean downloadCompleted) {
                    if (downloadCompleted) {

                        MainActivity.SoundCompletionListener myCompletionListener = new MainActivity.SoundCompletionListener() {
                            @Override
                            public void onCompleted() {
                            }
                        };

                        MainActivity.playMedia(String.valueOf(internalDirectory + File.separator + ayetNo + ".mp3"), false, myCompletionListener);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILDI");

                    } else {
                        Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILEMEDI");
                    }
                }

                @Override
                public void downloadProgress(int data) {
                    holder.progressBar.setProgress(data);
                }
            });
            downloader.execute(mp3Url, mp3InternalFullPath);
        }

        /**
         * TypefaceSpan accepts only a family name, so this subclass carries a Typeface object and
         * applies it in both the draw and measure passes, keeping width and drawing consistent.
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
                Typeface oldTf = paint.getTypeface();
                int oldStyle = oldTf == null ? 0 : oldTf.getStyle();

                // Style bits the old paint had but the new face lacks are faked. Example: old
                // BOLD|ITALIC and a plain new face give fake bold plus a skew of -0.25.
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

        /**
         * Translation word spans only record "entry#wordNumber#word" for the touch menu; they open
         * no popup and play nothing.
         */
        class CustomClickableSpanTurkish extends ClickableSpan {
            int wordPos;
            String clickedWord;
            String itemTagContent;

            public CustomClickableSpanTurkish(int wordPos, String clickedWord, String itemTagContent) {
                this.wordPos = wordPos;
                this.clickedWord = clickedWord;
                this.itemTagContent = itemTagContent;
            }

            @Override
            public void onClick(View widget) {
                FragmentTouchMenu.selectedText =  itemTagContent + "#" + wordPos +"#" + clickedWord ;
                Log.e("ÇIKTI", "pos: " + FragmentTouchMenu.selectedText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // toggle below value to enable/disable
                // the underline shown below the clickable text
                ds.setUnderlineText(false);

            }
        }
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if (intent.getAction() != null) {
                    // Flips the quick access icon when another component asks all pages to update
                    // it; the action must match the filter used in onResume.
                    if (intent.getAction().equals("QUICK_ACCESS_CHANGE_BUTTON_IMAGES")) {
                        quickAccessBtnImageChange(quickAccessBtn);

                    }
                }

            }
        }
    }

    /**
     * A vertical list manager whose scrolling can be switched off with setScrollEnabled; the
     * initializer block runs for every constructor, so all instances start with scrolling on.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        public boolean isScrollEnabled;

        {
            isScrollEnabled = true;
        }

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
            // Scrolling happens only when both the flag and the base manager allow it.
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException thrown during layout is swallowed, so that layout pass
            // ends early without crashing and lays out nothing further in it.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
