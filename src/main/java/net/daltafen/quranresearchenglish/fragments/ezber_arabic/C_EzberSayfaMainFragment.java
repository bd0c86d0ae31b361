/*
 * Lets the user pick a page number from 1 to 604, name it in a confirmation dialog and save it as
 * a memorisation bookmark, then lists the saved bookmarks and opens one as a result tab.
 * onCreateView loads the bookmark records from EzberSayfabookmark.txt into the static bookmarkList
 * and fills the static lookup lists from MenuArrays. ezberiOlustur builds an '&'-joined record,
 * puts it at the front of that list and rewrites the file. A row tap either reuses a main tab with
 * the same title and type or writes a new temp tab file. The list is reloaded from the file after
 * a delete and on the local broadcast READ_HATIM_BOOKMARK_RETURN, and each reload replaces both
 * the list and the adapter.
 */
package net.daltafen.quranresearchenglish.fragments.ezber_arabic;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.menus.SettingsDialogFragmentHatim;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

public class C_EzberSayfaMainFragment extends Fragment {

    TextView okuyucuSecBtn, sayfaAcBtn;
    LinearLayout parentLayout;

    private BroadcastReceiver localBroadcastReceiver;

    /**
     * Static, so it is shared by every instance and replaced on each reload. Index 0 holds the
     * newest record, and each entry has six '&'-separated fields in the layout described in
     * ezberiOlustur.
     */
    public static List<String> bookmarkList; // kaydedilecek esultatları tutacağımız array list
    BookmarkRvaAdapter bkmrkAdapter;
    RecyclerView bookmarkRecyclerView;
    EditText editTextSayfa;

    /**
     * Set to "yeni_giris" by ezberiOlustur so the next bind of row 0 flashes that row once. The
     * bind then sets it back to "normal".
     */
    String animeReferans= "normal";

    /**
     * These lookup lists are static and are rebuilt from MenuArrays '~'-separated strings each
     * time the view is created.
     */
    public static List<String> surelerList;
    public static List<String> surelerTurkishList;
    public static List<String> surelerArabicList;
    public static List<String> cuzlerList;

    /**
     * Each entry is read as "page*tokens": the part before '*' is the page number, and the part
     * after it is a space-separated token list.
     */
    public static List<String> hatimSayfalarList;

    @Override
    public void onResume() {
        // Registered on each resume and unregistered on each pause.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver,
                new IntentFilter("READ_HATIM_BOOKMARK_RETURN"));
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so broadcasts sent while the fragment is paused
        // are not delivered.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("ÇIKTI", "Read Hatim MAİN PAGE onDestroy: " );
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public C_EzberSayfaMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is created here, before onResume first registers it, so registration never
        // gets a null receiver.
        localBroadcastReceiver = new LocalBroadcastReceiver();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View mainView = inflater.inflate(R.layout.main_fragment_ezber_sayfa, container, false);

