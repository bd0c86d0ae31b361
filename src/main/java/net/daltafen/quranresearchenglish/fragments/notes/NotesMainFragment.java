/*
 * Lists the user's saved notes from the notes_db.db SQLite database in a RecyclerView and lets the
 * user search them by title or by body, create a new note, open one in a dialog or delete it.
 * onCreateView binds the views, the input filter and the checkbox listeners. onViewCreated loads
 * every note through NotlarDbHelper and wires the new-note, search and text-cleared handlers. Each
 * note arrives as one '&'-separated string, which NotlarRvaAdapter splits into display fields.
 * Most database work is wrapped by setting MainActivity.isDatabaseInUse to true and then false,
 * and onDestroy closes the database only when that flag is false. Creating or deleting a note also
 * updates the shared MainActivity.mainTabsList, its saved file and the side-bar adapter.
 */
package net.daltafen.quranresearchenglish.fragments.notes;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialog;

public class NotesMainFragment extends Fragment {
    LinearLayout parentLayout;
    ImageView searchButton,helpVidBtn;
    EditText searchEditTextView;
    CheckBox searchInTitlesChkBox,searchInNotesChkBox;
    TextView searchInTitlesTview,searchInNotesTview;
    RecyclerView notlarRecyclerView;
    TextView newNoteBtn;

    ResultDataModel model;

    SQLiteDatabase myDatabase;
    /**
     * Rows currently shown, one '&'-separated string per note; each load, search or delete
     * replaces the whole list rather than editing it in place.
     */
    List<String> notlarList;

    NotlarRvaAdapter notlarRvaAdapter;

    public String uniqueNameRef;

    /**
     * Title typed into the new-note dialog; it starts empty and is overwritten each time
     * onFinishGetEditText fires.
     */
    String notlarTabName = "";

    public NotesMainFragment(){}
    public void setDataModel(ResultDataModel model) {
        this.model = model;
    }

