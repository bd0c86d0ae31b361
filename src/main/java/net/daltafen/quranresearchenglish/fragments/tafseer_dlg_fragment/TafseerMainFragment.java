/*
 * Lets the user type sura-and-verse references and suggests matching sura names while typing. It
 * turns the typed text into a sorted, de-duplicated list of "sura.verse" strings and opens a
 * TafseerParentDialogFragment with them, and it also lists saved tafseer bookmarks read from the
 * internal file Tefsirbookmark.txt. The TextWatcher on the search field builds a new horizontal
 * sura adapter on each edit, and a tapped suggestion replaces the word under the cursor using the
 * span the watcher recorded. getEntriesList parses the text and uses turkishRegexOlustur to match
 * names against the '#'-separated records of MenuArrays.suraNamesNumbersShort. Deleting a bookmark
 * rewrites the file and sends a local "TAFSEER_RETURN" broadcast; the receiver, registered between
 * onResume and onPause, answers it by reloading the list into a new adapter.
 */
package net.daltafen.quranresearchenglish.fragments.tafseer_dlg_fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;
import net.daltafen.quranresearchenglish.z_help.HelpDialogFragment;

/**
 * View references, lists and adapters are package-private fields so that the anonymous listeners
 * and inner adapter classes below can read them and replace them.
 */
public class TafseerMainFragment extends Fragment {

    LinearLayout parentLayout;
    SurelerRVAdapter adapter;
    RecyclerView recyclerView,bookmarksRecyclerView;
    TextView searchBtnTxVw;
    EditText searchEditText;

    /**
     * One record per sura from suraNamesNumbersShort, each '#'-joined: field 0 is the sura number,
     * field 1 the name and field 2 the highest verse number the parser accepts for that sura.
     */
    List<String> sureList;
    /**
     * Suggestions filtered from sureList by the current word; each matching edit assigns a new
     * list here rather than editing the old one in place.
     */
    List<String> newList;

    int totalFound = 0;
    /**
     * Written by ListeyeMealleriEkleFragmenteYukleAsync on its background thread with the number
     * of input rows that were flagged as selected.
     */
    int tempListSize = 0;

    ImageView helpBtn,helpVidBtn;

    /**
     * Lines of Tefsirbookmark.txt; replaced by a freshly read list when the view is created and on
     * each TAFSEER_RETURN broadcast.
     */
    List<String> bookmarkList;
    BookmarkRvaAdapter bookmarksAdapter;
    /**
     * Created once in onCreate, so the same object exists when onResume registers it and onPause
     * unregisters it; it only listens while the fragment is resumed.
     */
    private BroadcastReceiver localBroadcastReceiver;



    /**
     * Shared guard used by the parser, the regex builder and the bookmark click handler; null and
     * "" are treated alike.
     */
    private boolean stringNullOrEmpty(String stringToCheck){
        return stringToCheck == null || stringToCheck.isEmpty();
    }

    @Override
    public void onDestroy() {
        Log.e("ÇIKTI", "Tefsir onDestroy: ");
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Because listening is tied to the resumed state, a TAFSEER_RETURN sent while the fragment
        // is paused is not received, and the bookmark list keeps its last loaded contents until
        // another broadcast arrives or the view is rebuilt.
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).registerReceiver(localBroadcastReceiver,new IntentFilter("TAFSEER_RETURN"));
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(requireActivity().getApplicationContext()).unregisterReceiver(localBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The receiver has to exist before onResume runs, so it is built here, once per fragment
        // instance.
        localBroadcastReceiver = new LocalBroadcastReceiver();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_tafseer, container, false);

        // get views
        parentLayout = view.findViewById(R.id.tafseer_main_root_llyt);

