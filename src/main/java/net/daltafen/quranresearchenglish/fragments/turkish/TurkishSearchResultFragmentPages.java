/*
 * Shows one tab of verse search results and lets the user narrow it with a second search typed
 * into the tab's own field. The creator fills the public fields (the rows, highlight pattern,
 * title, counts and tab path) before the view is built. onCreateView and onViewCreated then label
 * the header, wire the search field, icon, help and quick-access buttons, and fill the
 * RecyclerView with the initial rows. A tab search turns the typed text into a regex, runs
 * InTabSearchTurkishAsync and swaps in a new adapter with its results; clearing the field
 * afterwards restores the initial rows. Each row splits its text into clickable words with
 * coloured matches: tapping an Arabic word opens a shared popup that plays or downloads the verse
 * audio and can show a word meaning from a local database, and a long press opens
 * FragmentTouchMenu, with the selection passed through the static FragmentTouchMenu.selectedText.
 */
package net.daltafen.quranresearchenglish.fragments.turkish;

import android.annotation.SuppressLint;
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
import android.text.Spannable;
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

public class TurkishSearchResultFragmentPages extends Fragment{

        /**
         * Holds "mainResult" while the initial rows are shown and "tabResult" after a tab search.
         * afterTextChanged reloads the initial rows only when the field is emptied in the
         * "tabResult" state, and populateRecyclerView sets it back to "mainResult", so the reload
         * happens once per tab search rather than every time the field is empty.
         */
        public String resultReferans = "";
        /**
         * Filled in onCreate by splitting a MenuArrays string on "~". Each entry is read as
         * "<number>#<name>", and the header lookup in onCreateView compares the number part with
         * the part of titleAyetNo before the dot.
         */
        String[] sureNamesArr = {""};
        /**
         * Static, so one value is shared by every instance of this fragment and a toggle made by
         * one tab is seen by all; quickAccessBtnImageChange reads it and then flips it.
         */
        public static boolean isPressedM;
        /**
         * The initial rows, handed unchanged to the first adapter in onViewCreated. Each row is a
         * "#"-separated string: field 1 is "sura.ayet", field 3 the text kind, field 4 the label
         * shown for non-Arabic rows, and field 5 the text itself when there are exactly six
         * fields.
         */
        public List<String> ayetList;
        String searchTerm;
        TurkishSearchResultRVAdapter rva;
        /**
         * Set by the creator before the view exists: onCreateView splits titleAyetNo on "." and
         * reads index 1, and onViewCreated calls equals on resultTabType and trims tabName, so
         * these must be non-null and titleAyetNo must contain a dot. regexPattern is the highlight
         * pattern for the initial rows; toplamBulunanAyet is the result count shown in the header
         * and the field hint; tabFilePath and tabsLastPosition update the shared tab-position
         * list.
         */
        public String regexPattern, pageNumber, tabName, resultTabType, titleAyetNo, tabFilePath, tabsLastPosition, toplamBulunanAyet;
        /**
         * spaceWarn records whether the space warning already fired for the current text; itemTag
         * is reset to 0 at the start of every tab search.
         */
        int spaceWarn = 0, itemTag = 0;
        EditText searchEdText;
        ImageView iconImgVw, helpVidBtn;
        TextView titleTv, numberTv, scrollNumbTv, titleAyetNoTv;
        RecyclerView recyclerView;
        /**
         * Opened lazily and read-only by getKelimeMealiFromDatabase on the first word-meaning
         * lookup and kept open between lookups; onDestroy closes it only while
         * MainActivity.isDatabaseInUse is false.
         */
        SQLiteDatabase myDatabase;
        public ImageView quickAccessBtn;
        boolean lastLine;
        /**
         * The bubble layout, its play/pause button, its text view and the PopupWindow that wraps
         * them are built once in onViewCreated and shared by every Arabic word span of every row,
         * so a click on any word reconfigures and reuses this same popup.
         */
        BubbleLayout bubblePlayPauseLyt;
        ImageView popupPlayPauseBtn;
        TextView popupPlayerTextView;
        PopupWindow popupWindowPlay;

        /**
         * Created in onCreate and registered only between onResume and onPause, so it reacts to
         * broadcasts only while this tab is in the foreground.
         */
        private LocalBroadcastReceiver localBroadCastReceiver;

        /**
         * Treats null and "" as empty; a string made only of spaces counts as non-empty, which is
         * why the search handlers reject " " and "  " on their own.
         */
        private boolean stringNullOrEmpty(String str) {
        if (str == null || str.isEmpty())
            return true;
        else
            return false;
    }

        @Override
        public void onResume() {
                // Registers on the LocalBroadcastManager of the application context so
                // quick-access toggles made elsewhere update this tab's button image; onPause must
                // unregister from the same manager instance for the pair to match.
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).registerReceiver(localBroadCastReceiver,
                                new IntentFilter("QUICK_ACCESS_CHANGE_BUTTON_IMAGES"));