        okuyucuSecBtn = (TextView) mainView.findViewById(R.id.hatim_main_okuyucu_sec_btn);
        parentLayout = (LinearLayout) mainView.findViewById(R.id.read_hatim_main_parent_layout);
        // The part of the theme setting before '#' is looked up as a color resource name. If no
        // color has that name, getIdentifier returns 0 and ContextCompat.getColor throws
        // Resources.NotFoundException.
        int currentColorStr = MainActivity.getMainActivity().getResources()
                .getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0],
                        "color", MainActivity.getMainActivity().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getMainActivity(), currentColorStr));

        // Starts empty so a missing file yields an empty list rather than null. The adapter
        // created below is given this same list instance.
        bookmarkList = new ArrayList<>();
        File fileCheck = new File(getContext().getFilesDir().getAbsolutePath() + "/EzberSayfabookmark" + ".txt");
        if (fileCheck.exists()) {
            bookmarkList = MyWorksReadWrite
                    .readFileFromInternalStorageToList(getContext(), "EzberSayfabookmark" + ".txt");
        } else  {
            try {
                // Creates the empty file on first run so that later reloads find an existing file.
                fileCheck.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        MenuArrays menuArrays = new MenuArrays();

        String[] surelarArray = menuArrays.suraNamesNumbersShort.split("~");
        surelerList = new ArrayList<>(Arrays.asList(surelarArray));

        String[] surelarTurkishArray = menuArrays.sureNamesMushaf.split("~");
        surelerTurkishList = new ArrayList<>(Arrays.asList(surelarTurkishArray));

        String [] surelerArabicStringArray = menuArrays.hatimArabicSurahName.split("~");
        surelerArabicList = new ArrayList<>(Arrays.asList(surelerArabicStringArray));

        String[] cuzlarArray = menuArrays.hatimCuzSayfalaraGore.split("~");
        cuzlerList = new ArrayList<>(Arrays.asList(cuzlarArray));

        String[] sayfalarArray = menuArrays.hatimSayfaListesi.split("~");
        hatimSayfalarList = new ArrayList<>(Arrays.asList(sayfalarArray));
        // Reversed in place. The lookup in the dialog callback scans every entry, so a page's
        // tokens are found whatever the order.
        Collections.reverse(hatimSayfalarList);

        okuyucuSecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsDialogFragmentHatim settingsDialogFragmentHatim = new SettingsDialogFragmentHatim();
                settingsDialogFragmentHatim.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                settingsDialogFragmentHatim.setCancelable(true);
                settingsDialogFragmentHatim.show(requireActivity().getSupportFragmentManager(), "hatim");
            }
        });

        editTextSayfa = (EditText) mainView.findViewById(R.id.fihrist_main_sayfa_arama_edittext);

        sayfaAcBtn = (TextView) mainView.findViewById(R.id.hatim_main_sayfayi_ac_btn);
        sayfaAcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Press feedback: the button shrinks to 90% for 100 ms, around a pivot at 80% of
                // its width and height.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                scaleAnimation.setDuration(100);
                v.startAnimation(scaleAnimation);

                // Input made only of ASCII letters gets the same toast as empty input. Other input
                // goes on to integer parsing.
                if (editTextSayfa.getText().toString().length() == 0){
                   MainActivity.showToast(getResources().getString(R.string.search_field_empty_toast), Gravity.TOP, 0, 300);
                } else if (editTextSayfa.getText().toString().matches("[A-Za-z]+")){
                    MainActivity.showToast(getResources().getString(R.string.search_field_empty_toast), Gravity.TOP, 0, 300);
                } else {

                    // Hides the soft keyboard using the clicked button's window token before the
                    // naming dialog opens.
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);


                    final int sayfaNo = Integer.parseInt(editTextSayfa.getText().toString());

                    // Only 1 to 604 inclusive is accepted. For example, 0 or 605 shows the
                    // not-found toast and opens no dialog.
                    if (sayfaNo < 1 || sayfaNo > 604) {
                        MainActivity.showToast(getResources().getString(R.string.hatim_main_sayfa_not_found_text), Gravity.TOP, 0, 300);
                    } else {

                        YesNoDialog yesNoDialog = new YesNoDialog();

                        yesNoDialog.setDialogTitle(
                                MainActivity.getMainActivity().getResources()
                                        .getString(R.string.ezber_main_dialog_bir_ad_verin),
                                MainActivity.getMainActivity().getResources()
                                        .getString(R.string.ezber_main_dialog_bir_ad_verin));

                        yesNoDialog.clickRef = "new_work";

                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            // Starts empty and is set only through onFinishGetEditText. The record
                            // title gets whatever name was last passed there, or "" if none was.
                            String ezberName = "";
                            @Override
                            public void onFinishYesNoDialog(boolean clickedItem) {
                                if (clickedItem== true){

                                    String baslama = "0";
                                    String bitis = "0";
                                    String sayfadakiAyetler = "0";

                                    // Finds the entry whose page part equals the typed number and
                                    // takes its whole token list, its first token and its last
                                    // token. For example, "3*2.17 2.18 2.19" gives baslama "2.17"
                                    // and bitis "2.19". A single-token page gives the same token
                                    // for both. If no entry matches, all three values stay "0".
                                    for (int a = 0; a < hatimSayfalarList.size(); a ++) {
                                        if (hatimSayfalarList.get(a).split("\\*")[0].equals(String.valueOf(sayfaNo))) {
                                            sayfadakiAyetler = hatimSayfalarList.get(a).split("\\*")[1];
                                            String[] sayfadakiAyetlerArray = hatimSayfalarList.get(a).split("\\*")[1].split(" ");
                                            for (int b = 0; b < sayfadakiAyetlerArray.length; b ++) {
                                                if (b == 0) {
                                                    baslama = sayfadakiAyetlerArray[b];
                                                }
                                                if (b == sayfadakiAyetlerArray.length - 1 ) {
                                                    bitis = sayfadakiAyetlerArray[b];
                                                }
                                            }
                                        }
                                    }
                                    Log.w("ÇIKTI", "baslama: " + baslama + " " + bitis );
                                    Log.w("ÇIKTI", "sayfadakiAyetler: " + sayfadakiAyetler );

                                    ezberiOlustur(ezberName , baslama, bitis, sayfadakiAyetler, String.valueOf(sayfaNo)); // SONUÇLARI SAKLA

                                    // The new record was inserted at index 0, so scrolling to 0
                                    // brings it into view.
                                    bookmarkRecyclerView.requestFocus();
                                    bookmarkRecyclerView.scrollToPosition(0);


                                } else {
                                    yesNoDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFinishGetEditText(String groupName) {
                                ezberName = groupName;
                            }
                        };

                        // Not cancelable, so only the dialog's own buttons can close it and
                        // deliver the callback.
                        yesNoDialog.setCancelable(false);
                        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                        yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");

                    }
                }
            }
        });

        bookmarkRecyclerView = (RecyclerView) mainView.findViewById(R.id.main_fragment_read_hatim_rv);
        // Uses the custom manager so that scrolling can be switched off and an
        // IndexOutOfBoundsException during layout is caught instead of crashing.
        C_EzberSayfaMainFragment.CustomLinearLayoutManager custLayoutManager =
                new C_EzberSayfaMainFragment.CustomLinearLayoutManager(MainActivity.getMainActivity(), RecyclerView.VERTICAL, false);

        bookmarkRecyclerView.setLayoutManager(custLayoutManager);
        // The adapter holds the same list object as bookmarkList. That is why the insert in
        // ezberiOlustur shows up after notifyItemInserted without a new adapter.
        bkmrkAdapter = new BookmarkRvaAdapter(bookmarkList);
        bookmarkRecyclerView.setAdapter(bkmrkAdapter);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Turns the chosen page into a bookmark record, stores it first in bookmarkList, rewrites the
     * whole bookmark file and tells the adapter about the new row at index 0.
     */
    private void ezberiOlustur(String ezberName,
                                  String baslangicDizi, String bitisDizi,
                                  String sayfaIcindekiAyetler, String sayfaNo) {

        // The title is the short section title, the user's name with every '&' removed, the page
        // label and the page number. For example, the name "A&B" for page 3 becomes "<title> AB
        // <label> 3".
        String groupName = MainActivity.getMainActivity().getResources()
                .getString(R.string.ezber_main_fragment_title_short_2 ) + " " +
                ezberName.replace("&", "") + " " +
                MainActivity.getMainActivity().getResources()
                        .getString(R.string.ezber_main_fragment_sayfa_no) + " " +
                sayfaNo;

        List<String> detailsList = new ArrayList<>();
        detailsList.add(String.valueOf(sayfaNo));

        ResultDataModel resultDataModel = new ResultDataModel(groupName,
                FragmentFactory.ResultFragmentType.RESULT_EZBER_SAYFA, sayfaIcindekiAyetler,
                baslangicDizi, bitisDizi, detailsList,
                null);

        // This record is read back by index in onBindViewHolder. Field 0 is the title, 1 the
        // result type, 2 the page's token list, 3 the first token, 4 the last token, and 5 the
        // details joined with tabs. Details holds only the page number, so field 5 parses as an
        // int. Any '&' is removed from the name above, as it would shift every later field.
        String bookmarkString = groupName + "&" +
                FragmentFactory.ResultFragmentType.RESULT_EZBER_SAYFA + "&" +
                sayfaIcindekiAyetler + "&" +
                baslangicDizi + "&" +
                bitisDizi + "&" +
                TextUtils.join("\t", detailsList);

        // Newest first: inserting at 0 shifts every existing record down by one.
        bookmarkList.add(0,bookmarkString);

        // The whole list is written each time, so the file always mirrors bookmarkList in order.
        MyWorksReadWrite.writeFileToInternalStorageAsList(MainActivity.getMainActivity().getApplicationContext(),
                "EzberSayfabookmark" + ".txt", bookmarkList);

        bkmrkAdapter.notifyItemInserted(0);

        // Set after the insert notification; the flash depends on the flag still being
        // "yeni_giris" when row 0 is bound.
        animeReferans = "yeni_giris";

        MainActivity.showToast(getResources().getString(R.string.ezber_main_open_ezber),
                Gravity.TOP, 0, 300);

    }

    /**
     * Returns true as soon as one char lies in the basic Unicode ARABIC block (U+0600 to U+06FF).
     * Empty text returns false, and chars in other Arabic-related blocks do not count.
     */
    public static boolean textContainsArabic(String text) {
        char[] array = text.toCharArray();
        for (char ch: array) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
            if (block == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    private boolean stringNullOrEmpty(String string){
        return string == null || string.isEmpty();
    }
    /**
     * Builds a regex in which each listed Latin or Turkish letter becomes a character class of its
     * accepted variants, and every other char is copied as is. For example, "kat" gives
     * "(?i)[kgğKGĞ][aâAÂ][tdTD](?i)". Null or empty input returns null. Copied chars such as '.'
     * or '(' keep their regex meaning.
     */
    String turkishRegexOlustur(String userInput) {

        if (stringNullOrEmpty(userInput)) {
            return null;
        } else {

            // Only one leading space is dropped. Input " " becomes empty and yields "(?i)(?i)",
            // which matches any text.
            if (userInput.substring(0,1).equals(" ")) {
                userInput = userInput.substring(1);
            }

            char[] query = userInput.toCharArray();

            String sonQuery = "";
            for (int aa = 0; aa < query.length; aa++) {
                if (query[aa] == 'a') {
                    sonQuery += "[aâAÂ]";
                } else if (query[aa] == 'A') {
                    sonQuery += "[aâAÂ]";
                } else if (query[aa] == 'â') {
                    sonQuery += "[aâAÂ]";
                } else if (query[aa] == 'Â') {
                    sonQuery += "[aâAÂ]";
                } else if (query[aa] == 'b') {
                    sonQuery += "[bpBP]";
                } else if (query[aa] == 'B') {
                    sonQuery += "[bpBP]";
                } else if (query[aa] == 'p') {
                    sonQuery += "[bpBP]";
                } else if (query[aa] == 'P') {
                    sonQuery += "[bpBP]";
                } else if (query[aa] == 'c') {
                    sonQuery += "[cçCÇ]";
                } else if (query[aa] == 'C') {
                    sonQuery += "[cçCÇ]";
                } else if (query[aa] == 'ç') {
                    sonQuery += "[cçCÇ]";
                } else if (query[aa] == 'Ç') {
                    sonQuery += "[cçCÇ]";
                } else if (query[aa] == 't') {
                    sonQuery += "[tdTD]";
                } else if (query[aa] == 'T') {
                    sonQuery += "[tdTD]";
                } else if (query[aa] == 'd') {
                    sonQuery += "[tdTD]";
                } else if (query[aa] == 'D') {
                    sonQuery += "[tdTD]";
                } else if (query[aa] == 'k') {
                    sonQuery += "[kgğKGĞ]";
                } else if (query[aa] == 'K') {
                    sonQuery += "[kgğKGĞ]";
                } else if (query[aa] == 'g') {
                    sonQuery += "[kgğKGĞ]";
                } else if (query[aa] == 'G') {
                    sonQuery += "[kgğKGĞ]";
                } else if (query[aa] == 'ğ') {
                    sonQuery += "[kgğKGĞ]";
                } else if (query[aa] == 'Ğ') {
                    sonQuery += "[kgğKGĞ]";
                } else if (query[aa] == 'i') {
                    sonQuery += "[iıîİIÎ]";
                } else if (query[aa] == 'İ') {
                    sonQuery += "[İÎIiî]";
                } else if (query[aa] == 'î') {
                    sonQuery += "[iî]";
                } else if (query[aa] == 'Î') {
                    sonQuery += "[İÎ]";
                } else if (query[aa] == 'ı') {
                    sonQuery += "[ıI]";
                } else if (query[aa] == 'I') {
                    sonQuery += "[ıIİi]";
                } else if (query[aa] == 'u') {
                    sonQuery += "[uûüUÛÜ]";
                } else if (query[aa] == 'U') {
                    sonQuery += "[uûüUÛÜ]";
                } else if (query[aa] == 'û') {
                    sonQuery += "[uûüUÛÜ]";
                } else if (query[aa] == 'Û') {
                    sonQuery += "[uûüUÛÜ]";
                } else if (query[aa] == 'ü') {
                    sonQuery += "[uûüUÛÜ]";
                } else if (query[aa] == 'Ü') {
                    sonQuery += "[uûüUÛÜ]";
                } else {
                    sonQuery += String.valueOf(query[aa]);
                }
            }
            return "(?i)" + sonQuery + "(?i)";
        }
    }

    /////--------------------------------linear Layout Manager -------------------------------------------
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        /**
         * When false, both can-scroll methods report false, so the RecyclerView ignores scroll
         * gestures.
         */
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
            // The flag is ANDed with the parent result, so a vertical manager still never scrolls
            // horizontally, even when the flag is true.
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
                // layout inconsistencies are ignored
            }
        }
    }

    ///-------------------------- bookmarkRecyclerView --------------------
    class BookmarkRvaAdapter extends RecyclerView.Adapter<C_EzberSayfaMainFragment.BookmarkViewHolder> {

        /**
         * The list given at construction, not a copy. A reload that replaces bookmarkList must
         * also create a new adapter.
         */
        List<String> bkmrkList;

        public BookmarkRvaAdapter(List<String> bkmraList) {
            this.bkmrkList = bkmraList;
        }

        @Override
        public C_EzberSayfaMainFragment.BookmarkViewHolder onCreateViewHolder(@NonNull ViewGroup parentVgRv, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parentVgRv.getContext());
            View bkmrkRow = inflater.inflate(R.layout.z_ezber_bookmark_rv_item_layout, parentVgRv, false);
            return new C_EzberSayfaMainFragment.BookmarkViewHolder(bkmrkRow);

        }

        @Override
        public void onBindViewHolder(final C_EzberSayfaMainFragment.BookmarkViewHolder holder, final int position) {
            // Only row 0 flashes, and only right after ezberiOlustur set the flag. The flag is
            // reset below so later binds of row 0 do not replay the flash.
            if (position == 0) {
                if (animeReferans.equals("yeni_giris")) {

                    final int startColor = getResources().getColor(R.color.textRed);
                    // 0 is fully transparent ARGB, so the row background fades from red to clear.
                    // With a repeat count of 3 the 1000 ms fade runs four times, about 4 seconds
                    // in all.
                    final int endColor = 0;

                    ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), new Integer(startColor), new Integer(endColor));
                    anim.setDuration(1000);
                    anim.setRepeatCount(3);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            holder.animationLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                        }

                    });
                    anim.start();
                    animeReferans = "normal";
                }
            }

            // The full record string is stored as the tag. The click handlers read the record from
            // the tag rather than from the position captured at bind time.
            holder.parentLayout.setTag(bkmrkList.get(position));

            // Parses the record by field index. Field 0 becomes the title and the group name.
            // Fields 3 and 4 give the integer after the '.' of the first and last token. Field 5
            // must be a plain integer page number. For example, "...&2.17&2.19&3" gives 17, 19 and
            // 3.
            String[] splittedArray = bkmrkList.get(position).split("&");
            final String title = splittedArray[0];
            final String ezberName = splittedArray[0];

            final int baslama = Integer.parseInt(splittedArray[3].split("\\.")[1]);
            final int bitis = Integer.parseInt(splittedArray[4].split("\\.")[1]);
            final int sayfaNo = Integer.parseInt(splittedArray[5]);


            holder.titleTv.setText(title);

            holder.deleteImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YesNoDialog yesNoDialog = new YesNoDialog();


                    yesNoDialog.setDialogTitle(
                            title + " " + MainActivity.getMainActivity().getResources()
                                    .getString(R.string.ezber_main_ezber_delete_text),
                            title + " " + MainActivity.getMainActivity().getResources()
                                    .getString(R.string.ezber_main_ezber_delete_text));

                    yesNoDialog.clickRef = "favorites";
                    yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                        String ezberName = "";

                        @Override
                        public void onFinishYesNoDialog(boolean clickedItem) {
                            if (clickedItem == true){


                                // Removes only the first record equal to this row's tag, so one of
                                // two identical records survives.
                                for (int a = 0; a < bookmarkList.size(); a++) {
                                    if(holder.parentLayout.getTag().toString().equals(bookmarkList.get(a))) {
                                        bookmarkList.remove(a);

                                        MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(),
                                                "EzberSayfabookmark" + ".txt", bookmarkList);

                                        // After writing, the list is read back from the file and a
                                        // new adapter is set, so bookmarkList, the file and the
                                        // displayed rows match again.
                                        bookmarkList = new ArrayList<>();

                                        File fileCheck = new File(getContext().getFilesDir().getAbsolutePath() + "/EzberSayfabookmark" + ".txt");
                                        if (fileCheck.exists()) {
                                            bookmarkList = MyWorksReadWrite
                                                    .readFileFromInternalStorageToList(getContext(), "EzberSayfabookmark" + ".txt");
                                        }

                                        bkmrkAdapter = new BookmarkRvaAdapter(bookmarkList);
                                        bookmarkRecyclerView.setAdapter(bkmrkAdapter);
                                        // Stops right after the removal; bookmarkList now refers
                                        // to a freshly read list, so the loop index no longer
                                        // applies.
                                        break;
                                    }
                                }
                            } else {
                                yesNoDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFinishGetEditText(String groupName) {
                            ezberName = groupName;
                        }
                    };


                    yesNoDialog.setCancelable(false);
                    yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                    yesNoDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(), "yesNoDialog");

                }
            });

            holder.parentLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    // Row press feedback: the row scales to 80% wide and 90% high for 100 ms.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    scaleAnimation.setDuration(100);
                    v.startAnimation(scaleAnimation);


                    Log.e("ÇIKTI", "onClick: " + holder.parentLayout.getTag().toString() );
                    // Rebuilds each token from its prefix before '.' plus the parsed integer.
                    // Leading zeros after the '.' are dropped, so "2.07" becomes "2.7".
                    String baslayanAyet = holder.parentLayout.getTag().toString().split("&")[3].split("\\.")[0] + "." + baslama;
                    String bitenAyet = holder.parentLayout.getTag().toString().split("&")[4].split("\\.")[0] + "." + bitis;

                    // Field 2 is the page's full token list, passed on as the group's ayet text.
                    String base = holder.parentLayout.getTag().toString().split("&")[2];

                    String groupName =ezberName;
                    String groupAyetler = base;
                    List<String> details = new ArrayList<>();
                    details.add(String.valueOf(sayfaNo));


                    ResultDataModel resultDataModel = new ResultDataModel(groupName,
                            FragmentFactory.ResultFragmentType.RESULT_EZBER_SAYFA,
                            groupAyetler,
                            baslayanAyet,
                            bitenAyet,
                            details,
                            null);

                    boolean hasTheTab = false;

                    // Builds the record in the same six-field layout as the bookmark file. Only
                    // fields 0 and 1 (title and type) are used in the duplicate-tab check below.
                    String string = groupName + "&" +
                            FragmentFactory.ResultFragmentType.RESULT_EZBER_SAYFA + "&" +
                            groupAyetler + "&" +
                            baslayanAyet + "&" +
                            bitenAyet + "&" +
                            TextUtils.join("\t", details);


                    int tabPosition = 0;

                    // A tab matches when its fields 2 and 3 equal this record's title and type,
                    // which is the field order built into tabString below. The first match wins.
                    for (int a = 0; a < MainActivity.mainTabsList.size(); a++) {

                        String[] tabsStringArray = MainActivity.mainTabsList.get(a).split("&");
                        String[] tobeBookmarkedQueryArray = string.split("&");

                        String sonKontrolString = tabsStringArray[2] + "&" + tabsStringArray[3];
                        String sonKontrolString2 = tobeBookmarkedQueryArray[0] + "&" + tobeBookmarkedQueryArray[1];

                        if (sonKontrolString.equals(sonKontrolString2)) {
                            hasTheTab = true;
                            tabPosition = a;
                            break;
                        }
                    }


                    if (hasTheTab == true) {
                        // For an existing tab, the model is reloaded from that tab's file path
                        // (field 1) instead of using the one just built, and that tab is selected
                        // and scrolled to.
                        resultDataModel = MyWorksReadWrite.readTabFileContentToModel(MainActivity.mainTabsList.get(tabPosition).split("&")[1]);

                        FragmentFactory
                                .loadResultFragmentToScreen(MainActivity.getMainActivity(),
                                        MainActivity.getMainActivity().mainFrameLayout,
                                        resultDataModel);

                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = tabPosition;
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager()
                                .scrollToPosition(SideBarRecyclerViewAdapter.mainTabsItemPosition);

                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = tabPosition;
                        MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager()
                                .scrollToPosition(tabPosition);

                    } else {
                        {
                            // A new tab file is named after the current time in milliseconds, and
                            // the record string is written to it.
                            long unixTimeNow = System.currentTimeMillis(); // as a long
                            String tabFileName = String.valueOf(unixTimeNow) + ".txt";
                            MyWorksReadWrite.writeNewTabToTemp(getContext(), tabFileName,string );

                            FragmentFactory
                                    .loadResultFragmentToScreen(MainActivity.getMainActivity(),
                                            MainActivity.getMainActivity().mainFrameLayout,
                                            resultDataModel);

                            // Tab entry fields: the file name, the full path under the app's files
                            // dir "/temp/", the title, the type, and two single-space
                            // placeholders. The title and type sit at indexes 2 and 3, which the
                            // matching loop above compares.
                            String tabString = tabFileName + "&" +
                                    MainActivity.getMainActivity().getFilesDir() + "/temp/" + tabFileName + "&" +
                                    groupName + "&" +
                                    FragmentFactory.ResultFragmentType.RESULT_EZBER_SAYFA + "&" +
                                    " " + "&" + " ";

                            // New tabs go first. The whole tabs list is then saved, and index 0 is
                            // marked as the selected tab position before the sidebar list is
                            // refreshed and scrolled.
                            MainActivity.mainTabsList.add(0,tabString); // listenin başına ekleniyor
                            MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(),
                                    "mainTabsList" + ".txt", MainActivity.mainTabsList);

                            SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                            MainActivity.getMainActivity().mainTabsRecyclerView.getLayoutManager()
                                    .scrollToPosition(SideBarRecyclerViewAdapter.mainTabsItemPosition);


                        }
                    }
                    // onEmptySpaceClicked runs 3000 ms later through a Handler bound to the
                    // current (UI) thread's looper.
                    SideBarControls.onHandleClick();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SideBarControls.onEmptySpaceClicked();
                        }
                    }, 3000);

                }
            });

        }

        @Override
        public int getItemCount() {
            return bkmrkList.size();
        }

    }
    /**
     * Holds the row views and applies the configured Turkish font to the title when each holder is
     * created.
     */
    class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout parentLayout, animationLayout;
        public ImageView deleteImgVw;
        public TextView titleTv;

        public BookmarkViewHolder(final View itemView) {

            super(itemView);

            deleteImgVw = (ImageView) itemView.findViewById(R.id.ezber_bkmrk_rv_delete_imgvw);

            titleTv = (TextView) itemView.findViewById(R.id.ezber_rv_item_name_tv);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ezber_bkmrk_parent_layout);
            animationLayout = (LinearLayout) itemView.findViewById(R.id.ezber_rv_item_animation_layout);

            // The font setting is read up to '#'. Names containing "system" are loaded as a file
            // path, and any other name is loaded from the app's assets.
            String turkishFontNameStr = SettingsParameters._turkishFontName.split("#")[0];

            Typeface turkishTypeFace;
            if (!turkishFontNameStr.contains("system")) {
                turkishTypeFace = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(),turkishFontNameStr);
            } else {
                turkishTypeFace = Typeface.createFromFile(turkishFontNameStr);
            }
            Integer.parseInt(SettingsParameters._turkishFontSize.split("#")[0]);

            titleTv.setTypeface(turkishTypeFace);
        }
    }
    //// BROADCAST RECEIVER
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Ignores null intents and intents without an action.
            if (intent != null && intent.getAction() != null) {

                if (intent.getAction().equals("READ_HATIM_BOOKMARK_RETURN")) {

                    // Reloads the bookmarks from the file, leaving an empty list if the file is
                    // gone, and attaches a new adapter so the rows match the file.
                    bookmarkList = new ArrayList<>();

                    File fileCheck = new File(getContext().getFilesDir().getAbsolutePath() + "/EzberSayfabookmark" + ".txt");
                    if (fileCheck.exists()) {
                        bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "EzberSayfabookmark" + ".txt");
                    }

                    bkmrkAdapter = new BookmarkRvaAdapter(bookmarkList);
                    bkmrkAdapter.notifyDataSetChanged();
                    bookmarkRecyclerView.setAdapter(bkmrkAdapter);


                }
            }
        }
    }


}