        helpVidBtn = view.findViewById(R.id.tafseer_main_search_video_btn);
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view intent is limited to a single app package; if nothing can handle it,
                // startActivity throws ActivityNotFoundException and the empty catch turns the tap
                // into a no-op.
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/q7E95_AGIPM"));
                    myIntent.setPackage("com.google.android.youtube");
                    startActivity(myIntent);
                } catch (Exception e) {
                }
            }
        });

        bookmarkList = new ArrayList<>();
        // Path of the bookmark file in internal storage; the receiver and the delete handler use
        // the same file name, reading and rewriting it through MyWorksReadWrite.
        File bkmarksFile = new File(getContext().getFilesDir().getAbsolutePath() + "/Tefsirbookmark.txt");
        // An existing file is loaded line by line. A missing file is created empty so later
        // existence checks find it, and bookmarkList stays the empty list.
        if(bkmarksFile.exists()){
            bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Tefsirbookmark.txt");
        }else{
            // dosyayı oluştur
            try {
                bkmarksFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // The theme setting holds a colour resource name before its first '#'. getIdentifier turns
        // that name into a colour resource id in this package, and ContextCompat.getColor resolves
        // the id to the background colour.
        int _temalarZeminResource = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0], "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), _temalarZeminResource));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MenuArrays menuArrays = new MenuArrays();
        // Splitting on '~' gives one record per sura; the copy into an ArrayList yields a
        // resizable list separate from the split array.
        sureList = new ArrayList<>(Arrays.asList(menuArrays.suraNamesNumbersShort.split("~")));
        newList = new ArrayList<>();


        searchBtnTxVw = view.findViewById(R.id.tafseer_main_search_btn_tv);
        searchEditText = view.findViewById(R.id.tafseer_main_search_edittext);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        helpBtn = view.findViewById(R.id.tafseer_main_search_help_btn_1);

        // sure ayet listesi için rv
        recyclerView = view.findViewById(R.id.tafseer_main_search_recyclerView);
        // Horizontal strip of sura suggestions; this first adapter shows every sura.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.getMainActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Until the first edit, tapping a sura inserts its whole verse span at the cursor: for the
        // record "7#Name#20", fields 1 and 2 give "Name.1-20". Once the field is emptied again,
        // afterTextChanged swaps in an adapter that inserts only "Name.".
        adapter = new SurelerRVAdapter(sureList, new SurelerRvClickListener() {
            @Override
            public void onItemClick(String clickedText) {
                String sureNumberWithName = clickedText.split("#")[2];
                searchEditText.getText().insert(searchEditText.getSelectionStart(),clickedText.split("#")[1] + ".1-" + sureNumberWithName);
            }
        });
        recyclerView.setAdapter(adapter);


        //BOOKMARKLERIN RV ADAPTER'İ
        bookmarksRecyclerView = view.findViewById(R.id.tafseer_main_bookmarks_recyclerView);
        // The bookmarks use CustomLinearLayoutManager; setScrollEnabled is not called in this
        // file, so scrolling stays enabled.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(MainActivity.getMainActivity(),RecyclerView.VERTICAL,false);
        bookmarksRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds the bookmarkList object it is given until the delete handler reassigns
        // its own list or a broadcast installs a new adapter.
        bookmarksAdapter = new BookmarkRvaAdapter(bookmarkList);
        bookmarksRecyclerView.setAdapter(bookmarksAdapter);


        //searchBtnTxVw
        searchBtnTxVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Press feedback: the button shrinks to 90% about a pivot at 80% of its width and
                // height for 100 ms. The help button and the sura items use the same animation.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1,0.90f,1,0.90f,Animation.RELATIVE_TO_SELF,0.80f,Animation.RELATIVE_TO_SELF,0.80f);
                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);

                String searchText = searchEditText.getText().toString();

                // no empty entry allowed message
                if(searchText.length() == 0){
                    MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.tafseer_editext_no_entry),Gravity.TOP,0,300);
                    return;
                }
                // rakam sayı listesini oluştur
                List<String> selectedNumbers = getEntriesList(searchText);
                if(selectedNumbers == null || selectedNumbers.size() == 0){
                    return;
                }
                // check selected tefsirs
                String[] _tefsirlerTo_DisplayArray = SettingsParameters._tefsirlerTo_Display.split("~");
                int selectedTafseersCount = 0;
                for(int i = 0; i < _tefsirlerTo_DisplayArray.length; i++){
                    String[] _tefsirlerTo_DisplayItemSplit = _tefsirlerTo_DisplayArray[i].split("#");
                    if(_tefsirlerTo_DisplayItemSplit[8].equals("true")){
                        selectedTafseersCount += 1;
                    }
                }

                if(selectedTafseersCount == 0){
                    MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.tafseer_zero_selected_tafseer),Gravity.TOP,0,300);
                    return;
                }

                TafseerParentDialogFragment tefsirDialog = new TafseerParentDialogFragment();
                tefsirDialog.setStyle(DialogFragment.STYLE_NORMAL,R.style.Style_Settings_DialogFragment_White);
                // The parsed "sura.verse" list goes to the dialog through a field, tagged
                // "mainTefsir"; the bookmark path sets sureAyetNo and "bookmarkMenu" instead.
                tefsirDialog.ayetListFromMainTefsir = selectedNumbers;
                tefsirDialog.clickReferans = "mainTefsir";
                tefsirDialog.setCancelable(true);
                tefsirDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(),"tafseerDialog");
                // The keyboard is hidden with the window token of the tapped button, which is in
                // the same window as the edit field.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        });



        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // kullanıcının yazı yazdıktan sonra sure başlığını bulabilmesi için
        searchEditText.addTextChangedListener(new TextWatcher() {

            // Offset where the latest change began (onTextChanged's start) and the offset just
            // past the inserted characters.
            int clickPos = 0;
            int clickPosNext = 0;
            // Indexes of the spaces before and after the word being edited. They are charList
            // positions, which equal text offsets because every char adds exactly one entry.
            int oncekiBoslukPos = 0;
            int sonrakiBoslukPos = 0;
            // Kept across edits, so a pass that compiles no new pattern filters with the one from
            // the previous pass.
            Pattern patt = null;

            List<String> charList;
            // Span from deleteStart up to deleteEnd that a tapped suggestion deletes before
            // inserting "Name."; set in afterTextChanged and read later, when the click happens.
            int deleteStart = 0;
            int deleteEnd = 0;

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {

                // charList is rebuilt on every change: each space becomes "bosluk#n", numbered
                // from 1 so it can be found with contains("bosluk"), and every other char becomes
                // a one-char string.
                charList = new ArrayList<>();
                char[] chars = text.toString().toCharArray();
                int boslukPos = 1;

                // delete leading space
                for (int i = 0; i < text.length(); i++) {
                    if(i == 0 && chars[i] == ' '){
                        searchEditText.getText().delete(0,1);
                        return;
                    }
                }

                // karakter listesini oluştur
                for (int j = 0; j < chars.length; j++) {
                    if(chars[j] == ' '){
                        charList.add("bosluk#" + boslukPos);
                        boslukPos += 1;
                    }else{
                        charList.add(String.valueOf(chars[j]));
                    }
                }

                // start is where the change happened; for one typed character count is 1, so
                // clickPosNext lies one past it.
                clickPos = start;
                clickPosNext = start + count;


                // double space check
                try{
                    // When the text is longer than four chars and ends in two spaces, only a
                    // warning toast is shown; the text is left as typed, and getEntriesList later
                    // collapses the spaces.
                    if(searchEditText.getText().length() > 4){
                        char c1 = text.charAt(searchEditText.getText().length()-1);
                        char c2 = text.charAt(searchEditText.getText().length()-2);
                        String lastCharString = searchEditText.getText().toString();
                        if(c2 == ' ' && c1 == ' '){
                            MainActivity.showToast(getResources().getString(R.string.sureayetno_main_space_warning),Gravity.TOP,0,100);
                        }

                    }
                }catch (Exception exx){
                }
            }
            @Override public void afterTextChanged(Editable s) {


                // An emptied field restores the full sura list, this time with a click that
                // inserts only "Name." at the cursor instead of the full verse span offered before
                // the first edit.
                if(s.length() == 0){
                    adapter = new SurelerRVAdapter(sureList, new SurelerRvClickListener() {
                        @Override
                        public void onItemClick(String clickedText) {
                            try{
                                searchEditText.getText().insert(searchEditText.getSelectionStart(),clickedText.split("#")[1] + ".");
                            }catch (Exception ex){

                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }

                // Walks back from the last char to the nearest space that lies strictly before
                // clickPos; if the scan reaches index 0 without finding one, oncekiBoslukPos
                // becomes 0.
                int oncekiBoslukCounter = charList.size()-1;
                while(oncekiBoslukCounter >= 0){
                    if(charList.get(oncekiBoslukCounter).contains("bosluk") && oncekiBoslukCounter < clickPos){
                        oncekiBoslukPos = oncekiBoslukCounter;
                        break;
                    }else if(oncekiBoslukCounter == 0){
                        oncekiBoslukPos = 0;
                    }
                    oncekiBoslukCounter -= 1;
                }


                // Scans forward for the first space after clickPos; if there is none,
                // sonrakiBoslukPos becomes charList.size(), the end of the text. Example: for "ab
                // cd" with a change at 4, oncekiBoslukPos is 2 and sonrakiBoslukPos is 5.
                for (int i = oncekiBoslukPos; i < charList.size(); i++) {
                    if(charList.get(i).contains("bosluk") && i > clickPos){
                        sonrakiBoslukPos = i;
                        break;
                    }else{
                        sonrakiBoslukPos = charList.size(); // eğer sonraki boşluk yoksa en son karakter pozisyonu sayılır.
                    }
                }

                if(clickPos >= oncekiBoslukPos && clickPos <= sonrakiBoslukPos){

                    if(s.length() > 0){
                        try{
                            // The slice starts at the preceding space itself, so for "ab cd" it is
                            // " cd"; turkishRegexOlustur drops that leading space before building
                            // the pattern.
                            String cumle = s.toString().subSequence(oncekiBoslukPos,sonrakiBoslukPos).toString();
                            String[] cumleNoktaArr = s.toString().subSequence(oncekiBoslukPos,sonrakiBoslukPos).toString().split("\\.");// kullanıcı yazmış mı?
                            // With a dot, only the part before the first dot is matched. The span
                            // always ends just after the dot: at the start of the text the +1 adds
                            // it, and elsewhere the counted leading space does. For "ab.5" at the
                            // start, deleteStart is 0 and deleteEnd is 3.
                            if(cumle.contains(".")){
                                if(cumleNoktaArr.length > 0){
                                    if(cumleNoktaArr[0].length() > 0){
                                        patt = Pattern.compile(turkishRegexOlustur(cumle.split("\\.")[0]));
                                    }else{
                                        patt = Pattern.compile(" ");
                                    }
                                    if(oncekiBoslukPos == 0){
                                        deleteStart = oncekiBoslukPos;
                                        deleteEnd = oncekiBoslukPos + cumleNoktaArr[0].length() + 1;
                                    }else{
                                        deleteStart = oncekiBoslukPos + 1;
                                        deleteEnd = oncekiBoslukPos + 1 + cumleNoktaArr[0].length();
                                    }
                                }
                            }else{
                                // Without a dot, the whole word is the filter, and the span runs
                                // from the word's first char to the next space or the end of the
                                // text; for "ab cd" with a change at 4, that is 3 to 5.
                                patt = Pattern.compile(turkishRegexOlustur(cumle));
                                if(oncekiBoslukPos == 0){
                                    deleteStart = oncekiBoslukPos;
                                }else{
                                    deleteStart = oncekiBoslukPos + 1;
                                }
                                if(sonrakiBoslukPos < clickPos){
                                    deleteEnd = oncekiBoslukPos + clickPos - oncekiBoslukPos + 1;
                                }else{
                                    deleteEnd = sonrakiBoslukPos;
                                }

                            }

                        }catch(Exception ex){

                        }

                        // A sura record is kept when find() locates the pattern anywhere in the
                        // whole '#'-joined record, so a fragment matches inside names, and typed
                        // digits also match the number fields.
                        newList = new ArrayList<>();
                        for(int i = 0; i < sureList.size(); i++){
                            try{
                                Matcher matcher1 = patt.matcher(sureList.get(i));
                                if(matcher1.find()){
                                    newList.add(sureList.get(i));
                                }

                            }catch (Exception ex){
                            }
                        }

                        // A new adapter is built on each edit. Its callback reads deleteStart and
                        // deleteEnd when the tap happens, removes the typed word and inserts
                        // "Name." at the same offset, leaving the verse part for the user to type.
                        adapter = new SurelerRVAdapter(newList, new SurelerRvClickListener() {
                            @Override
                            public void onItemClick(String clickedText) {
                                // replace the typed word with "name."
                                try{
                                    if(searchEditText.getText().length() > 0){

                                        searchEditText.getText().delete(deleteStart,deleteEnd);
                                        searchEditText.getText().insert(deleteStart,clickedText.split("#")[1] + ".");
                                    }

                                }catch (Exception ex){

                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }


                }




            }
        });

        // sayfa help button
        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1,0.90f,1,0.90f,Animation.RELATIVE_TO_SELF,0.80f,Animation.RELATIVE_TO_SELF,0.80f);
                scaleAnimation.setDuration(100);
                view.startAnimation(scaleAnimation);
                HelpDialogFragment helpsDialog = new HelpDialogFragment();

                Bundle options = new Bundle();
                options.putString("title",getActivity().getResources().getString(R.string.help_dialog_title_text));
                options.putString("description",getActivity().getResources().getString(R.string.sureayetno_main_opt_help_text_1));

                helpsDialog.setStyle(DialogFragment.STYLE_NORMAL,R.style.Style_Settings_DialogFragment);
                helpsDialog.setCancelable(true);
                helpsDialog.setArguments(options);
                helpsDialog.show(requireActivity().getSupportFragmentManager(),"help");
            }
        });

        // Tafsir Scroller view alanı için açıklama alanını göster
        SharedPreferences sharedPref2 = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean result1 = sharedPref2.getBoolean("_tefsirDescriptionReferans",false); // bu referansı kullanıcı kontrol ediyor
        if(!result1){
            YesNoDialogDoNotShowAgain ydmDlg = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean return_code) {

                }
            });
            ydmDlg.titleString = getString(R.string.tafseer_arama_field_descrp);
            ydmDlg.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            ydmDlg.dialogReferans = "_tefsirDescriptionReferans";
            ydmDlg.setCancelable(false);
            ydmDlg.show(getChildFragmentManager(),"tmmDlg");
        }
    }

    /**
     * Turns free text into "sura.verse" strings. Space-separated tokens may be Name.v, Name.v,v,
     * Name.a-b, or the same forms with a sura number in place of the name. Names are matched
     * against field 1 of each sura record and numbers against field 0, and verses outside 1 to the
     * record's verse count are dropped. Returns null for empty input or on any exception in the
     * loop.
     */
    private List<String> getEntriesList(String searchText) {

        if(stringNullOrEmpty(searchText)){
            return null;
        }
        List<String> foundList = new ArrayList<>(); // bulunan aramayı foundentries içine yazacak

        // yazının herhangi bir baş ya da sonunda boşluk varsa boşlukları temizlemek için işlem yapıyor.
        searchText = searchText.replaceAll("[.]     "," ");
        searchText = searchText.replaceAll("[.]    "," ");
        searchText = searchText.replaceAll("[.]   "," ");
        searchText = searchText.replaceAll("[.]  "," ");
        searchText = searchText.replaceAll("[.] "," ");

        // Runs of two to five spaces shrink to one, so that tokens are normally separated by a
        // single space before the split.
        searchText = searchText.replaceAll("     "," ");
        searchText = searchText.replaceAll("    "," ");
        searchText = searchText.replaceAll("   "," ");
        searchText = searchText.replaceAll("  "," ");


        // One leading and one trailing space are removed. The replacements above never shorten a
        // non-empty text to nothing, so substring(0,1) has a char to read.
        String firstChar = searchText.substring(0,1);
        String lastChar = searchText.substring(searchText.length()-1,searchText.length());
        if(firstChar.equals(" ")){
            searchText = searchText.substring(1);
        }
        if(lastChar.equals(" ")){
            searchText = searchText.substring(0,searchText.length()-1);
        }

        MenuArrays menuArrays = new MenuArrays();
        // A fresh copy of the sura records; each is '#'-split into number, name and verse count.
        List<String> sureListM = new ArrayList<>(Arrays.asList(menuArrays.suraNamesNumbersShort.split("~")));
        Pattern patt2;

        // In order, the six patterns cover a name with a comma list, a name with a range and a
        // name with one verse, and then the same three forms with a numeric sura. Each pattern is
        // tested on each token independently. The alternative after '|' can only match an empty
        // string, so under matches() a non-empty token must fit the part before it.
        Pattern pattOne = Pattern.compile("(?<![.]|[,]|[-])\\b([A-Za-zÂÎÛâîûŞşÇçĞğÜüİı_]+[.]\\d+)([,]{1}[\\d+]{1,3})+\\b(?=\\s|$)|(?!\\W)"); // NAİRUN.23,24,25
        Pattern pattTwo = Pattern.compile("(?<![.]|[,]|[-])\\b([A-Za-zÂÎÛâîûŞşÇçĞğÜüİı_]+[.]\\d+)[-](\\d+)\\b(?=\\s|$)|(?!\\W)"); // NAİRUN.12-16
        Pattern pattThree = Pattern.compile("(?<![.]|[,]|[-])\\b([A-Za-zÂÎÛâîûŞşÇçĞğÜüİı_]+[.]\\d+)\\b(?=\\s|$)|(?!\\W)"); // NAİRUN.14

        Pattern pattFour = Pattern.compile("(?<![.]|[,]|[-])\\b(\\d+[.]\\d+)([,]{1}[\\d+]{1,3})+\\b(?=\\s|$)|(?!\\W)"); // 11.23,24,25
        Pattern pattFive = Pattern.compile("(?<![.]|[,]|[-])(\\d+[.]\\d+)[-](\\d+)\\b(?=\\s|$)|(?!\\W)"); // 11.12-16
        Pattern pattSix = Pattern.compile("(?<![.]|[,]|[-])(\\d+[.]\\d+)\\b(?=\\s|$)|(?!\\W)"); // 12.34

        String[] searchTextSplit = searchText.split(" ");

        try{
            for(int i = 0; i < searchTextSplit.length; i++){
                String[] no = null;
                String[] no2 = null;

                String sureNumberStr = "";
                String ayetNoStr = "";

                // Name with a comma list, for example "Name.3,5": the split gives "Name" and
                // "3,5". The name regex is tried with matches() against field 1 of every record,
                // and the last record that matches supplies the sura number and verse count.
                if(pattOne.matcher(searchTextSplit[i]).matches()){
                    no = searchTextSplit[i].split("\\.");
                    patt2 = Pattern.compile(turkishRegexOlustur(no[0]));
                    for(int k = 0; k < sureListM.size(); k++){
                        Matcher matcher1 = patt2.matcher(sureListM.get(k).split("#")[1]);
                        if(matcher1.matches()){
                            sureNumberStr = sureListM.get(k).split("#")[0];
                            ayetNoStr = sureListM.get(k).split("#")[2];

                        }
                    }
                    // A name that matched no record leaves sureNumberStr empty, and the token adds
                    // nothing. Each verse is kept only if it lies between 1 and the record's verse
                    // count; with a count of 20, "Name.3,25" yields only N.3.
                    if(!stringNullOrEmpty(sureNumberStr)){
                        int sureNumber = Integer.parseInt(sureNumberStr);
                        if(sureNumber >= 1 && sureNumber <= 114){
                            String[] no4 = no[1].split(",");
                            for (String s : no4) {
                                int parseInt = Integer.parseInt(s);
                                if(parseInt >= 1 && parseInt <= Integer.parseInt(ayetNoStr)){
                                    foundList.add(sureNumberStr + "." + parseInt);
                                }
                            }
                        }
                    }
                }

                // NAİRUN.14-18 gibi işlemler için işlem yap
                if(pattTwo.matcher(searchTextSplit[i]).matches()) {
                    no2 = searchTextSplit[i].split("\\.");
                    patt2 = Pattern.compile(turkishRegexOlustur(no2[0]));
                    for(int k = 0; k < sureListM.size(); k++){
                        Matcher matcher1 = patt2.matcher(sureListM.get(k).split("#")[1]);
                        if(matcher1.matches()){
                            sureNumberStr = sureListM.get(k).split("#")[0];
                            ayetNoStr = sureListM.get(k).split("#")[2];

                        }
                    }
                    if(!stringNullOrEmpty(sureNumberStr)){
                        int sureNumber = Integer.parseInt(sureNumberStr);
                        if(sureNumber >= 1 && sureNumber <= 114){
                            // A range adds every verse from the first to the last, inclusive:
                            // "Name.3-5" adds N.3, N.4 and N.5. The range is used only when the
                            // first verse is at least 1 and the last is within the verse count; a
                            // first verse above the last adds nothing.
                            String no5 = no2[1];
                            int ilkAyetNo = Integer.parseInt(no5.split("-")[0]);
                            int sonAyetNo = Integer.parseInt(no5.split("-")[1]);
                            if(ilkAyetNo >= 1 && sonAyetNo <= Integer.parseInt(ayetNoStr)){
                                for (int h = ilkAyetNo; h <= sonAyetNo; h++){
                                    foundList.add(sureNumberStr + "." + h);
                                }
                            }

                        }

                    }

                }
                // NAİRUN.14 gibi işlemler için işlem yap
                if(pattThree.matcher(searchTextSplit[i]).matches()) {
                    no2 = searchTextSplit[i].split("\\.");
                    patt2 = Pattern.compile(turkishRegexOlustur(no2[0]));
                    for(int k = 0; k < sureListM.size(); k++){
                        Matcher matcher1 = patt2.matcher(sureListM.get(k).split("#")[1]);
                        if(matcher1.matches()){
                            sureNumberStr = sureListM.get(k).split("#")[0];
                            ayetNoStr = sureListM.get(k).split("#")[2];

                        }
                    }
                    if(!stringNullOrEmpty(sureNumberStr)){
                        int sureNumber = Integer.parseInt(sureNumberStr);
                        if(sureNumber >= 1 && sureNumber <= 114){
                            int parseInt = Integer.parseInt(no2[1]);
                            if(parseInt >= 1 && parseInt <= Integer.parseInt(ayetNoStr)){
                                foundList.add(sureNumberStr + "." + parseInt);
                            }
                        }

                    }

                }
                // 11.23,24,25
                if(pattFour.matcher(searchTextSplit[i]).matches()) {
                    // For a numeric sura, sureNumberStr starts as the typed number, and the lookup
                    // compiles it as a pattern matched against field 0 to obtain that sura's verse
                    // count.
                    no2 = searchTextSplit[i].split("\\.");
                    sureNumberStr = no2[0];
                    patt2 = Pattern.compile(sureNumberStr);
                    for(int k = 0; k < sureListM.size(); k++){
                        Matcher matcher1 = patt2.matcher(sureListM.get(k).split("#")[0]);
                        if(matcher1.matches()){
                            sureNumberStr = sureListM.get(k).split("#")[0];
                            ayetNoStr = sureListM.get(k).split("#")[2];

                        }
                    }
                    if(!stringNullOrEmpty(sureNumberStr)){
                        int sureNumber = Integer.parseInt(sureNumberStr);
                        // The 1 to 114 test rejects sura numbers such as 0 or 115 before any verse
                        // is added.
                        if(sureNumber >= 1 && sureNumber <= 114){
                            String[] no4 = no2[1].split(",");
                            for(int k = 0; k < no4.length; k++){
                                int parseInt = Integer.parseInt(no4[k]);
                                if(parseInt >= 1 && parseInt <= Integer.parseInt(ayetNoStr)){
                                    // Like the other branches, this adds the parsed int, so
                                    // "11.05,6" yields "11.5" and "11.6".
                                    foundList.add(sureNumberStr + "." + parseInt);
                                }
                            }
                        }
                    }
                }
                // 11.12-16
                if(pattFive.matcher(searchTextSplit[i]).matches()){
                    no2 = searchTextSplit[i].split("\\.");
                    sureNumberStr = no2[0];
                    patt2 = Pattern.compile(sureNumberStr);
                    for(int k = 0; k < sureListM.size(); k++){
                        Matcher matcher1 = patt2.matcher(sureListM.get(k).split("#")[0]);
                        if(matcher1.matches()){
                            sureNumberStr = sureListM.get(k).split("#")[0];
                            ayetNoStr = sureListM.get(k).split("#")[2];

                        }
                    }

                    if(!stringNullOrEmpty(sureNumberStr)){
                        int sureNumber = Integer.parseInt(sureNumberStr);
                        if(sureNumber >= 1 && sureNumber <= 114){
                            String no5 = no2[1];
                            int ilkAyetNo = Integer.parseInt(no5.split("-")[0]);
                            int sonAyetNo = Integer.parseInt(no5.split("-")[1]);
                            if(ilkAyetNo >= 1 && sonAyetNo <= Integer.parseInt(ayetNoStr)){
                                for (int h = ilkAyetNo; h <= sonAyetNo; h++){
                                    foundList.add(sureNumberStr + "." + h);
                                }
                            }
                        }
                    }
                }
                // 12.34
                if(pattSix.matcher(searchTextSplit[i]).matches()){
                    no2 = searchTextSplit[i].split("\\.");
                    sureNumberStr = no2[0];
                    patt2 = Pattern.compile(sureNumberStr);
                    for(int k = 0; k < sureListM.size(); k++){
                        Matcher matcher1 = patt2.matcher(sureListM.get(k).split("#")[0]);
                        if(matcher1.matches()){
                            sureNumberStr = sureListM.get(k).split("#")[0];
                            ayetNoStr = sureListM.get(k).split("#")[2];

                        }
                    }

                    if(!stringNullOrEmpty(sureNumberStr)){
                        int sureNumber = Integer.parseInt(sureNumberStr);
                        if(sureNumber >= 1 && sureNumber <= 114){
                            int parseInt = Integer.parseInt(no2[1]);
                            if(parseInt >= 1 && parseInt <= Integer.parseInt(ayetNoStr)){
                                foundList.add(sureNumberStr + "." + parseInt);
                            }
                        }
                    }
                }

            }
        }catch(Exception ex){
            return null;
        }
        // Sorting comes first because the duplicate removal below only compares neighbours; for
        // example, a sorted 2.3, 2.4, 2.5, 2.5 becomes 2.3, 2.4, 2.5.
        Collections.sort(foundList,new AlphanumComparator());
        // remove adjacent duplicates
        int i = 0;
        // i advances only when nothing was removed, so a run of three equal entries collapses to
        // one.
        while (i < foundList.size()-1){
            if(foundList.get(i).toString().equals(foundList.get(i+1).toString())){
                foundList.remove(i);
            }else{
                i++;
            }
        }
        return foundList;
    }

    /**
     * Builds a regex from typed text in which each listed letter becomes a class: a/â, b/p, c/ç,
     * t/d, k/g/ğ, an i family and u/û/ü, in both cases. "ad" becomes "(?i)[aâAÂ][tdTD](?i)". A dot
     * becomes a literal "[.]", other chars are copied as they are, one leading space is dropped,
     * and null or empty input returns null.
     */
    String turkishRegexOlustur(String regexStr){
        if(stringNullOrEmpty(regexStr)){
            return null;
        }
        String firstChar = regexStr.substring(0,1);
        if(firstChar.equals(" ")){
            regexStr = regexStr.substring(1);
        }
        char[] stringCharacter = regexStr.toCharArray();
        String regexString = "";
        for(int i = 0; i < stringCharacter.length; i++){
            if(stringCharacter[i] == 'a'){
                regexString = regexString + "[aâAÂ]"; //a
            }else if(stringCharacter[i] == 'A'){
                regexString = regexString + "[aâAÂ]"; //A
            }else if(stringCharacter[i] == 'â'){
                regexString = regexString + "[aâAÂ]"; // â
            }else if(stringCharacter[i] == 'Â'){
                regexString = regexString + "[aâAÂ]"; // Â
            }else if(stringCharacter[i] == 'b'){
                regexString = regexString + "[bpBP]"; // b
            }else if(stringCharacter[i] == 'B'){
                regexString = regexString + "[bpBP]"; // B
            }else if(stringCharacter[i] == 'p'){
                regexString = regexString + "[bpBP]"; // p
            }else if(stringCharacter[i] == 'P'){
                regexString = regexString + "[bpBP]"; // P
            }else if(stringCharacter[i] == 'c'){
                regexString = regexString + "[cçCÇ]";// c
            }else if(stringCharacter[i] == 'C'){
                regexString = regexString + "[cçCÇ]";// C
            }else if(stringCharacter[i] == 'ç'){
                regexString = regexString + "[cçCÇ]";// ç
            }else if(stringCharacter[i] == 'Ç'){
                regexString = regexString + "[cçCÇ]";// Ç
            }else if(stringCharacter[i] == 't'){
                regexString = regexString + "[tdTD]";// t
            }else if(stringCharacter[i] == 'T'){
                regexString = regexString + "[tdTD]";// T
            }else if(stringCharacter[i] == 'd'){
                regexString = regexString + "[tdTD]";// d
            }else if(stringCharacter[i] == 'D'){
                regexString = regexString + "[tdTD]";// D
            }else if(stringCharacter[i] == 'k'){
                regexString = regexString + "[kgğKGĞ]";// k
            }else if(stringCharacter[i] == 'K'){
                regexString = regexString + "[kgğKGĞ]";// K
            }else if(stringCharacter[i] == 'g'){
                regexString = regexString + "[kgğKGĞ]";// g
            }else if(stringCharacter[i] == 'G'){
                regexString = regexString + "[kgğKGĞ]";// G
            }else if(stringCharacter[i] == 'ğ'){
                regexString = regexString + "[kgğKGĞ]";// ğ
            }else if(stringCharacter[i] == 'Ğ'){
                regexString = regexString + "[kgğKGĞ]";// Ğ
            }else if(stringCharacter[i] == 'i'){
                // The i-family classes differ by letter: 'i', 'İ' and 'I' accept wider sets than
                // 'î', 'Î' and 'ı', so typing the plain letter matches more names than typing its
                // marked form.
                regexString = regexString + "[iıîİIÎ]";// i
            }else if(stringCharacter[i] == 'İ'){
                regexString = regexString + "[İÎIiî]";// İ
            }else if(stringCharacter[i] == 'î'){
                regexString = regexString + "[iî]";// î
            }else if(stringCharacter[i] == 'Î'){
                regexString = regexString + "[İÎ]";// Î
            }else if(stringCharacter[i] == 'ı'){
                regexString = regexString + "[ıI]";// ı
            }else if(stringCharacter[i] == 'I'){
                regexString = regexString + "[ıIİi]";// I
            }else if(stringCharacter[i] == 'u'){
                regexString = regexString + "[uûüUÛÜ]";// u
            }else if(stringCharacter[i] == 'U'){
                regexString = regexString + "[uûüUÛÜ]";// U
            }else if(stringCharacter[i] == 'û'){
                regexString = regexString + "[uûüUÛÜ]";// û
            }else if(stringCharacter[i] == 'Û'){
                regexString = regexString + "[uûüUÛÜ]";// Û
            }else if(stringCharacter[i] == 'ü'){
                regexString = regexString + "[uûüUÛÜ]";// ü
            }else if(stringCharacter[i] == 'Ü'){
                regexString = regexString + "[uûüUÛÜ]";// Ü
            }else if(stringCharacter[i] == '.'){
                regexString = regexString + "[.]";// noktayı al
            }else{
                regexString = regexString + String.valueOf( stringCharacter[i]);
            }


        }
        // (?i) turns on case-insensitive matching for the rest of the pattern. Without the
        // UNICODE_CASE flag this applies to ASCII letters only, so non-ASCII letters match just
        // the forms listed in their classes. The trailing (?i) changes nothing more.
        regexString = "(?i)"+ regexString +"(?i)";
        return regexString;
    }

    /**
     * Returns true as soon as one char lies in Unicode's basic ARABIC block (U+0600 to U+06FF).
     * Letters in the Arabic supplement or presentation-form blocks are not counted, and a null
     * text throws.
     */
    public static boolean textContainsArabic(String text){
        char[] textChars = text.toCharArray();
        for (char c : textChars) {
            if(Character.UnicodeBlock.of(c) ==  Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the rows of its first list argument whose field 2 is "true". After each kept row it
     * adds one row for each translation in SettingsParameters._meallerTo_Display whose field 9 is
     * "true". The result reaches the listener on the main thread, so the listener must be set
     * before the task finishes, or onPostExecute throws.
     */
    class ListeyeMealleriEkleFragmenteYukleAsync extends AsyncTask<List<String>,Void,List<String>>{
        ListPopulateListener listPopulateListener; // deklare
        List<String> tempList = new ArrayList<>();

        public void setOnListPopulateListener(ListPopulateListener listPopulateListener){ // üzerinde işlem yapılacak metodun adı (instance yapılıyor)
            this.listPopulateListener = listPopulateListener;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            listPopulateListener.onListLoaded(list);
        }
        @Override
        protected List<String> doInBackground(List<String>[] foundAyetlerList) {



            // seçilmiş olan mealler için liste düzenlemesi

            for(int i = 0; i < foundAyetlerList[0].size(); i++){
                if(foundAyetlerList[0].get(i).split("#")[2].equals("true")){
                    // seçilen mealleri listeye ekle
                    tempList.add(foundAyetlerList[0].get(i));
                }
            }
            // Counts the kept rows before any translation rows are added; it is written into the
            // fragment from the background thread.
            tempListSize = tempList.size();
            // mealleri en altta göstereceğimiz için onları listeye ekliyor.
            String[] meallerAr = SettingsParameters._meallerTo_Display.split("~");
            // Only the array slot is replaced with a new list, so the list the caller passed in is
            // read but not modified.
            foundAyetlerList[0] = new ArrayList<>(); // burada "#" ayraçlı string listesi doldurulacak
            for(int i = 0; i < tempList.size(); i++){

                foundAyetlerList[0].add(tempList.get(i));
                for(int n = 0; n < meallerAr.length; n++){
                    String[] mealItems = meallerAr[n].split("#");
                    if(mealItems[9].equals("true")){
                        // Each translation row copies the first three fields of its source row and
                        // appends the translation's fields 2 and 3: for the row "a#b#true#x" and a
                        // translation with fields P and Q, the output is "a#b#true#x" followed by
                        // "a#b#true#P#Q".
                        foundAyetlerList[0].add(tempList.get(i).split("#")[0] + "#" + tempList.get(i).split("#")[1] + "#" + tempList.get(i).split("#")[2] + "#" + mealItems[2] + "#" + mealItems[3]);
                    }

                }

            }
            tempList.clear();
            return foundAyetlerList[0];

        }


    }

    public interface ListPopulateListener{
        void onListLoaded(List<String> result);
    }

    /**
     * LinearLayoutManager whose scrolling in both directions can be turned off through
     * isScrollEnabled, and which lets layout go on without an IndexOutOfBoundsException from the
     * superclass.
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

        public void setScrollEnabled(boolean enabled) {
            isScrollEnabled = enabled;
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
                // Ignore the exception here
            }
        }
    }


    // local broadcast receiver
    public class LocalBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only TAFSEER_RETURN intents get past this check. It uses getContext(), which relies
            // on the fragment being attached; registration only while resumed keeps that true.
            if(intent == null || intent.getAction() == null || !intent.getAction().equals("TAFSEER_RETURN")){
                return;
            }

            // dosya yolu
            bookmarkList = new ArrayList<>();
            File bkmarksFile = new File(getContext().getFilesDir().getAbsolutePath() + "/Tefsirbookmark.txt");
            if(bkmarksFile.exists()){
                bookmarkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Tefsirbookmark.txt");
            }
            // adapteri yükle
            bookmarksAdapter = new BookmarkRvaAdapter(bookmarkList);
            bookmarksAdapter.notifyDataSetChanged();
            bookmarksRecyclerView.setAdapter(bookmarksAdapter);
        }
    }

    //build recyclerView list
    public interface SurelerRvClickListener{
        void onItemClick(String item);
    }
    /**
     * Shows each sura record as "number-name(count)" and passes the full record to the click
     * listener. It keeps a reference to the given list instead of copying it.
     */
    class SurelerRVAdapter extends RecyclerView.Adapter<SurelerViewHolder>{
        List<String> surelerList;
        SurelerRvClickListener surelerRvClickListener;

        public SurelerRVAdapter(List<String> surelerList, SurelerRvClickListener surelerRvClickListener) {
            this.surelerList = surelerList;
            this.surelerRvClickListener = surelerRvClickListener;
        }

        @NonNull
        @Override
        public SurelerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_sureayetno_sureler_rv_item,parent,false);

            return new SurelerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SurelerViewHolder holder, int position) {

            String[] suraName = surelerList.get(position).split("#");
            holder.mainTextView.setText(suraName[0] + "-" + suraName[1] + "(" + suraName[2] + ")");
            // The tag carries the whole '#' record, so the click callback can take fields 1 and 2
            // without looking the sura up again.
            holder.mainTextView.setTag(surelerList.get(position));
            holder.mainTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1,0.90f,1,0.90f,Animation.RELATIVE_TO_SELF,0.80f,Animation.RELATIVE_TO_SELF,0.80f);
                    scaleAnimation.setDuration(100);
                    view.startAnimation(scaleAnimation);
                    surelerRvClickListener.onItemClick(view.getTag().toString());
                }
            });

        }

        @Override
        public int getItemCount() {
            return surelerList.size();
        }
    }
    class SurelerViewHolder extends RecyclerView.ViewHolder{

        public TextView mainTextView;
        public LinearLayout parentLayout;

        public SurelerViewHolder(@NonNull View itemView) {
            super(itemView);

            mainTextView = itemView.findViewById(R.id.sureayetno_rv_item_title_tv);
            parentLayout = itemView.findViewById(R.id.sureayetno_rv_item_root_layout);
        }
    }



    // bookmark Recycler View
    class BookmarkRvaAdapter extends RecyclerView.Adapter<TafseerViewHolder>{
        List<String> bkmrkList;
        /**
         * Replaced by the sureNamesMushaf records in onCreateViewHolder, which runs for a holder
         * before that holder is ever bound, so the lookup has data.
         */
        String[] sureNamesArr = {""};
        public BookmarkRvaAdapter(List<String> bkmrkList){
            this.bkmrkList = bkmrkList;
        }

        @NonNull
        @Override
        public TafseerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_tafseer_bookmark_rv_item_layout,parent,false);
            MenuArrays menuArrays = new MenuArrays();
            sureNamesArr = menuArrays.sureNamesMushaf.split("~");
            return new TafseerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TafseerViewHolder holder, int position) {

            // format =>       ayetNo#tefsirName#itemNumber#...#text
            String[] bkmrkItemArr = bkmrkList.get(position).split("#");

            if(bkmrkItemArr.length == 5){
                // The sura part of "3.7" is looked up in field 0 of the sureNamesMushaf records,
                // and field 1 of the matching record prefixes the verse: a record "3#X" gives
                // "X.7". Without a match, the label ends in an empty part after " - ".
                String sureNoFromBookmarks = bkmrkItemArr[0].split("\\.")[0];
                String sureDisplayNo = "";
                for(int i = 0; i < sureNamesArr.length; i++){
                    if(sureNoFromBookmarks.equals(sureNamesArr[i].split("#")[0])){
                        sureDisplayNo = sureNamesArr[i].split("#")[1] + "." + bkmrkItemArr[0].split("\\.")[1];
                    }
                }
                holder.tefsirNameTextView.setText(bkmrkItemArr[1] + " - " + sureDisplayNo);
                holder.parentLayout.setTag(bkmrkList.get(position));

                // The whole bookmark line is tested, not just its text field. Any Arabic char
                // selects the Arabic view and hides the other; the toggle matters because holders
                // are reused across both kinds of line.
                if(textContainsArabic(bkmrkList.get(position))){
                    // arabic text
                    if(holder.bkmrkTextViewArabic.getVisibility() == View.GONE){
                        holder.bkmrkTextViewTurkish.setVisibility(View.GONE);
                        holder.bkmrkTextViewArabic.setVisibility(View.VISIBLE);
                    }
                    holder.bkmrkTextViewArabic.setText(bkmrkItemArr[4]);
                }else{
                    if(holder.bkmrkTextViewTurkish.getVisibility() == View.GONE){
                        holder.bkmrkTextViewArabic.setVisibility(View.GONE);
                        holder.bkmrkTextViewTurkish.setVisibility(View.VISIBLE);
                    }
                    //turkish text
                    holder.bkmrkTextViewTurkish.setText(bkmrkItemArr[4]);
                }


                holder.deleteImgVw.setTag(bkmrkList.get(position));
                holder.deleteImgVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the first line equal to the tapped one, writes the list back,
                        // reads the file again and broadcasts TAFSEER_RETURN. The fragment's
                        // receiver then builds a new adapter from the file, which replaces this
                        // one.
                        for(int i = 0; i < bkmrkList.size(); i++){
                            if(bkmrkList.get(i).equals(holder.deleteImgVw.getTag().toString())){
                                bkmrkList.remove(i);
                                break;
                            }
                        }
                        MyWorksReadWrite.writeFileToInternalStorageAsList(getContext(),"Tefsirbookmark.txt",bkmrkList);
                        File bkmarkFin = new File(getContext().getFilesDir().getAbsolutePath() + "/Tefsirbookmark.txt");
                        if(bkmarkFin.exists()){
                            bkmrkList = MyWorksReadWrite.readFileFromInternalStorageToList(getContext(), "Tefsirbookmark.txt");
                        }
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(new Intent("TAFSEER_RETURN"));
                    }
                });

                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fields 0, 1 and 2 of the tagged line give the verse, tafseer name and
                        // item number that are passed to the dialog.
                        String ayetNo = holder.parentLayout.getTag().toString().split("#")[0];
                        String bookmarkItemNumber = holder.parentLayout.getTag().toString().split("#")[2];
                        String tefsirName = holder.parentLayout.getTag().toString().split("#")[1];
                        if(stringNullOrEmpty(ayetNo)){
                            return;
                        }
                        // check for selected tafseers
                        String[] _tefsirlerTo_DisplayArray = SettingsParameters._tefsirlerTo_Display.split("~");
                        int selectedTafseersCount = 0;
                        for(int i = 0; i < _tefsirlerTo_DisplayArray.length; i++){
                            String[] _tefsirlerTo_DisplayItemSplit = _tefsirlerTo_DisplayArray[i].split("#");
                            if(_tefsirlerTo_DisplayItemSplit[8].equals("true")){
                                selectedTafseersCount += 1;
                            }
                        }

                        if(selectedTafseersCount == 0){
                            MainActivity.showToast(MainActivity.getMainActivity().getResources().getString(R.string.tafseer_zero_selected_tafseer),Gravity.TOP,0,300);
                            return;
                        }
                        TafseerParentDialogFragment tefsirDialog = new TafseerParentDialogFragment();
                        tefsirDialog.setStyle(DialogFragment.STYLE_NORMAL,R.style.Style_Settings_DialogFragment);
                        // Unlike the search path, which passes a list of verses, this path passes
                        // one verse together with the item number and tafseer name, tagged
                        // "bookmarkMenu".
                        tefsirDialog.sureAyetNo = ayetNo;
                        tefsirDialog.clickReferans = "bookmarkMenu";
                        tefsirDialog.itemNumberToScroll = bookmarkItemNumber;
                        tefsirDialog.tefsirNameFromBookmarks = tefsirName;
                        tefsirDialog.setCancelable(true);
                        tefsirDialog.show(MainActivity.getMainActivity().getSupportFragmentManager(),"tafseerDialog");

                    }
                });

            }


        }



        @Override
        public int getItemCount() {
            return bkmrkList.size();
        }
    }
    class TafseerViewHolder extends RecyclerView.ViewHolder{
        public TextView tefsirNameTextView;
        public TextView bkmrkTextViewArabic;
        public TextView bkmrkTextViewTurkish;
        public ImageView deleteImgVw;
        public LinearLayout parentLayout;

        public TafseerViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteImgVw = itemView.findViewById(R.id.tafseer_bkmrk_rv_delete_imgvw);
            tefsirNameTextView = itemView.findViewById(R.id.tafseer_bkmrk_tefsir_name_tv);
            bkmrkTextViewArabic = itemView.findViewById(R.id.tafseer_bkmrk_text_arb_tv);
            bkmrkTextViewTurkish = itemView.findViewById(R.id.tafseer_bkmrk_text_tr_tv);
            parentLayout = itemView.findViewById(R.id.tafseer_bkmrk_parent_layout);

            // font ayarlarını al ve ekrana yansıt
            // turkish text ayarları
            String fontName = SettingsParameters._turkishFontName.split("#")[0];
            Typeface fontt = null;
            if(fontName.contains("system")){
                fontt = Typeface.createFromFile(fontName);
            }else{
                fontt = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), fontName);
            }
            String fontSize = SettingsParameters._turkishFontSize.split("#")[0];
            int fontSizeInt = Integer.parseInt(fontSize);

            // arabic font ayarları
            String _arabicFontNameParam = SettingsParameters._arabicFontName.split("#")[0];
            Typeface _arabicFont = Typeface.createFromAsset(MainActivity.getMainActivity().getApplicationContext().getAssets(), _arabicFontNameParam);
            String _arabicFontSizeStrParam = SettingsParameters._arabicFontSize.split("#")[0];
            int _arabicFontSizeParam = Integer.parseInt(_arabicFontSizeStrParam);
            String _arabicFontColorName = SettingsParameters._arabicFontColor.split("#")[0];
            // The Arabic colour setting names a colour resource, which is turned into an id the
            // same way as the page background colour.
            int resourceID = itemView.getContext().getResources().getIdentifier(_arabicFontColorName, "color", itemView.getContext().getPackageName());
            bkmrkTextViewArabic.setTypeface(_arabicFont);
            // setTextSize(float) takes scaled pixels, so these fixed 18, 12 and 14 sizes follow
            // the system font scale.
            bkmrkTextViewArabic.setTextSize(18);
            bkmrkTextViewArabic.setTextColor(ContextCompat.getColor(itemView.getContext(),resourceID));

            bkmrkTextViewTurkish.setTypeface(fontt);
            bkmrkTextViewTurkish.setTextSize(12);

            tefsirNameTextView.setTypeface(fontt);
            tefsirNameTextView.setTextSize(14);
        }
    }
}