        super.onResume();
    }

        @Override
        public void onPause() {
                // Unregisters before pausing, pairing with onResume, so this tab's button image is
                // not toggled by broadcasts sent while it is paused.
                LocalBroadcastManager.getInstance(MainActivity.getMainActivity().getApplicationContext()).unregisterReceiver(localBroadCastReceiver);
        super.onPause();
    }

        @Override
        public void onDestroy() {

        // The word-meaning lookup sets MainActivity.isDatabaseInUse to true before querying and
        // back to false when it returns; the close is skipped while the flag is set so a lookup in
        // progress keeps its connection.
        if(!MainActivity.isDatabaseInUse) {
            if (myDatabase != null)
                myDatabase.close();
        }

        super.onDestroy();
    }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

                // Created here, not in onResume, so the same receiver object is registered and
                // unregistered across every pause/resume cycle.
                localBroadCastReceiver = new LocalBroadcastReceiver();

                MenuArrays ma = new MenuArrays();
                // Loaded here so the sura names exist before onCreateView builds the header text
                // from them.
                sureNamesArr = ma.sureNamesMushaf.split("~");

    }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

                // Inflates the tab layout and caches its views in fields; onViewCreated, the
                // listeners and the adapters all reach them through these fields, so this method
                // has to run first.
                View view = inflater.inflate(R.layout.result_fragment_turkish_search_pages, container, false);

                recyclerView = view.findViewById(R.id.turkish_search_result_rView);

                titleTv = view.findViewById(R.id.turkish_search_result_title_tv);
                numberTv = view.findViewById(R.id.turkish_search_result_number_tv);
                iconImgVw = view.findViewById(R.id.turkish_search_result_tab_icon_imgvw);
                scrollNumbTv = view.findViewById(R.id.turkish_search_result_scroll_number_tv);

                searchEdText = view.findViewById(R.id.turkish_search_result_tab_search_edittext);

                titleAyetNoTv = view.findViewById(R.id.turkish_search_sureayetno_title_tv);

                quickAccessBtn = view.findViewById(R.id.turkish_search_result_quick_access_imgvw);

                helpVidBtn = view.findViewById(R.id.tr_search_result_video_btn);

                // Opens a fixed video link through a view intent bound to one app package; if that
                // app is not installed startActivity throws, the empty catch drops the exception
                // and the tap does nothing.
                helpVidBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/eMdwn7rJcnE"));
                            appIntent.setPackage("com.google.android.youtube");
                            startActivity(appIntent);
                        }catch (Exception e){

                        }
                    }

                });

                // Puts the total count in front of the hint text, for example "12 " followed by
                // the hint string.
                searchEdText.setHint(toplamBulunanAyet + " " + getContext().getResources().getString(R.string.turkish_top_src_field_hint));

                String sureAdiYaz = "";
                // Builds the header label from titleAyetNo: for "2.255" and an entry "2#Name" the
                // label becomes "Name.255". The loop does not stop at the first match, so if
                // several entries share the number the last one wins; with no match the label
                // stays empty.
                for (int i = 0; i < sureNamesArr.length; i++) {
                        if (titleAyetNo.split("\\.")[0].equals(sureNamesArr[i].split("#")[0]))
                                sureAdiYaz = sureNamesArr[i].split("#")[1] + "." + titleAyetNo.split("\\.")[1];
                }

                titleAyetNoTv.setText(sureAdiYaz);

                //required for update last position of Tabs
                if (!stringNullOrEmpty(tabFilePath)) {
                        // Finds the first entry in MainActivity's shared list that contains
                        // tabFilePath, removes it and appends a fresh "path#position" entry, which
                        // also moves it to the end of the list. The break right after the removal
                        // keeps the loop from running on with shifted indices; when no entry
                        // contains the path nothing is added.
                        for (int i = 0; i < MainActivity.mainTabsInTabPagesLastPositionList.size(); i++) {
                                if (MainActivity.mainTabsInTabPagesLastPositionList.get(i).contains(tabFilePath)) {
                                        MainActivity.mainTabsInTabPagesLastPositionList.remove(i);
                                        MainActivity.mainTabsInTabPagesLastPositionList.add(tabFilePath + "#" + tabsLastPosition);
                                        break;
                                }
                        }
                }

                // Asks the activity, through a local broadcast, to open or close the quick access
                // panel and then flips this button's own image; the action sent here differs from
                // the one this fragment's receiver listens for.
                quickAccessBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("QUICK_ACCESS_PANEL_OPEN_CLOSE_BTN_CLICK");
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                quickAccessBtnImageChange(quickAccessBtn);
                        }
                });


                return view;


        }

        /**
         * Shows the prev image when isPressedM was true and next when it was false, then flips the
         * flag, so each call both reflects and advances the shared state; starting from false, the
         * first call shows next and leaves the flag true.
         */
        public void quickAccessBtnImageChange(ImageView quickAccessBtn) {
                if (isPressedM)
                        quickAccessBtn.setImageResource(R.drawable.prev);
                else
                        quickAccessBtn.setImageResource(R.drawable.next);
                isPressedM = !isPressedM;
        }



    @SuppressLint("ClickableViewAccessibility")
    @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

                // Only the "RESULT_TURKISH_SEARCH" tab type sets the icon here; other types keep
                // the image from the layout.
                if (resultTabType.equals("RESULT_TURKISH_SEARCH")) {
                        iconImgVw.setImageResource(R.drawable.search_black);
                }

                // A tab name made wholly of Arabic-block characters (spaces ignored) gets the
                // Arabic font named in settings, loaded from assets, and a fixed title size of 26
                // sp.
                if(textContainsArabic(tabName)){
                        int size = Integer.parseInt(SettingsParameters._arabicFontSize.split("#")[0]);
                        String fontName = SettingsParameters._arabicFontName.split("#")[0];
                        Typeface tf_arapca;
                        tf_arapca = Typeface.createFromAsset(getContext().getAssets(), fontName);
                        titleTv.setTypeface(tf_arapca);
                        titleTv.setTextSize(26);
                }
                // The header count and the "/page" text start from the creator's values; tab
                // searches hide both views and populateRecyclerView shows them again.
                numberTv.setText(toplamBulunanAyet);
                scrollNumbTv.setText("/" + pageNumber);
                titleTv.setText(tabName);



                // Swaps the field background between active and normal drawables as focus comes
                // and goes, giving the only visual cue of which field is being typed into.
                searchEdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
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

                                // Warns only once per stretch of input that contains a space:
                                // spaceWarn becomes 1 after the first toast and returns to 0 once
                                // the text has no space. Typing "ab c d" toasts at the first space
                                // only; deleting back to "ab" re-arms the warning.
                                if (s.toString().contains(" ") && spaceWarn == 0) {
                                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_top_field_main_results_space_warning), Gravity.TOP, 0, 300);
                                        spaceWarn++;
                                } else if (!s.toString().contains(" ")) {
                                        spaceWarn = 0;
                                }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                                // Emptying the field after a tab search reloads the initial rows,
                                // restores the plain icon and the page number, and confirms with a
                                // toast.
                                if (s.length() == 0 && resultReferans.equals("tabResult")) {
                                        populateRecyclerView();
                                        iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black));
                                        scrollNumbTv.setVisibility(View.VISIBLE);
                                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_top_field_main_results_loaded), Gravity.TOP, 0, 300);
                                } else {
                                        // A length of exactly 1 means the field just went from
                                        // empty to one character or was cut down to one; the icon
                                        // switches to its active image and blinks once on each
                                        // such change.
                                        if (s.length() == 1) {
                                                iconImgVw.setImageDrawable(getContext().getResources().getDrawable(R.drawable.search_black_active));
                                                Animation anim = AnimationUtils.loadAnimation(MainActivity.getMainActivity().getApplicationContext(), R.anim.blink_anim);
                                                iconImgVw.startAnimation(anim);
                                        }
                                }
                        }
                });

                searchEdText.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                                // Only key-down events are handled, so one Enter press starts one
                                // search; the matching key-up and every other key fall through to
                                // the final return false.
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        switch (keyCode) {
                                                case KeyEvent.KEYCODE_ENTER:
                                                        // Empty, single-space and double-space input return
                                                        // false without searching, leaving Enter to its
                                                        // default handling; any other text hides the soft
                                                        // keyboard before the search starts.
                                                        itemTag = 0;
                                                        if (searchEdText.getText().length() == 0) {
                                                                return false;
                                                        } else if (searchEdText.getText().toString().equals(" ")) {
                                                                return false;
                                                        } else if (searchEdText.getText().toString().equals("  ")) {
                                                                return false;
                                                        } else {
                                                                InputMethodManager inputManager = (InputMethodManager) getActivity().
                                                                                getSystemService(getContext().INPUT_METHOD_SERVICE);
                                                                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                                        }

                                                        // The text is captured once into searchTerm; the
                                                        // completion callback rebuilds its highlight pattern
                                                        // from this value rather than from the field, so
                                                        // edits made while the search runs do not change the
                                                        // highlighting.
                                                        searchTerm = searchEdText.getText().toString();

                                                        // The shared progress overlay stays up until
                                                        // populateRecyclerViewForTabSearchResult hides it
                                                        // when results arrive, or until the empty-pattern
                                                        // Arabic path below hides it directly.
                                                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);

                                                        // The progress label depends on the script: Arabic
                                                        // input also clears the step text in
                                                        // progressTextView, while other input only changes
                                                        // the label.
                                                        if (textContainsArabic(searchTerm)) {
                                                                MainActivity.progressTextView.setText("");
                                                                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                                                        } else {
                                                                MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                                                        }

                                                        // A new task per search; its listener has to be
                                                        // attached before execute is called, which is why
                                                        // execution comes only after setOnFoundListener
                                                        // below.
                                                        InTabSearchTurkishAsync readAsyncRandomResults = new InTabSearchTurkishAsync();

                                                        readAsyncRandomResults.setOnFoundListener(new InTabSearchTurkishAsync.OnFoundListener() {
                                                                @Override
                                                                public void totalFound(int result) {
                                                                        // Writes the total reported by the task into the
                                                                        // count view, which the search path has already made
                                                                        // invisible.
                                                                        numberTv.setText(String.valueOf(result));
                                                                }

                                                                @Override
                                                                public void onListCompleted(List<String> resultList) {

                                                                        // The database is searched with the mark-free Arabic
                                                                        // pattern, but row text carries the marks, so the
                                                                        // highlight pattern is rebuilt with
                                                                        // arabicHarekeliRegexOlustur, which allows marks
                                                                        // after every letter; Turkish input uses
                                                                        // turkishRegexOlustur for both steps. An empty
                                                                        // result list keeps the current rows and only shows
                                                                        // a not-found toast.
                                                                        if (resultList.size() > 0){

                                                                                String regexPattern;
                                                                                if (textContainsArabic(searchTerm)) {
                                                                                        numberTv.setVisibility(View.INVISIBLE);
                                                                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                                                                        regexPattern = arabicHarekeliRegexOlustur(searchTerm);
                                                                                } else {
                                                                                        numberTv.setVisibility(View.INVISIBLE);
                                                                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                                                                        regexPattern = turkishRegexOlustur(searchTerm);
                                                                                }

                                                                                // Replaces the adapter and sets resultReferans to
                                                                                // "tabResult", which arms the reload-on-clear path
                                                                                // in afterTextChanged.
                                                                                populateRecyclerViewForTabSearchResult(resultList, regexPattern);

                                                                                // Extra hint that clearing the field brings back the
                                                                                // original rows, shown only when the help messages
                                                                                // setting is on.
                                                                                if (SettingsParameters._helpBilgilendirmeOnOff) {
                                                                                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                                                                }

                                                                        }
                                                                        else
                                                                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                                                }

                                                                @Override
                                                                public void onUpdateProgress(String msg) {

                                                                        // Forwards each progress message from the task to
                                                                        // the overlay's step text.
                                                                        MainActivity.progressTextView.setText(msg);

                                                                }
                                                        });

                                                        // Arabic input is searched with the marks stripped
                                                        // from its first word; if that leaves nothing, for
                                                        // example input starting with a space, whose first
                                                        // split element is "", the overlay is hidden and a
                                                        // not-found toast is shown instead of running the
                                                        // task.
                                                        if (textContainsArabic(searchTerm)) {
                                                                if(resultReferans != "mainResult") {
                                                                        numberTv.setVisibility(View.INVISIBLE);
                                                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                                                }
                                                                String harekesizRegexSearchPattern = arabicHarekesizRegexOlustur(searchEdText.getText().toString());
                                                                if (!stringNullOrEmpty(harekesizRegexSearchPattern))
                                                                        readAsyncRandomResults.execute(harekesizRegexSearchPattern, "daltafen_meal_db.db", "arabic");
                                                                else {
                                                                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                                                                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                                                }
                                                        } else {
                                                                if(resultReferans != "mainResult") {
                                                                        numberTv.setVisibility(View.INVISIBLE);
                                                                        scrollNumbTv.setVisibility(View.INVISIBLE);
                                                                }
                                                                // Turkish input is searched with the same variant
                                                                // pattern later used for highlighting; the third
                                                                // execute argument tells the task which script is
                                                                // searched, while the database file name is the same
                                                                // for both.
                                                                String turkishRegexSearchPattern = turkishRegexOlustur(searchEdText.getText().toString());
                                                                if (!stringNullOrEmpty(turkishRegexSearchPattern))
                                                                        readAsyncRandomResults.execute(turkishRegexSearchPattern, "daltafen_meal_db.db", "turkish");
                                                                else
                                                                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                                        }




                                                        // Returning true consumes the Enter key once a
                                                        // search was handled, so the field does not also act
                                                        // on it.
                                                        return true;
                                                default:
                                                        break;
                                        }
                                }
                                return false;
                        }
                });

                // Repeats the Enter-key search path for a tap on the icon. The completion listener
                // and the script branches below are copies of the ones in the key listener, so a
                // change to either copy needs the same change in the other.
                iconImgVw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                searchTerm = searchEdText.getText().toString();
                                // Touch feedback: shrinks the icon to 90% over 100 ms around a
                                // pivot at 80% of its width and height; the animation runs even
                                // when the input is then rejected as blank.
                                ScaleAnimation anim2 = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                                anim2.setDuration(100);
                                v.startAnimation(anim2);
                                itemTag = 0;
                                if (searchEdText.getText().length() == 0) {
                                        return;
                                } else if (searchEdText.getText().toString().equals(" ")) {
                                        return;
                                } else if (searchEdText.getText().toString().equals("  ")) {
                                        return;
                                } else {
                                        InputMethodManager inputManager = (InputMethodManager) getActivity().
                                                        getSystemService(getContext().INPUT_METHOD_SERVICE);
                                        // Uses the icon's window token, which belongs to the same
                                        // window as the field, to hide the soft keyboard.
                                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }

                                MainActivity.getMainActivity().progressOverlay.setVisibility(View.VISIBLE);


                                if (textContainsArabic(searchTerm)) {
                                        MainActivity.progressTextView.setText("");
                                        MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_arabic));
                                } else {
                                        MainActivity.getMainActivity().progressTextViewAlt.setText(getContext().getResources().getString(R.string.progress_bar_tab_search_toast_turkish));
                                }

                                InTabSearchTurkishAsync readAsyncRandomResults = new InTabSearchTurkishAsync();

                                readAsyncRandomResults.setOnFoundListener(new InTabSearchTurkishAsync.OnFoundListener() {
                                        @Override
                                        public void totalFound(int result) {
                                                numberTv.setText(String.valueOf(result));
                                        }

                                        @Override
                                        public void onListCompleted(List<String> resultList) {

                                                // Same handling as the Enter-key callback: a
                                                // non-empty list is shown with a highlight pattern
                                                // built for the script of searchTerm, an empty one
                                                // leaves the rows and toasts.
                                                if (resultList.size() > 0){

                                                        String regexPattern;
                                                        if (textContainsArabic(searchTerm)) {
                                                                numberTv.setVisibility(View.INVISIBLE);
                                                                scrollNumbTv.setVisibility(View.INVISIBLE);
                                                                regexPattern = arabicHarekeliRegexOlustur(searchTerm);
                                                        } else {
                                                                scrollNumbTv.setVisibility(View.INVISIBLE);
                                                                numberTv.setVisibility(View.INVISIBLE);
                                                                regexPattern = turkishRegexOlustur(searchTerm);
                                                        }

                                                        populateRecyclerViewForTabSearchResult(resultList, regexPattern);

                                                        if (SettingsParameters._helpBilgilendirmeOnOff) {
                                                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_top_field_when_clear_toast), Gravity.TOP, 0, 300);
                                                        }

                                                }
                                                else
                                                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                        }

                                        @Override
                                        public void onUpdateProgress(String msg) {

                                                MainActivity.progressTextView.setText(msg);

                                        }
                                });

                                // Same dispatch as the Enter-key path: mark-free first word for
                                // Arabic, variant pattern for Turkish, with the empty Arabic
                                // pattern hiding the overlay and reporting not found.
                                if (textContainsArabic(searchTerm)) {
                                        if(resultReferans != "mainResult") {
                                                numberTv.setVisibility(View.INVISIBLE);
                                                scrollNumbTv.setVisibility(View.INVISIBLE);
                                        }
                                        String harekesizRegexSearchPattern = arabicHarekesizRegexOlustur(searchEdText.getText().toString());
                                        if (!stringNullOrEmpty(harekesizRegexSearchPattern))
                                                readAsyncRandomResults.execute(harekesizRegexSearchPattern, "daltafen_meal_db.db", "arabic");
                                        else {
                                                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
                                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                        }
                                } else {
                                        if(resultReferans != "mainResult") {
                                                numberTv.setVisibility(View.INVISIBLE);
                                                scrollNumbTv.setVisibility(View.INVISIBLE);
                                        }
                                        String turkishRegexSearchPattern = turkishRegexOlustur(searchEdText.getText().toString());
                                        if (!stringNullOrEmpty(turkishRegexSearchPattern))
                                                readAsyncRandomResults.execute(turkishRegexSearchPattern, "daltafen_meal_db.db", "turkish");
                                        else
                                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                                }

                        }
                });

                // Inflated with the application context and a null parent, so the bubble has no
                // parent layout parameters; BubblePopupHelper wraps it into the PopupWindow that
                // every Arabic word span reuses.
                bubblePlayPauseLyt = (BubbleLayout) LayoutInflater.from(MainActivity.getMainActivity().getApplicationContext()).inflate(R.layout.z_bubble_layout_player, null);
                popupPlayPauseBtn = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_play_pause_btn);
                popupPlayerTextView = bubblePlayPauseLyt.getRootView().findViewById(R.id.bubble_player_popup_textview);
                popupWindowPlay = BubblePopupHelper.create(MainActivity.getMainActivity().getApplicationContext(), bubblePlayPauseLyt);

                // Runs last, after all listeners and the popup exist, so rows bound during the
                // first layout can already reference popupWindowPlay.
                populateRecyclerView();
        }

        /**
         * Restores the creator's rows: marks resultReferans "mainResult", builds a fresh adapter
         * over ayetList with regexPattern, attaches a new layout manager so the list starts again
         * from the top, shows the count and page views with the original total, and hides the
         * progress overlay if it is still visible.
         */
        public void populateRecyclerView() {

                resultReferans = "mainResult";

                rva = new TurkishSearchResultRVAdapter(ayetList, regexPattern);

                recyclerView.setAdapter(rva);

                CustomLinearLayoutManager llm = new CustomLinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(llm);

                scrollNumbTv.setVisibility(View.VISIBLE);
                numberTv.setVisibility(View.VISIBLE);
                numberTv.setText(toplamBulunanAyet);

                if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE)
                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);

        }

        /**
         * Shows the rows found by a tab search with their own highlight pattern; the count and
         * page views stay hidden because the callers made them invisible, and the progress overlay
         * is hidden if visible.
         */
        public void populateRecyclerViewForTabSearchResult(List<String> liste, String regex) {

                lastLine = false;

                resultReferans = "tabResult";

                CustomLinearLayoutManager llm = new CustomLinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(llm);

                rva = new TurkishSearchResultRVAdapter(liste, regex);
                recyclerView.setAdapter(rva);

                if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE)
                        MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);

        }

        /**
         * Returns true only when every code point, after trimming and removing all spaces, lies in
         * the Unicode Arabic block U+0600–U+06FF or in Arabic Presentation Forms-B U+FE70–U+FEFF;
         * one Latin letter or digit makes it false. A string that is empty after removing spaces
         * returns true, since the loop never runs. Stepping by Character.charCount moves past a
         * supplementary character as one unit.
         */
        private boolean textContainsArabic(String meal) {

                meal = meal.trim();
                meal = meal.replaceAll(" ", "");

                for (int i = 0; i < meal.length();) {
                        int c = meal.codePointAt(i);
                        if (c >= 0x0600 && c <= 0x06FF || c >= 0xFE70 && c <= 0xFEFF){

                        i += Character.charCount(c);
                }
                else
                        return false;
        }

        return true;
    }

        /**
         * Builds a pattern that matches the first word of the input whatever marks surround its
         * letters: one leading and one trailing space are dropped, the ten listed code points are
         * removed, and each remaining character is followed by a character class, repeated zero or
         * more times, that holds those code points and space characters. A three-letter word L1 L2
         * L3 becomes L1[...]*L2[...]*L3[...]*.
         */
        private String arabicHarekeliRegexOlustur(String searchPattern) {

                if (stringNullOrEmpty(searchPattern))
                        return null;

                String regexPattern = "";

                // substring(0, 1) needs at least one character, which the null-or-empty check
                // above guarantees.
                String baslangicBoslukKontrol = searchPattern.substring(0, 1);
                String bitisBoslukKontrol = searchPattern.substring(searchPattern.length() - 1, searchPattern.length());

                if (baslangicBoslukKontrol.equals(" ")) {
                        searchPattern = searchPattern.substring(1, searchPattern.length());
                }

                if (bitisBoslukKontrol.equals(" ")) {
                        searchPattern = searchPattern.substring(0, searchPattern.length() - 1);
                }

                // With several space-separated words only the first is used; "ab cd" yields a
                // pattern for "ab" alone.
                String[] ayrac = searchPattern.split(" ");
                char[] charDizisi;

                if (ayrac.length > 1)
                        charDizisi = ayrac[0].toCharArray();
                else
                        charDizisi = searchPattern.toCharArray();

                for (int i = 0; i < charDizisi.length; i++) {

                        // True when the character is one of the ten listed code points; those
                        // characters are skipped, so marks typed by the user do not have to appear
                        // in the matched text.
                        boolean eslesiyor = charDizisi[i] == '\u064E' | charDizisi[i] == '\u064F' |
                                        charDizisi[i] == '\u0650' | charDizisi[i] == '\u0651' | charDizisi[i] == '\u0670' | charDizisi[i] == '\u0652' |
                                        charDizisi[i] == '\u0656' | charDizisi[i] == '\u064C' | charDizisi[i] == '\u064B' |
                                        charDizisi[i] == '\u064D';
                        if (!eslesiyor) {
                                regexPattern = regexPattern + charDizisi[i] + "[\u064E \u064F \u0650 \u0651\u0670\u0652 \u0656 \u064C \u064B \u064D ]*";
                        }
                }

                return regexPattern;
        }

        /**
         * Turns the first word of the input into a pattern for Turkish spelling variants: each
         * listed letter becomes a class of its interchangeable forms and any other character is
         * quoted literally. "kitap" becomes [kgğKGĞ][iıîİIÎ][tdTD][aâAÂ][bpBP], so it also matches
         * "gidab". One leading and one trailing space are dropped first, as in the Arabic builder.
         */
        String turkishRegexOlustur(String searchPattern) {

                if (stringNullOrEmpty(searchPattern))
                        return null;

                String regexPattern = "";

                String baslangicBoslukKontrol = searchPattern.substring(0, 1);
                String bitisBoslukKontrol = searchPattern.substring(searchPattern.length() - 1, searchPattern.length());

                if (baslangicBoslukKontrol.equals(" ")) {
                        searchPattern = searchPattern.substring(1, searchPattern.length());
                }

                if (bitisBoslukKontrol.equals(" ")) {
                        searchPattern = searchPattern.substring(0, searchPattern.length() - 1);
                }

                String[] ayrac = searchPattern.split(" ");
                char[] charDizisi;

                if (ayrac.length > 1)
                        charDizisi = ayrac[0].toCharArray();
                else
                        charDizisi = searchPattern.toCharArray();

                for (int i = 0; i < charDizisi.length; i++) {

                        if (charDizisi[i] == 'a') {
                                regexPattern += "[a\u00E2A\u00C2]";
                                //a A â Â
                        } else if (charDizisi[i] == 'A') {
                                regexPattern += "[a\u00E2A\u00C2]";
                        } else if (charDizisi[i] == '\u00E2') {
                                regexPattern += "[a\u00E2A\u00C2]";
                        } else if (charDizisi[i] == '\u00C2') {
                                regexPattern += "[a\u00E2A\u00C2]";
                        } else if (charDizisi[i] == 'b') {
                                regexPattern += "[bpBP]";
                                //b p B P
                        } else if (charDizisi[i] == 'B') {
                                regexPattern += "[bpBP]";
                        } else if (charDizisi[i] == 'p') {
                                regexPattern += "[bpBP]";
                        } else if (charDizisi[i] == 'P') {
                                regexPattern += "[bpBP]";
                        } else if (charDizisi[i] == 'c') {
                                regexPattern += "[c\u00E7C\u00C7]";
                                //c ç C Ç
                        } else if (charDizisi[i] == 'C') {
                                regexPattern += "[c\u00E7C\u00C7]";
                        } else if (charDizisi[i] == '\u00E7') {
                                regexPattern += "[c\u00E7C\u00C7]";
                        } else if (charDizisi[i] == '\u00C7') {
                                regexPattern += "[c\u00E7C\u00C7]";
                        } else if (charDizisi[i] == 't') {
                                regexPattern += "[tdTD]";
                                //t d T D
                        } else if (charDizisi[i] == 'T') {
                                regexPattern += "[tdTD]";
                        } else if (charDizisi[i] == 'd') {
                                regexPattern += "[tdTD]";
                        } else if (charDizisi[i] == 'D') {
                                regexPattern += "[tdTD]";
                        } else if (charDizisi[i] == 'k') {
                                regexPattern += "[kg\u011fKG\u011e]";
                                //k g ğ K G Ğ
                        } else if (charDizisi[i] == 'K') {
                                regexPattern += "[kg\u011fKG\u011e]";
                        } else if (charDizisi[i] == 'g') {
                                regexPattern += "[kg\u011fKG\u011e]";
                        } else if (charDizisi[i] == 'G') {
                                regexPattern += "[kg\u011fKG\u011e]";
                        } else if (charDizisi[i] == '\u011f') {
                                regexPattern += "[kg\u011fKG\u011e]";
                        } else if (charDizisi[i] == '\u011E') {
                                regexPattern += "[kg\u011fKG\u011e]";
                        } else if (charDizisi[i] == 'i') {
                                regexPattern += "[i\u0131\u00EE\u0130I\u00CE]";
                                //i ı î İ I Î
                        } else if (charDizisi[i] == '\u0130') {
                                regexPattern += "[\u0130\u00CEIi\u00EE]";
                        } else if (charDizisi[i] == '\u00EE') {
                                regexPattern += "[i\u00EE]";
                        } else if (charDizisi[i] == '\u00CE') {
                                regexPattern += "[\u0130\u00CE]";
                        } else if (charDizisi[i] == '\u0131') {
                                regexPattern += "[\u0131I]";
                        } else if (charDizisi[i] == 'I') {
                                regexPattern += "[\u0131I\u0130i]";
                        }else if (charDizisi[i] == 'u') {
                                regexPattern += "[u\u00FB\u00FCU\u00DB\u00DC]";
                                //u û ü U Û Ü
                        } else if (charDizisi[i] == 'U') {
                                regexPattern += "[u\u00FB\u00FCU\u00DB\u00DC]";
                        } else if (charDizisi[i] == '\u00FB') {
                                regexPattern += "[u\u00FB\u00FCU\u00DB\u00DC]";
                        } else if (charDizisi[i] == '\u00DB') {
                                regexPattern += "[u\u00FB\u00FCU\u00DB\u00DC]";
                        }else if (charDizisi[i] == '\u00fc') {
                                regexPattern += "[u\u00FB\u00FCU\u00DB\u00DC]";
                        }
                        else if (charDizisi[i] == '\u00dc') {
                                regexPattern += "[u\u00FB\u00FCU\u00DB\u00DC]";
                        }
                        else {
                                // Pattern.quote makes regex metacharacters literal, so "a.b"
                                // becomes [aâAÂ]\Q.\E[bpBP] and the dot matches only a dot.
                                regexPattern += Pattern.quote(String.valueOf(charDizisi[i]));
                        }
                }

                // The leading (?i) already makes the whole match case-insensitive, including the
                // quoted characters; the trailing one applies only to an empty remainder.
                regexPattern = "(?i)" + regexPattern + "(?i)";

        return regexPattern;
    }

        /**
         * Removes the ten listed code points from the first word and returns the remaining
         * characters unchanged; the result is the bare letter sequence used to query the database,
         * not a pattern with classes. Unlike the marked builder it trims nothing, so input
         * beginning with a space gives "" as first split element and an empty result, which the
         * callers report as not found.
         */
        private static String arabicHarekesizRegexOlustur(String searchPattern) {

                String harekesizRegexOlusturPattern = "";

        String[] ayrac = searchPattern.split(" ");
        char[] charDizisi;

                if (ayrac.length > 1) {
                        charDizisi = ayrac[0].toCharArray();
                } else {
                        charDizisi = searchPattern.toCharArray();
                }

                for (int i = 0; i < charDizisi.length; i++) {

                        boolean eslesiyor = charDizisi[i] == '\u064E' | charDizisi[i] == '\u064F' |
                                        charDizisi[i] == '\u0650' | charDizisi[i] == '\u0651' | charDizisi[i] == '\u0670' | charDizisi[i] == '\u0652' |
                                        charDizisi[i] == '\u0656' | charDizisi[i] == '\u064C' | charDizisi[i] == '\u064B' |
                                        charDizisi[i] == '\u064D';

                        if (!eslesiyor) {
                                harekesizRegexOlusturPattern = harekesizRegexOlusturPattern + charDizisi[i];
                        }

                }

        return harekesizRegexOlusturPattern;

    }

        /**
         * Styles a row when its holder is created. Each font setting is a "#"-separated string
         * whose first part is used; a Turkish font name containing "system" is loaded as a file
         * path and any other name from the app's assets. The sura label gets the Turkish font and
         * size, and the Arabic and translation text views each get their own font, size and
         * colour.
         */
        class TrSearchViewHolder extends RecyclerView.ViewHolder {

                public TextView sureAyetNoTextView;
                public TextView arabicTextView;
                public TextView turkishTextView;
                public ProgressBar progressBar;
                public LinearLayout rootLayout;

        public TrSearchViewHolder(View itemView) {
            super(itemView);

                        rootLayout = itemView.findViewById(R.id.z_turkish_results_rv_item_root_layout);

                        sureAyetNoTextView = itemView.findViewById(R.id.z_turkish_results_sureayetno_tv);

                        String turkishFontName = SettingsParameters._turkishFontName.split("#")[0];
                        String turkishFontSize = SettingsParameters._turkishFontSize.split("#")[0];

                        String turkisFontrColor = SettingsParameters._turkishFontColor.split("#")[0];

                        Typeface tf = null;

                        if(turkishFontName.contains("system"))
                                tf = Typeface.createFromFile(turkishFontName);
                        else
                                tf = Typeface.createFromAsset(itemView.getContext().getAssets(), turkishFontName);

                        int turkisFColor = itemView.getContext().getResources().getIdentifier(turkisFontrColor, "color", itemView.getContext().getPackageName());

                        sureAyetNoTextView.setTypeface(tf);

                        // Size settings are parsed with Integer.parseInt, so their first part must
                        // be a whole number, for example "18#..." gives 18 sp.
                        sureAyetNoTextView.setTextSize(Integer.parseInt(turkishFontSize));

                        /////ARABIC//////////////////////////////////////////////////////////////

                        arabicTextView = itemView.findViewById(R.id.z_turkish_arabic_results_tv);

                        String arabicFontName = SettingsParameters._arabicFontName.split("#")[0];
                        String arabicFontSize = SettingsParameters._arabicFontSize.split("#")[0];

                        String arabicFontColor = SettingsParameters._arabicFontColor.split("#")[0];

                        Typeface arabicTf = Typeface.createFromAsset(itemView.getContext().getAssets(), arabicFontName);

                        // Colour settings name a color resource that getIdentifier resolves to an
                        // id; an unknown name yields id 0, which ContextCompat.getColor cannot
                        // resolve, so names must match existing color resources.
                        int colorId = itemView.getContext().getResources().getIdentifier(arabicFontColor, "color", itemView.getContext().getPackageName());

                        arabicTextView.setTypeface(arabicTf);

                        arabicTextView.setTextSize(Integer.parseInt(arabicFontSize));

                        arabicTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));

                        turkishTextView = itemView.findViewById(R.id.z_turkish_results_tv);

                        String turkishFontName2 = SettingsParameters._turkishFontName.split("#")[0];
                        String turkishFontSize2 = SettingsParameters._turkishFontSize.split("#")[0];

                        String turkisFontrColor2 = SettingsParameters._turkishFontColor.split("#")[0];

                        Typeface tf2 = null;

                        if(turkishFontName2.contains("system"))
                                tf2 = Typeface.createFromFile(turkishFontName2);
                        else
                                tf2 = Typeface.createFromAsset(itemView.getContext().getAssets(), turkishFontName2);

                        int turkisFColor2 = itemView.getContext().getResources().getIdentifier(turkisFontrColor2, "color", itemView.getContext().getPackageName());

                        turkishTextView.setTypeface(tf2);

                        turkishTextView.setTextSize(Integer.parseInt(turkishFontSize2));

                        turkishTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), turkisFColor2));

                        progressBar = itemView.findViewById(R.id.z_turkish_results_download_progressbar);

        }
    }

        /**
         * Binds "#"-separated result strings to rows. Arabic rows split their text into one
         * clickable span per word, colour the first pattern match inside each word, and open the
         * audio and word-meaning popup on a tap; other rows show the label and translation with
         * word spans and pattern highlighting. A long press in either kind fills
         * FragmentTouchMenu.selectedText and opens the touch menu.
         */
        public class TurkishSearchResultRVAdapter extends RecyclerView.Adapter<TrSearchViewHolder> {
        public List<String> dataList;
        /**
         * renk is the highlight colour, parsed from settings each time a holder is created.
         */
        int scrollNumber = 0, renk;
        SpannableString sp;
        Pattern regPatt;
        List<Integer> scrollList = new ArrayList<Integer>();
        String[] sureNamesArr = {""}, dataListSpl = {""};
        Context context;
        String arabicText = "", mealText = "";
        /**
         * sp, regPatt and m are reused by every bind, so each bind builds fresh values before use
         * and nothing carries over between rows.
         */
        Matcher m;

        /**
         * Last touch-down point on an Arabic text view, written by its touch listener and read by
         * CustomClickableSpanArabic.onClick to place the popup; one pair serves all rows, so it
         * holds the most recent touch.
         */
        private int getx = 0, gety = 0;

        private String searchPattern;

        /**
         * searchPattern is stored as given and compiled again in every bind.
         */
        public TurkishSearchResultRVAdapter(List<String> dataList, String searchPattern) {
            this.dataList = dataList;
            this.searchPattern = searchPattern;
        }

                @Override
                public TrSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_turkish_results_rv_item_layout, parent, false);
            // Captured here because getKelimeMealiFromDatabase builds its database path from this
            // context's files directory; a lookup can only follow a click on a bound row, so the
            // field is set by then.
            context = parent.getContext();

                        String renkStr = SettingsParameters._turkishSearchColor.split("#")[0];
                        // Parsed as a Long because an eight-digit hex ARGB value with the top bit
                        // set exceeds the int range; the cast keeps the low 32 bits, so "FFFF0000"
                        // becomes -65536, opaque red.
                        renk = (int) Long.parseLong(renkStr, 16);

                        MenuArrays ma = new MenuArrays();
                        // The adapter keeps its own copy of the sura names, reloaded for each new
                        // holder, for the row labels built in onBindViewHolder.
                        sureNamesArr = ma.sureNamesMushaf.split("~");

            return new TrSearchViewHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
                public void onBindViewHolder(TrSearchViewHolder holder, int position) {

                // Clears the shared selection on every bind so a word chosen in a row that
                // scrolled away is not picked up later by FragmentTouchMenu.
                FragmentTouchMenu.selectedText = "";
                        // Marking the holder non-recyclable keeps the spans and listeners bound to
                        // this position from being reused for another row, at the cost of creating
                        // a new holder for each row shown.
                        holder.setIsRecyclable(false);

                        // Splits the row string into its fields; fields 1 and 3 are read
                        // unconditionally, so every row needs at least four fields.
                        dataListSpl = dataList.get(position).split("#");

                        String sureAyetNo = "";

                        // Same lookup as the header: field 1 "2.255" with the entry "2#Name"
                        // yields "Name.255"; without a match the label is empty.
                        for (int i = 0; i < sureNamesArr.length; i++) {
                                if (dataListSpl[1].split("\\.")[0]
                                                .equals(sureNamesArr[i].split("#")[0]))
                                        sureAyetNo = sureNamesArr[i].split("#")[1] + "." + dataListSpl[1].split("\\.")[1];
                        }

                // Rows tagged "arabic_harekesiz" or "arabic_harekeli" show the Arabic view,
                // anything else shows the translation view.
                if(dataListSpl[3].equals("arabic_harekesiz") || dataListSpl[3].equals("arabic_harekeli")) {

                        arabicText = "";

                                holder.sureAyetNoTextView.setText(sureAyetNo);

                                holder.arabicTextView.setVisibility(View.VISIBLE);
                                holder.turkishTextView.setVisibility(View.GONE);

                                holder.arabicTextView.setTextIsSelectable(true);
                                holder.arabicTextView.setFocusable(true);
                                holder.arabicTextView.setFocusableInTouchMode(true);

                                // Text is taken only when the row has exactly six fields;
                                // otherwise the row shows an empty Arabic view.
                                if(dataListSpl.length == 6)
                                        arabicText = dataListSpl[5];

                                sp = new SpannableString(arabicText);

                        String[] spl = arabicText.split(" ");

                                regPatt = Pattern.compile(searchPattern);

                        int offSet = 0, sonIndex = 0;

                        // Finds each word's position by searching from the end of the previous
                        // word, so repeats are located correctly: in "ab cd ab" the words sit at
                        // 0, 3 and 6, and the second "ab" is found at 6 rather than 0. Spans are
                        // numbered from 1; an empty piece from two spaces in a row gets a
                        // zero-width span but still uses up a number.
                        for (int i = 0; i < spl.length; i++) {

                                offSet = arabicText.indexOf(spl[i],offSet);
                                sonIndex = offSet + spl[i].length();
                                String clckString = arabicText.substring(offSet,sonIndex);

                                        // The audio file name is field 1, "sura.ayet", passed to
                                        // the span so playMp3File can split it into folder and
                                        // file.
                                        String mp3DosyaAdi = dataListSpl[1];
                                        sp.setSpan(new CustomClickableSpanArabic(i + 1, clckString, dataList.get(position), mp3DosyaAdi, holder),
                                                        offSet, sonIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        m = regPatt.matcher(clckString);
                                        // Only the first match inside each word is coloured,
                                        // shifted by the word's start to get its position in the
                                        // whole text.
                                        if (m.find()) {
                                                sp.setSpan(new ForegroundColorSpan(renk),offSet + m.start(), offSet + m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        offSet = sonIndex;

                                }

                                holder.arabicTextView.setText(sp);
                                // LinkMovementMethod lets taps reach the clickable spans; without
                                // it a word tap would not call the span's onClick.
                                holder.arabicTextView.setMovementMethod(LinkMovementMethod.getInstance());

                                // The full row string is kept as the tag so the long press can put
                                // it into selectedText.
                                holder.arabicTextView.setTag(dataList.get(position));

                                // remembers the touch point so the word popup can be shown there
                                holder.arabicTextView.setOnTouchListener(new View.OnTouchListener() {
                // Returns false so text selection and span clicks still receive the event; y is
                // the view's screen y plus the touch y, while x stays relative to the view.
                @Override
                                        public boolean onTouch(View v, MotionEvent event) {

                                                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                                        int[] location = new int[2];
                                        v.getLocationOnScreen(location);

                                        int x = location[0];
                                        int y = location[1];

                                        getx = (int)event.getX();
                                        gety = y + v.getMeasuredState() + (int)event.getY();
                    }

                                                return false;
                }
                });

                                holder.arabicTextView.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {

                                                // Any exception, such as substring failing when
                                                // getSelectionStart returns -1 because nothing is
                                                // selected, is swallowed and the menu is not shown;
                                                // returning true consumes the long press either way.
                                                try {

                                        int sonDokunan = ((TextView) v).getSelectionStart();

                                        int sonIndex3 = ((TextView) v).getSelectionEnd();

                                        String hedefKelime = ((TextView) v).getText().toString().substring(sonDokunan,sonIndex3);

                                        String[] spl3 = ((TextView) v).getText().toString().split(" ");

                                        int offSet = 0;

                                        // A word counts only when it equals the selected text and
                                        // also starts at the selection start, so a repeated word
                                        // gets its own position: selecting the second "ab" of "ab
                                        // cd ab" at offset 6 gives word number 3 and selectedText
                                        // "row#3#ab".
                                        for(int i = 0; i < spl3.length; i++) {

                                                offSet = ((TextView) v).getText().toString().indexOf(spl3[i],offSet);
                                                String clckS = ((TextView) v).getText().toString().substring(offSet,spl3[i].length() + offSet);
                                                if(hedefKelime.equals(clckS)) {

                                                        if(sonDokunan == offSet) {

                                                                FragmentTouchMenu.selectedText = ((TextView) v).getTag() + "#" + (i + 1) + "#" + hedefKelime;
                                                                holder.rootLayout.setTag(FragmentTouchMenu.selectedText);

                                                                Log.e("ÇIKTI", "FragmentTouchMenu.selectedText: " + FragmentTouchMenu.selectedText);

                                                        }

                                                }
                                                offSet += clckS.length();
                                        }

                                        // The menu opens with the "arabic" reference after the
                                        // loop, whether or not a word matched the selection.
                                        FragmentTouchMenu ftm = new FragmentTouchMenu();
                                        ftm.setReferans("arabic");
                                        ftm.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                                        ftm.setCancelable(true);
                                        ftm.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                                                }catch(Exception e){

                                                }

                                                return true;
                }
            });

                }
                        else {


                                // Translation rows hide the Arabic view and show the translation
                                // view, with field 4 as the label instead of the sura name.
                                holder.arabicTextView.setVisibility(View.GONE);
                                holder.turkishTextView.setVisibility(View.VISIBLE);

                                regPatt = Pattern.compile(searchPattern);

                                mealText = "";
                                // As with Arabic rows, text is taken only when there are exactly
                                // six fields; otherwise the translation view is empty.
                                if (dataListSpl.length == 6)
                                        mealText = dataListSpl[5];

                                holder.sureAyetNoTextView.setText(dataList.get(position).split("#")[4]);

                                holder.turkishTextView.setTextIsSelectable(true);
                                holder.turkishTextView.setFocusable(true);
                                holder.turkishTextView.setFocusableInTouchMode(true);

                        sp = new SpannableString(mealText);

                        String[] spl = mealText.split(" ");
                        String[] aramaPatternSpl = searchPattern.split(" ");

                        int offSet = 0, sonIndex = 0;

                        // A pattern containing "|" or no space at all is tested word by word,
                        // colouring the first match in each word; a pattern with a space and no
                        // "|" goes to the branch below. For example "ali|veli" and "[kgğKGĞ]..."
                        // take this branch, "ali veli" the other.
                        if (searchPattern.contains("|") || aramaPatternSpl.length <= 1) {

                                regPatt = Pattern.compile(searchPattern);

                                for (int i = 0; i < spl.length; i++) {

                                        offSet = mealText.indexOf(spl[i], offSet);
                                        sonIndex = offSet + spl[i].length();
                                        String clckString = mealText.substring(offSet, sonIndex);

                                        sp.setSpan(new CustomClickableSpanTurkish(i + 1, clckString, dataList.get(position)),
                                                        offSet, sonIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        m = regPatt.matcher(clckString);
                                        if (m.find()) {
                                                sp.setSpan(new ForegroundColorSpan(renk), offSet + m.start(), offSet + m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        offSet = sonIndex;

                                }



                        } else {

                                // multi-word pattern: highlight matches over the whole text, words only get click spans
                                regPatt = Pattern.compile(searchPattern);
                                // Every match in the whole text is coloured at its own offsets, so
                                // a match that spans a space is kept intact.
                                m = regPatt.matcher(mealText);
                                while (m.find()) {
                                        sp.setSpan(new ForegroundColorSpan(renk), 0 + m.start(), 0 + m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                // Clickable spans are built the same way as in the other branch,
                                // numbered from 1 with offsets found from the end of the previous
                                // word.
                                for (int i = 0; i < spl.length; i++) {

                                        offSet = mealText.indexOf(spl[i], offSet);
                                        sonIndex = offSet + spl[i].length();
                                        String clckString = mealText.substring(offSet, sonIndex);

                                        sp.setSpan(new CustomClickableSpanTurkish(i + 1, clckString, dataList.get(position)),
                                                        offSet, sonIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        offSet = sonIndex;
                                }
                        }

                        holder.turkishTextView.setText(sp);

                        holder.turkishTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        holder.turkishTextView.setTag(dataList.get(position));

                        // Same long-press handling as for Arabic rows, but the menu opens with the
                        // "turkish" reference.
                        holder.turkishTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                                        try {

                                int sonDokunan = ((TextView) v).getSelectionStart();

                                int sonIndex3 = ((TextView) v).getSelectionEnd();

                                String hedefKelime = ((TextView) v).getText().toString().substring(sonDokunan,sonIndex3);

                                String[] spl3 = ((TextView) v).getText().toString().split(" ");

                                int offSet = 0;

                                for(int i = 0; i < spl3.length; i++) {

                                        offSet = ((TextView) v).getText().toString().indexOf(spl3[i],offSet);
                                        String clckS = ((TextView) v).getText().toString().substring(offSet,spl3[i].length() + offSet);
                                        // Equality and start position are tested together, so only
                                        // the occurrence the user selected gets its word number
                                        // into selectedText.
                                        if(hedefKelime.equals(clckS) && sonDokunan == offSet) {

                                                FragmentTouchMenu.selectedText = ((TextView) v).getTag() + "#" + (i + 1) + "#" + hedefKelime;
                                                holder.rootLayout.setTag(FragmentTouchMenu.selectedText);

                                                Log.e("ÇIKTI", "FragmentTouchMenu.selectedText: " + FragmentTouchMenu.selectedText);

                                        }
                                        offSet += clckS.length();
                                }

                                FragmentTouchMenu ftm = new FragmentTouchMenu();
                                ftm.setReferans("turkish");
                                ftm.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                                ftm.setCancelable(true);

                                ftm.show(MainActivity.getMainActivity().getSupportFragmentManager(), "touchMenu");
                                        }catch (Exception e){

                                        }

                                return true;
                }
        });
                }

        }

        @Override
        public int getItemCount() {
            // One row per result string; the list given to the constructor is read directly, not
            // copied here.
            return dataList.size();
        }


        //meal
        class CustomClickableSpanTurkish extends ClickableSpan {
                int wordPos;
                String clickedWord;
                String itemTagContent;


                /**
                 * Holds a word's 1-based position, its text and the full row string for one
                 * clickable word of a translation row.
                 */
                public CustomClickableSpanTurkish(int wordPos, String clickedWord, String itemTagContent) {
                        this.wordPos = wordPos;
                        this.clickedWord = clickedWord;
                        this.itemTagContent = itemTagContent;
                }

                @Override
                public void onClick(View tv) {
                        // Only records the tapped word as "row#position#word", for example
                        // "...#3#ab"; no menu or popup opens on a tap.
                        FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;
            Log.e("ÇIKTI", "pos: " + FragmentTouchMenu.selectedText);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Turns off the default link underline so clickable words look like plain text.
            ds.setUnderlineText(false);
        }
    }

        //arapça
        class CustomClickableSpanArabic extends ClickableSpan {
                int wordPos;
                String clickedWord;
                String itemTagContent;
                String mp3Nosu;
                TrSearchViewHolder holder;

                /**
                 * Created while rows are bound, so it posts to that thread's looper; each span has
                 * its own handler and dismiss runnable.
                 */
                Handler handler = new Handler();
                private Runnable closePopup = new Runnable() {
                        @Override
                        public void run() {
                                popupWindowPlay.dismiss();
                        }
                };

                /**
                 * Keeps the holder so playback can drive that row's progress bar, and the
                 * "sura.ayet" audio name for playMp3File.
                 */
                public CustomClickableSpanArabic(int wordPos, String clickedWord, String itemTagContent, String mp3DosyaAdi, TrSearchViewHolder holder) {
                        this.wordPos = wordPos;
                        this.clickedWord = clickedWord;
                        this.itemTagContent = itemTagContent;
                        this.holder = holder;
                        this.mp3Nosu = mp3DosyaAdi;
                }

                /**
                 * Records the tapped word, shows the shared popup just below the touch point with
                 * a play or stop icon matching the current playback, optionally fills the popup
                 * with the word's meaning, and wires the popup button to stop playback or to play
                 * or download this verse's audio.
                 */
                @Override
                public void onClick(View tv) {

                        // Field 1 of the row string, "sura.ayet", is used for the word-meaning
                        // lookup.
                        String sureAyetNo = itemTagContent.split("#")[1];

                        FragmentTouchMenu.selectedText = itemTagContent + "#" + wordPos + "#" + clickedWord;
                        Log.e("ÇIKTI", "pos ARABIC: " + FragmentTouchMenu.selectedText);

                        // The button shows stop while MainActivity reports playback and play
                        // otherwise, so its first tap toggles that state.
                        if (MainActivity.playing)
                                popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));
                        else
                                popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));

                //if mp3 playing hide popup after a few seconds
                if(MainActivity.playing)
                        handler.postDelayed(closePopup, (1000 * 2));

                        // Shown at the last recorded touch point, 60 px lower so the bubble does
                        // not cover the touched word.
                        popupWindowPlay.showAtLocation(tv, Gravity.NO_GRAVITY, getx, gety + 60);

                if(SettingsParameters._kelimeMealiOnOff){

                        // Arrow position 100 is used when the meaning text is shown and 25 when it
                        // is hidden, shifting the bubble's arrow between the two layouts.
                        bubblePlayPauseLyt.setArrowPosition(100);

                        popupPlayerTextView.setVisibility(View.VISIBLE);

                        // Tapping the meaning text closes the popup, giving a way to dismiss it
                        // besides the play button.
                        popupPlayerTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        if (popupWindowPlay.isShowing())
                                                popupWindowPlay.dismiss();
                                }
                        });

                        if(!stringNullOrEmpty(sureAyetNo)) {

                                // Set before the lookup so onDestroy does not close the database
                                // while it runs; getKelimeMealiFromDatabase sets it back to false
                                // on both its return paths.
                                MainActivity.isDatabaseInUse = true;

                                String[] splittedParams = sureAyetNo.split("\\.");
                                String ayetNo = sureAyetNo;
                                String wordOrder = String.valueOf(wordPos);
                                // For the third word of "2.255" this passes "2" as the table
                                // suffix, the whole "2.255" as the value to compare with the
                                // second column, and "3" as the word number.
                                String kelimeFromDb = getKelimeMealiFromDatabase(splittedParams[0], ayetNo, wordOrder);

                                if(!stringNullOrEmpty(kelimeFromDb)) {

                                        // Uses the result only when it splits into exactly four
                                        // parts; a meaning that itself contains "#" gives more
                                        // parts, and the popup then keeps its previous text.
                                        if(kelimeFromDb.split("#").length == 4) {

                                        String fontName = SettingsParameters._arabicFontName.split("#")[0];
                                        Typeface tf = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), fontName);

                                        // Builds " word \nmeaning"; the leading space shifts the
                                        // word to start at index 1, so a five-character word gets
                                        // the Arabic font and 1.8x size on the range 1 to 6.
                                        SpannableString spannableString = new SpannableString(" " + kelimeFromDb.split("#")[2] + " " + "\n" + kelimeFromDb.split("#")[3]);
                                        spannableString.setSpan(new CustomTypefaceSpan("", tf), 1, kelimeFromDb.split("#")[2].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannableString.setSpan(new RelativeSizeSpan(1.8f), 1, kelimeFromDb.split("#")[2].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        popupPlayerTextView.setText(spannableString);
                                        popupPlayerTextView.setMovementMethod(LinkMovementMethod.getInstance());

                                        }

                                }

                        }else{
                                // Reached only when the row string has an empty field 1; asks the
                                // user to tap again.
                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.kelime_meali_click_again), Gravity.TOP, 0, 300);
                        }

                }else{
                        // With word meanings turned off the popup shows just the play button.
                        popupPlayerTextView.setVisibility(View.GONE);
                        bubblePlayPauseLyt.setArrowPosition(25);
                }

                // Replaces the button listener on every word tap, so the button always acts on the
                // verse of the most recently tapped word.
                popupPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {

                        Log.w("ÇIKTI", "listItem: " + mp3Nosu);

                        if (MainActivity.playing) {

                                // Stops and releases MainActivity's shared player and clears the
                                // playing flags so other screens see playback as ended.
                                MainActivity.mp.stop();
                    MainActivity.mp.release();

                                MainActivity.playing = false;

                                popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.play_meal_green));

                                if(ReadMealResultFragmentSayfa.playbackInProgress)
                                        ReadMealResultFragmentSayfa.playbackInProgress = false;

                                MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_playback_stopped), Gravity.TOP, 0, 300);


                } else {
                                // Starts playback only when an audio name exists; if playMp3File
                                // throws, the empty catch skips the flag and icon updates below
                                // it.
                                if (!stringNullOrEmpty(mp3Nosu)) {

                                        try {

                                                playMp3File(mp3Nosu, holder);
                                                // Set after playMp3File returns, so a failing call
                                                // leaves the flag unchanged.
                                                ReadMealResultFragmentSayfa.playbackInProgress = true;

                                                popupPlayPauseBtn.setImageDrawable(MainActivity.getMainActivity().getResources().getDrawable(R.drawable.stop_button_green));

                                        } catch (Exception e) {
                                        }
                    }

                                if(SettingsParameters._helpBilgilendirmeOnOff)
                                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.ezber_main_pause_description), Gravity.TOP, 0, 300);
                }
                        // The popup closes after each button tap, whether playback was stopped or
                        // started.
                        popupWindowPlay.dismiss();
            }
        });
    }

        @Override
        public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                }
        }

        /**
         * Looks up a word meaning by scanning table "main.table" plus the suffix from the
         * read-only database under files/DB. Columns 1 and 2 are read as strings, and columns 3
         * and 4 are decrypted through MainActivity.decrypt. Returns "col1#col2#word#meaning" for
         * the first row whose column 1 equals the second argument and whose column 2 contains the
         * third argument as a substring, or null when no row matches; in both cases the cursor is
         * closed and MainActivity.isDatabaseInUse is reset.
         */
        private String getKelimeMealiFromDatabase(String suffix, String lookupSuraNumber, String lookUpAyetNumber) {

                String dbName = "kelime_meali_db.db";
                String set_path = context.getFilesDir().getAbsolutePath() + "/DB/" + dbName;

                if (myDatabase == null || !myDatabase.isOpen())
                        myDatabase = SQLiteDatabase.openDatabase(set_path, null, SQLiteDatabase.OPEN_READONLY);

                // The suffix picks one table per sura, for example "2" reads main.table2.
                String rawQuery = "SELECT * FROM main.table"+ suffix;
                Cursor cursor = myDatabase.rawQuery(rawQuery, null);

                if (cursor != null) {

                        if (cursor.moveToFirst()) {

                                cursor.moveToFirst();

                                do {

                                        String s_no = cursor.getString(1);
                                        String a_no = cursor.getString(2);
                                        String kelime = cursor.getString(3);
                                        String kelimeMeali = cursor.getString(4);

                                        // Both text columns are stored encrypted and have to be
                                        // decrypted before they are compared or shown.
                                        kelime = MainActivity.decrypt(kelime);
                                        kelimeMeali = MainActivity.decrypt(kelimeMeali);

                                        // Column 1 must equal the full "sura.ayet" value exactly,
                                        // while column 2 only has to contain the word number.
                                        if(s_no.equals(lookupSuraNumber) && a_no.contains(lookUpAyetNumber)){
                                                MainActivity.isDatabaseInUse = false;
                                                cursor.close();
                                                return s_no + "#" + a_no + "#" + kelime + "#" + kelimeMeali;
                                        }

                                } while (cursor.moveToNext());

                        }
                }
                cursor.close();
                MainActivity.isDatabaseInUse = false;
                return null;
        }

        /**
         * Splits "2.255" into folder "2" and file "255" and plays files/<reader>/2/255.mp3 when it
         * exists; otherwise it stops any current playback and hands the download to
         * mp3IndirSonraCal, which plays the file once it arrives. Input without a dot throws
         * ArrayIndexOutOfBoundsException, which the caller's catch swallows.
         */
        private void playMp3File(String suraAyetGeldi, TrSearchViewHolder holder){

                String[] spl = suraAyetGeldi.split("\\.");
                String sureNo = spl[0];
                String ayetNo = spl[1];

                if(holder.progressBar.getVisibility() == View.VISIBLE)
                        holder.progressBar.setVisibility(View.INVISIBLE);

                // Index 0 of the active reader preference names the local folder; index 1 is used
                // by mp3IndirSonraCal to build the download address.
                String readerName = DaltafenMediaPlayerHelper.aktifOkuyucuPref()[0];

                if(DaltafenMediaPlayerHelper.isMp3FileExist(MainActivity.getMainActivity().getApplicationContext(), readerName, sureNo, ayetNo + ".mp3")) {

                        String filePath = MainActivity.getMainActivity().getApplicationContext().getFilesDir() + File.separator + readerName + File.separator + sureNo + File.separator + ayetNo + ".mp3";

                        // An empty completion listener: nothing has to happen in this screen when
                        // the verse ends.
                        MainActivity.SoundCompletionListener listener = new MainActivity.SoundCompletionListener() {
                    @Override
                            public void onCompleted() {
                            }
                        };

                        MainActivity.playMedia(filePath, false, listener);

                } else {


                // Stops and releases the shared player before downloading so the previous audio
                // does not keep running while the new file loads.
                if (MainActivity.playing) {
                                MainActivity.mp.stop();
                        MainActivity.mp.release();
                        MainActivity.playing = false;
                }


                mp3IndirSonraCal(readerName, sureNo, ayetNo, holder);
            }

                }

        /**
         * Applies a given Typeface to a span of text, used for the Arabic word in the meaning
         * popup. Both drawing and measuring use the same face, so the measured width matches the
         * drawn glyphs. If the text's previous style was bold or italic and the new face lacks it,
         * the style is faked with bold stroking or a skew.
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

                /**
                 * Computes which style bits the old face had that the new one lacks and fakes
                 * them: old BOLD_ITALIC (3) with a NORMAL (0) face gives fake = 3, so the paint
                 * gets fake bold and a -0.25 skew. A paint without a typeface counts as style 0.
                 */
                private void applyCustomTypeFace(Paint paint, Typeface tf) {
                int oldStyle;
                Typeface old = paint.getTypeface();
                if (old == null) {
                        oldStyle = 0;
            } else {
                        oldStyle = old.getStyle();
            }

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

        private void mp3IndirSonraCal(String readerName, String sureNo, String fileName, TrSearchViewHolder holder){

        // files/<reader>/<sure>/<ayet>.mp3

                File directory = new File(MainActivity.getMainActivity().getApplicationContext().getFilesDir(), readerName);

                  // mkdirs creates the reader folder and any missing parents; the existence checks
                  // avoid a call when the folder is already there.
                  if (!directory.exists()) {
                      directory.mkdirs();
                  }

                  File surahDirectory = new File(directory, sureNo);

                  if (!surahDirectory.exists()) {
                      surahDirectory.mkdirs();
                  }

                  String filePath = surahDirectory + File.separator + fileName + ".mp3";

        String url_path = "http://" + DaltafenMediaPlayerHelper.aktifOkuyucuPref()[1] + sureNo + File.separator + fileName + ".mp3";

                // The row's progress bar is shown at 0 and advanced by downloadProgress.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(0);

                  new DaltafenMediaPlayerDownloader( new DaltafenMediaPlayerDownloader.DownloadListener() {

                      @Override
                      public void internetExist(boolean isConnected) {
                                // Wrapped in runOnUiThread so the toasts are shown on the main
                                // thread whichever thread reports the connection state.
                                if (isConnected) {
                                        MainActivity.getMainActivity().runOnUiThread( new Runnable() {
                                                @Override
                                                public void run() {
                                                        MainActivity.showToast( MainActivity.getMainActivity().getResources().getString(R.string.download_mp3_please_wait), Gravity.TOP, 0, 300);

                                                }
                                        });

                          } else {
                                        Log.e("ÇIKTI", "İnternet yoktur ");
                                        MainActivity.getMainActivity().runOnUiThread( new Runnable() {
                                                @Override
                                                public void run() {
                                                        MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.download_mp3_no_internet), Gravity.TOP, 0, 300);

                                                }
                                        });

                          }
                      }

                     @Override
                      public void downloadCompleted(boolean isSuccess) {

                                // On success the freshly downloaded file is played and the
                                // progress bar hidden; on failure only a log line is written.
                                if (isSuccess) {
                                    MainActivity.SoundCompletionListener listener = new MainActivity.SoundCompletionListener() {
                        @Override
                                        public void onCompleted() {
                                            }
                                    };


                                    MainActivity.playMedia(surahDirectory + File.separator + fileName + ".mp3", false, listener);

                                    holder.progressBar.setVisibility(View.INVISIBLE);

                                    Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILDI");

                                } else {
                                    Log.i("ÇIKTI", "MAİN ACTIVITY - DOSYA INDIRILEMEDI");
                            }

                        }

                     @Override
                      public void downloadProgress(int progress) {

                             // Reports download progress into the row's bar; the value range
                             // follows the bar's maximum.
                             holder.progressBar.setProgress(progress);

                          }

                }).execute(url_path, filePath);

    }


        }

        /**
         * Reacts only to the "QUICK_ACCESS_CHANGE_BUTTON_IMAGES" action by toggling this tab's
         * quick-access image; intents with no action or another action are ignored.
         */
        public class LocalBroadcastReceiver extends BroadcastReceiver {

                @Override
                public void onReceive(Context context, Intent intent) {

                if (intent != null) {
                        if (intent.getAction() != null) {
                                if (intent.getAction().equals("QUICK_ACCESS_CHANGE_BUTTON_IMAGES")) {

                                        quickAccessBtnImageChange(quickAccessBtn);

                    }
                }
            }
        }
    }

    /**
     * A vertical or horizontal LinearLayoutManager whose scrolling can be switched off through
     * isScrollEnabled, and whose layout pass drops an IndexOutOfBoundsException instead of letting
     * it escape. Both result adapters in this fragment use it.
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
         * Turning the flag off makes both canScroll methods return false, so the list stops
         * reacting to drags and flings until it is turned on again.
         */
        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolling needs both the flag and the base orientation: a vertical manager never
            // scrolls horizontally even with the flag on.
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {

            return isScrollEnabled && super.canScrollVertically();
        }


        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException during layout, which can happen when the list changes
            // between measurement and layout, abandons that layout pass without crashing; the next
            // pass lays out the current data.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }

        }

    }

}