    // arama alanına yazılmasına izin verilmeyen karakterler
    private String characters = "{[]}~#^|$%&+*!\n";
    /**
     * Each insertion into the search box passes through here; returning null keeps the inserted
     * text as typed, and returning an empty string drops it.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(final CharSequence src, final int start,
                                   final int end, final Spanned dst, final int dstart, final int dend) {
            if (src == null) return null;
            // The whole inserted text is looked up as one substring of the blocked list, so typing
            // a single listed character such as '&' is dropped, while a longer paste only matches
            // if it is itself a run of the list. '&' is also the field separator of the note and
            // tab records used below.
            if (String.valueOf(characters).contains("" + src))
                return "";
            return null;
        }
    };

    /**
     * Used by turkishRegexOlustur to reject null or zero-length input; a string made only of
     * spaces does not count as empty here.
     */
    private boolean stringNullOrEmpty(String s){
        if((s == null) || (s.isEmpty())){
            return true;
        }
        return false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // veritabanı başka yerde kullanılmıyorsa kapatılıyor
        if(!MainActivity.isDatabaseInUse){
            // myDatabase may still be null at this point, hence the check before closing.
            if(myDatabase != null){
                myDatabase.close();
            }
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_fragment_notes, container, false);
        parentLayout = (LinearLayout) root.findViewById(R.id.main_fragment_notlar_parent_layout);
        searchButton = (ImageView)root.findViewById(R.id.notlar_main_search_btn);
        searchEditTextView = (EditText)root.findViewById(R.id.notlar_main_search_edit_text);
        // Attached before any listener is set, so every character typed into the search box goes
        // through the blocked-character filter above.
        searchEditTextView.setFilters(new InputFilter[]{filter});
        searchInTitlesChkBox = (CheckBox)root.findViewById(R.id.notlar_main_search_in_titles_chkbox);
        searchInNotesChkBox = (CheckBox)root.findViewById(R.id.notlar_main_search_in_notes_chkbox);
        searchInTitlesTview = (TextView)root.findViewById(R.id.notlar_main_search_in_titles_textview);
        searchInNotesTview = (TextView)root.findViewById(R.id.notlar_main_search_in_notes_textview);
        notlarRecyclerView = (RecyclerView)root.findViewById(R.id.notlar_main_rv);
        newNoteBtn = root.findViewById(R.id.notlar_main_new_note_btn_tv);
        helpVidBtn = root.findViewById(R.id.notes_main_search_video_btn);
        // Restricting the intent to the YouTube app package makes startActivity throw when that
        // app is missing, instead of falling back to another viewer.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://youtu.be/fcHGrNcP5d4"));
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception e) {
                    // youtube uygulaması yoksa hiçbir şey yapılmıyor
                }
            }
        });
        // Clicks on the labels and on the boxes all end in stateOfCheckBoxes, so after any such
        // click exactly one of the two boxes is checked.
        setCheckBoxesTextViewsClickListeners(searchInTitlesTview);
        setCheckBoxesTextViewsClickListeners(searchInNotesTview);
        setCheckBoxClickListeners(searchInTitlesChkBox);
        setCheckBoxClickListeners(searchInNotesChkBox);

        // The theme background setting is split at its first '#', and the leading part is used as
        // a color resource name; getIdentifier resolves that name in this package, and the
        // resulting color fills the root layout.
        int zeminColor = getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0],
                "color", getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), zeminColor));

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the database busy while the initial list is read; the flag is cleared at the end
        // of this method, after every listener is registered.
        MainActivity.isDatabaseInUse = true;
        // The helper is built from the application context with file notes_db.db and version 1;
        // each handler below builds its own helper the same way instead of sharing this one.
        NotlarDbHelper notlarDbHelper = new NotlarDbHelper(MainActivity.getMainActivity().getApplicationContext(),
                "notes_db.db",null, 1);
        notlarList = notlarDbHelper.allNotesList(myDatabase);
        // The adapter keeps this list and checks the notes checkbox while binding, so rows show
        // search snippets only while 'search in notes' is selected.
        notlarRvaAdapter = new NotlarRvaAdapter(notlarList);
        notlarRecyclerView.setAdapter(notlarRvaAdapter);
        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        notlarRecyclerView.setLayoutManager(llm);

        // Asks for a title in a YesNoDialog. On 'yes' it writes the note's temp tab file, opens it
        // as a RESULT_NOTES result fragment, stores its database row and puts a matching entry at
        // the top of the main tabs list.
        newNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YesNoDialog newNoteName_YesNoDialog = new YesNoDialog();
                newNoteName_YesNoDialog.setDialogTitle(
                        MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_notlar_title_text),
                        MainActivity.getMainActivity().getResources().getString(R.string.yes_no_dialog_notlar_title_text));
                newNoteName_YesNoDialog.clickRef = "notlar";
                // The yes branch reads notlarTabName as last set by onFinishGetEditText; if that
                // callback has not fired, the value is still the empty initial string or the title
                // of an earlier note.
                newNoteName_YesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {

                    @Override
                    public void onFinishYesNoDialog(boolean answer) {
                        if(answer){
                            MainActivity.isDatabaseInUse = true;
                            // The current epoch milliseconds, call it T, serve as the note's
                            // unique id, its temp file name (T.txt) and its stored timestamp.
                            long timeCode = System.currentTimeMillis();
                            // A one-item list holding T; it is passed into the model and joined
                            // into the file text below.
                            List<String> localList = new ArrayList<>();
                            localList.add(String.valueOf(timeCode));

                            ResultDataModel newNoteModel = new ResultDataModel(notlarTabName,
                                    FragmentFactory.ResultFragmentType.RESULT_NOTES,String.valueOf(timeCode)," "," ",
                                    localList,null);
                            // The temp file text joins the model's fields with '&': title,
                            // RESULT_NOTES, T, two single spaces, then the list items joined by
                            // tabs, which here is only T. With the title Abc the text reads
                            // Abc&RESULT_NOTES&T& & &T.
                            String dataAsString = notlarTabName + "&RESULT_NOTES&"+
                                    String.valueOf(timeCode)+"& & &"+
                                    TextUtils.join("\t", localList);

                            MyWorksReadWrite.writeNewTabToTemp(MainActivity.getMainActivity().getApplicationContext(), String.valueOf(timeCode) + ".txt", dataAsString);

                            FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),
                                    MainActivity.getMainActivity().mainFrameLayout,newNoteModel);

                            NotlarDbHelper notlarDbHelper = new NotlarDbHelper(MainActivity.getMainActivity().getApplicationContext(),
                                    "notes_db.db",null, 1);
                            // Row values in call order are T, the title, the current
                            // MainActivity.myWorkName, T again, the literal beyaz and an empty
                            // string. The work name stored here is the one the delete button later
                            // compares against.
                            notlarDbHelper.insertToDb(myDatabase,String.valueOf(timeCode),notlarTabName,
                                    MainActivity.myWorkName,String.valueOf(timeCode),"beyaz","");

                            String localFileName = String.valueOf(timeCode) + ".txt";

                            // Tab entry fields are the file name, its full path under
                            // filesDir/temp, the title, RESULT_NOTES, T and a single space. Its
                            // first field T.txt is what the delete handler matches against the
                            // note's unique name plus '.txt'.
                            String localStringItem = localFileName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/"+localFileName+"&"+notlarTabName
                                    + "&RESULT_NOTES&"+String.valueOf(timeCode)+"& ";
                            // Inserting at index 0 puts the new note first, so the selected tab
                            // position is set to 0 before and after the list file is saved, and
                            // then the side-bar adapter is refreshed.
                            MainActivity.mainTabsList.add(0,localStringItem);
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                            MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);
                            SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                            MainActivity.mainTabsRvAdapter.notifyDataSetChanged();

                            // onHandleClick runs at once, and onEmptySpaceClicked runs 3000 ms
                            // later through a Handler on the current thread's looper.
                            SideBarControls.onHandleClick();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SideBarControls.onEmptySpaceClicked();
                                }
                            }, 3000);
                            // Cleared only on the 'yes' path; a 'no' answer leaves the flag as it
                            // was.
                            MainActivity.isDatabaseInUse = false;
                        }
                    }

                    @Override
                    public void onFinishGetEditText(String newNoteName) {
                        notlarTabName = newNoteName;
                    }
                };
                // With cancelable off, a back press or a touch outside the dialog does not dismiss
                // it.
                newNoteName_YesNoDialog.setCancelable(false);
                newNoteName_YesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);

                FragmentManager fm = MainActivity.getMainActivity().getSupportFragmentManager();
                newNoteName_YesNoDialog.show(fm, "yesNoDialog");


            }
        });

        // Text of length 0, or exactly one or two spaces, stops here. Any other input continues,
        // including three spaces.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // arama editext'ı boş ise hiç bir şey yapma
                if(searchEditTextView.getText().length() == 0){
                    return;
                }else if(searchEditTextView.getText().toString().equals(" ")){
                    return;
                }else if(searchEditTextView.getText().toString().equals("  ")){
                    return;
                }

                // arama yapılırken klavyeyi kapat aşağıdaki satırda olduğu gibi
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the search button's window token, which belongs to
                // the same window as the text box.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                //eğer başlıklarda ara seçili ise....
                if (searchInTitlesChkBox.isChecked())
                {
                    MainActivity.isDatabaseInUse = true;
                    NotlarDbHelper notlarDbHelper2 =
                            new NotlarDbHelper(MainActivity.getMainActivity().getApplicationContext(),
                                    "notes_db.db",null, 1);

                    String convertToStringAndTrim = searchEditTextView.getText().toString();
                    // Text holding any Arabic-block character goes through the mark-stripping
                    // builder, and all other text goes through the Turkish letter-class builder.
                    // For example, kitap becomes (?i)[kgğKGĞ][iıîİIÎ][tdTD][aâAÂ][bpBP](?i).
                    if(textContainsArabic(convertToStringAndTrim)){
                        String newRegexString = arabicHarekesizRegexOlustur(convertToStringAndTrim);
                        notlarList = notlarDbHelper2.searchInTitlesList(myDatabase,newRegexString);
                    }else{
                        String newRegexString = turkishRegexOlustur(convertToStringAndTrim);
                        notlarList = notlarDbHelper2.searchInTitlesList(myDatabase,newRegexString);
                    }

                    // An empty result only shows a toast and leaves the previous list and adapter
                    // on screen; a non-empty result replaces the adapter, so every row rebinds
                    // with the new data.
                    if(notlarList.size() == 0){
                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast),
                                Gravity.TOP, 0, 300);
                        MainActivity.isDatabaseInUse = false;
                        return;
                    }else{
                        MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast),
                                Gravity.TOP, 0, 300);
                        notlarRvaAdapter = new NotlarRvaAdapter(notlarList);
                        notlarRecyclerView.setAdapter(notlarRvaAdapter);
                    }
                    MainActivity.isDatabaseInUse = false;
                }else if(searchInNotesChkBox.isChecked()){
                    MainActivity.isDatabaseInUse = true;
                    NotlarDbHelper notlarDbHelper3 =
                            new NotlarDbHelper(MainActivity.getMainActivity().getApplicationContext(),
                                    "notes_db.db",null, 1);
                    String convertToStringAndTrim = searchEditTextView.getText().toString();

                    // Same flow as the title search but through searchInNotesList. Because the
                    // notes box is checked, bound rows also show each record's fifth field as a
                    // snippet.
                    if(textContainsArabic(convertToStringAndTrim)){
                        String newRegexString = arabicHarekesizRegexOlustur(convertToStringAndTrim);
                        notlarList =notlarDbHelper3.searchInNotesList(myDatabase,newRegexString);
                    }else{
                        String newRegexString = turkishRegexOlustur(convertToStringAndTrim);
                        notlarList =notlarDbHelper3.searchInNotesList(myDatabase,newRegexString);
                    }

                    // As with titles, a search that finds nothing keeps the earlier rows visible.
                    if(notlarList.size() == 0){
                        MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast),
                                Gravity.TOP, 0, 300);
                        MainActivity.isDatabaseInUse = false;
                        return;
                    }else{
                        MainActivity.showToast(getResources().getString(R.string.search_top_field_when_clear_toast),
                                Gravity.TOP, 0, 300);
                        notlarRvaAdapter = new NotlarRvaAdapter(notlarList);
                        notlarRecyclerView.setAdapter(notlarRvaAdapter);
                    }
                    MainActivity.isDatabaseInUse = false;
                }
            }
        });

        searchEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Arama için yazdığım değişiklik dinleyici
                // arama alanı boşalınca tüm notlar tekrar listeleniyor
                if(editable.length() == 0){
                    MainActivity.isDatabaseInUse = true;
                    NotlarDbHelper notlarDbHelper_addTextChangedListener=
                            new NotlarDbHelper(MainActivity.getMainActivity().getApplicationContext(),
                                    "notes_db.db",null, 1);
                    notlarList = notlarDbHelper_addTextChangedListener.allNotesList(myDatabase);
                    // Both checkboxes are reset before the new adapter is set, so binding already
                    // sees the notes box unchecked and hides every snippet view.
                    searchInNotesChkBox.setChecked(false);

                    searchInTitlesChkBox.setChecked(true);
                    notlarRvaAdapter = new NotlarRvaAdapter(notlarList);
                    notlarRecyclerView.setAdapter(notlarRvaAdapter);
                    MainActivity.isDatabaseInUse = false;
                }
            }
        });
        MainActivity.isDatabaseInUse = false;
    }

    /**
     * A click toggles the box first, then stateOfCheckBoxes checks it again if that toggle cleared
     * it, so a box cannot be turned off by clicking it directly.
     */
    private void setCheckBoxClickListeners(CheckBox chkBox1){
        chkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateOfCheckBoxes(chkBox1);
            }
        });
    }
    /**
     * Makes the given box the only checked one of the pair: it is checked if not already, and the
     * other box is unchecked.
     */
    private void stateOfCheckBoxes(CheckBox checkBox){
        CheckBox [] cbArray = {
                searchInTitlesChkBox,
                searchInNotesChkBox
        };
        for (int i=0;i<2;i++) {
            if (cbArray[i].equals(checkBox)) {
                // Şuan işlem yapılan checkbox ise ve seçili değilse seçiyor
                if(!checkBox.isChecked()){
                    checkBox.setChecked(true);
                }
            }else{
                // Şuan işlem yapılan checkbox değil ise kapatıyor
                cbArray[i].setChecked(false);
            }
        }
    }
    /**
     * A label click toggles its box and then calls stateOfCheckBoxes, which checks the box again
     * if the toggle cleared it. With titles checked, tapping the titles label sets it to false and
     * then back to true, so in either case the label's box ends checked and the other ends
     * unchecked.
     */
    private void setCheckBoxesTextViewsClickListeners(View view1){
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(view1 == searchInTitlesTview){
                    if(searchInTitlesChkBox.isChecked()){
                        searchInTitlesChkBox.setChecked(false);
                        stateOfCheckBoxes(searchInTitlesChkBox);
                    }else{
                        searchInTitlesChkBox.setChecked(true);
                        stateOfCheckBoxes(searchInTitlesChkBox);
                    }
                }else if (view1 == searchInNotesTview){
                    if(searchInNotesChkBox.isChecked()){
                        searchInNotesChkBox.setChecked(false);
                        stateOfCheckBoxes(searchInNotesChkBox);
                    }else{
                        searchInNotesChkBox.setChecked(true);
                        stateOfCheckBoxes(searchInNotesChkBox);
                    }
                }
            }
        });
    }

    /**
     * Scans character by character and returns on the first character in Unicode's ARABIC block
     * (U+0600 to U+06FF); empty text returns false. Characters from other Arabic blocks, such as
     * the presentation forms, do not count.
     */
    public static boolean textContainsArabic(String text){
        char[] characters = text.toCharArray();
        for (char c : characters) {
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
            if (Character.UnicodeBlock.ARABIC.equals(unicodeBlock)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns a case-insensitive pattern in
     * which each letter of the first word is widened to a class of related Turkish letters.
     */
    String turkishRegexOlustur(String searchRegexString){
        String combinedResultString = "";

        if(stringNullOrEmpty(searchRegexString)){
            return null;
        }
        // eğer baş ve son karakterlerinde " " (boşluk) varsa temizlemek gerek !!!
        String substr1 = searchRegexString.substring(0,1);
        String substr2 = searchRegexString.substring(searchRegexString.length()-1,searchRegexString.length());
        if(substr1.equals(" ")){searchRegexString = searchRegexString.substring(1,searchRegexString.length());}
        if(substr2.equals(" ")){searchRegexString = searchRegexString.substring(0,searchRegexString.length()-1);}

        // birden fazla kelime varsa sadece ilk kelime ile arama yapılıyor
        String[] splitIt = searchRegexString.split(" ");
        if(splitIt.length > 1 ){
            searchRegexString = splitIt[0];
        }

        // Paired letters share one class regardless of case, as with b/p, c/ç, t/d and k/g/ğ. The
        // i-family classes depend on the input letter: 'ı' matches only ı and I, while 'i' matches
        // all six i variants. Unlisted characters are copied unchanged.
        char[] gelen = searchRegexString.toCharArray();
        String regexStr = "";
        for (int i = 0;i<gelen.length;i++){
            if(gelen[i] == 'a'){
                regexStr += "[aâAÂ]";
            }else if(gelen[i] == 'A'){
                regexStr += "[aâAÂ]";
            }else if(gelen[i] == 'â'){
                regexStr += "[aâAÂ]";
            }else if(gelen[i] == 'Â'){
                regexStr += "[aâAÂ]";
            }else if(gelen[i] == 'b'){
                regexStr += "[bpBP]";
            }else if(gelen[i] == 'B'){
                regexStr += "[bpBP]";
            }else if(gelen[i] == 'p'){
                regexStr += "[bpBP]";
            }else if(gelen[i] == 'P'){
                regexStr += "[bpBP]";
            }else if(gelen[i] == 'c'){
                regexStr += "[cçCÇ]";
            }else if(gelen[i] == 'C'){
                regexStr += "[cçCÇ]";
            }else if(gelen[i] == 'ç'){
                regexStr += "[cçCÇ]";
            }else if(gelen[i] == 'Ç'){
                regexStr += "[cçCÇ]";
            }else if(gelen[i] == 't'){
                regexStr += "[tdTD]";
            }else if(gelen[i] == 'T'){
                regexStr += "[tdTD]";
            }else if(gelen[i] == 'd'){
                regexStr += "[tdTD]";
            }else if(gelen[i] == 'D'){
                regexStr += "[tdTD]";
            }else if(gelen[i] == 'k'){
                regexStr += "[kgğKGĞ]";
            }else if(gelen[i] == 'K'){
                regexStr += "[kgğKGĞ]";
            }else if(gelen[i] == 'g'){
                regexStr += "[kgğKGĞ]";
            }else if(gelen[i] == 'G'){
                regexStr += "[kgğKGĞ]";
            }else if(gelen[i] == 'ğ'){
                regexStr += "[kgğKGĞ]";
            }else if(gelen[i] == 'Ğ'){
                regexStr += "[kgğKGĞ]";
            }else if(gelen[i] == 'i'){
                regexStr += "[iıîİIÎ]";
            }else if(gelen[i] == 'İ'){
                regexStr += "[İÎIiî]";
            }else if(gelen[i] == 'î'){
                regexStr += "[i\u00ee]";
            }else if(gelen[i] == 'Î'){
                regexStr += "[İÎ]";
            }else if(gelen[i] == 'ı'){
                regexStr += "[ıI]";
            }else if(gelen[i] == 'I'){
                regexStr += "[ıIİi]";
            }else if(gelen[i] == 'u'){
                regexStr += "[uûüUÛÜ]";
            }else if(gelen[i] == 'U'){
                regexStr += "[uûüUÛÜ]";
            }else if(gelen[i] == 'û'){
                regexStr += "[uûüUÛÜ]";
            }else if(gelen[i] == 'Û'){
                regexStr += "[uûüUÛÜ]";
            }else if(gelen[i] == 'ü'){
                regexStr += "[uûüUÛÜ]";
            }else if(gelen[i] == 'Ü'){
                regexStr += "[uûüUÛÜ]";
            }else{
                regexStr += String.valueOf(gelen[i]);
            }
            combinedResultString = regexStr;
        }

        // A leading (?i) is the inline case-insensitive flag, and the same flag group is appended
        // again at the end.
        combinedResultString = "(?i)"+combinedResultString+"(?i)"+"";
        return combinedResultString;
    }
    /**
     * Trims the input, keeps the first space-separated word and drops the listed Arabic combining
     * marks (U+064B to U+0652, U+0656 and U+0670). The letters are kept as they are, with no case
     * flag or letter classes added.
     */
    private static String arabicHarekesizRegexOlustur(String searchRegexString) {
        String head;
        // birden fazla kelime varsa sadece ilk kelime alınıyor
        searchRegexString = searchRegexString.trim();
        String[] splitIt = searchRegexString.split(" ");

        if(splitIt.length > 1 ){
            head = splitIt[0];
        }else{
            head = searchRegexString;
        }
        char[] gelen = head.toCharArray();
        String regexStr = "";

        // harekeler atlanıyor
        for (char c : gelen) {
            // The empty branch skips the character; only characters outside this list reach
            // regexStr.
            if (c == '\u064e'||c == '\u064f' ||c == '\u0650'||c =='\u0651' ||
                    c == '\u0670'||c == '\u0652' ||c == '\u0656'||c =='\u064c' ||
                    c =='\u064b'|| c =='\u064d'){
            }else{
                regexStr += String.valueOf(c);
            }
        }
        return regexStr;
    }
    /**
     * Holds one row's views (container, date, work name, title, search snippet and delete icon),
     * looked up once for each inflated row.
     */
    public class NotlarViewHolder extends RecyclerView.ViewHolder{
        LinearLayout parentLayout;
        TextView tarihTv;
        TextView workNameTv;
        TextView titleTv;
        TextView searchResultTv;
        ImageView deleteBtn;

        public NotlarViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = (LinearLayout)itemView.findViewById(R.id.notlar_rvitem_parent_layout);
            tarihTv = (TextView) itemView.findViewById(R.id.notlar_rvitem_tarih_tv);
            workNameTv = (TextView)itemView.findViewById(R.id.notlar_work_name_tv);
            titleTv = itemView.findViewById(R.id.notlar_rvitem_title_tv);
            searchResultTv = itemView.findViewById(R.id.notlar_search_result_tv);
            deleteBtn = itemView.findViewById(R.id.notlar_rvitem_delete_imgvw);
        }
    }
    /**
     * Binds '&'-separated note records. The fragment builds a fresh adapter with a new list on
     * every load, search or delete instead of notifying this one of changes.
     */
    public class NotlarRvaAdapter extends RecyclerView.Adapter<NotlarViewHolder>{
        List<String> list;

        public NotlarRvaAdapter(List<String> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public NotlarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_notlar_rv_item_layout,
                    parent,false);
            NotlarViewHolder nvh = new NotlarViewHolder(v);
            return nvh;
        }

        @Override
        public void onBindViewHolder(@NonNull NotlarViewHolder holder, int position) {
            // The raw record is stored as the row's tag before it is parsed.
            holder.parentLayout.setTag(list.get(position));
            // Field layout: [0] unique name, [1] display title, [2] work name, [3] epoch
            // milliseconds, plus a search snippet [4] only when there are exactly five fields.
            // Fewer than four fields, or a non-numeric [3], makes this method throw.
            String[] lineItems = list.get(position).split("&");
            // The pattern gives a two-digit day, the full month name, the full weekday name and a
            // four-digit year, in the device's default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM EEEE yyyy",
                    Locale.getDefault());
            long longtimeCode = Long.parseLong(lineItems[3]);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(longtimeCode);
            String notlarDate = formatter.format(calendar.getTime());
            String unqNoteName = lineItems[0];
            String displayNoteName = lineItems[1];
            String noteWorkName = lineItems[2];
            String searchResult;
            if(lineItems.length == 5){
                searchResult = lineItems[4];
            }else{
                searchResult = "";
            }
            // search in notes checkbox seçiliyse arama sonucu görünür yapılıyor
            if(searchInNotesChkBox.isChecked()){
                holder.searchResultTv.setVisibility(View.VISIBLE);
                holder.searchResultTv.setText(searchResult);
            }else{
                holder.searchResultTv.setVisibility(View.GONE);
            }

            holder.tarihTv.setText(getContext().getResources().getString(R.string.notlar_date_field_prefix)+" "+notlarDate);
            holder.workNameTv.setText(getContext().getResources().getString(R.string.notlar_work_name_descrp)+" "+noteWorkName);
            holder.titleTv.setText(displayNoteName);

            // Opening a note passes only its unique name to NotesDialogFragment.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        NotesDialogFragment ndf = new NotesDialogFragment();
                        ndf.uniqueNameRef = unqNoteName;
                        ndf.setStyle(DialogFragment.STYLE_NORMAL,R.style.Style_Settings_DialogFragment_White);
                        ndf.setCancelable(true);

                        FragmentManager fm = MainActivity.getMainActivity().getSupportFragmentManager();
                        ndf.show(fm,"notes_dlg_frg");
                }
            });
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion is offered only for notes whose stored work name equals the current
                    // MainActivity.myWorkName; any other note just gets a warning toast.
                    if(!noteWorkName.equals(MainActivity.myWorkName)){
                        MainActivity.showToast(getResources().getString(
                                R.string.notlar_work_name_not_same_warning),
                                Gravity.TOP,0,300);
                    }else{
                        YesNoDialog yesNoDialog = new YesNoDialog();
                        yesNoDialog.setDialogTitle(
                                MainActivity.getMainActivity().getResources().getString(R.string.favoriler_popup_delete_yes_no_title_text),
                                "'"+displayNoteName+"' "+
                                    MainActivity.getMainActivity().getResources().getString(R.string.favoriler_popup_delete_yes_no_text));
                        yesNoDialog.clickRef = "favorites";
                        yesNoDialog.yesNoDialogListener = new YesNoDialog.YesNoDialogListener() {
                            @Override
                            public void onFinishYesNoDialog(boolean answer) {
                                // On 'yes', the note's temp file and tab entry are removed, its
                                // database row is deleted, the list is reloaded and the tabs file
                                // is saved. The busy flag is cleared after the if, so a 'no'
                                // answer also clears it.
                                if(answer){
                                    MainActivity.isDatabaseInUse = true;
                                    // Only tab entries whose first field is "<unique name>.txt"
                                    // are touched. The database row is also deleted after the
                                    // loop, whether or not a matching tab entry exists.
                                    for(int i=0;i<MainActivity.mainTabsList.size(); i++){
                                        String[] splitItem = MainActivity.mainTabsList.get(i).split("&");
                                        if(splitItem[0].equals(unqNoteName+".txt")){
                                            try{
                                                // The second field of a tab entry is the temp file
                                                // path written when the note was created, so that
                                                // file is deleted before the entry leaves the list.
                                                // An exception here returns at once, which skips the
                                                // reload, the save and the flag reset below.
                                                MyWorksReadWrite.deleteFilesFromInternalStorage(splitItem[1]);
                                                MainActivity.mainTabsList.remove(i);
                                                NotlarDbHelper notlarDbHelper =
                                                        new NotlarDbHelper(MainActivity.getMainActivity().getApplicationContext(),
                                                        "notes_db.db",null, 1);
                                                notlarDbHelper.deleteFromDb(myDatabase,unqNoteName);
                                            }catch (Exception e){
                                                return;
                                            }
                                        }
                                    }
                                    NotlarDbHelper notlarDbHelper =
                                            new NotlarDbHelper(MainActivity.getMainActivity().getApplicationContext(),
                                                    "notes_db.db",null, 1);
                                    notlarDbHelper.deleteFromDb(myDatabase,unqNoteName);
                                    // The list is read again from the database and handed to a new
                                    // adapter, so the deleted row disappears.
                                    notlarList = notlarDbHelper.allNotesList(myDatabase);
                                    notlarRvaAdapter = new NotlarRvaAdapter(notlarList);
                                    notlarRecyclerView.setAdapter(notlarRvaAdapter);

                                    // The tabs file is rewritten from the current list, which is
                                    // shorter when a matching entry was removed, and the selected
                                    // position is reset to 0 before the side-bar refresh.
                                    MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);

                                    SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                                    MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                                }
                                MainActivity.isDatabaseInUse = false;
                            }

                            @Override
                            public void onFinishGetEditText(String newNoteName) {

                            }
                        };
                        yesNoDialog.setCancelable(false);
                        yesNoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.YesNoDialogStyle);
                        FragmentManager fm = MainActivity.getMainActivity().getSupportFragmentManager();
                        yesNoDialog.show(fm, "yesNoDialog");

                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
    /**
     * A LinearLayoutManager whose scrolling can be switched off through isScrollEnabled;
     * onViewCreated builds it vertical and not reversed.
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

        /**
         * Both directions report false while isScrollEnabled is false. Otherwise the base answer
         * applies, so a vertical manager still reports no horizontal scrolling.
         */
        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        /**
         * An IndexOutOfBoundsException thrown by the base layout pass is caught and ignored, so
         * that pass ends without crashing; any other exception still propagates.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
