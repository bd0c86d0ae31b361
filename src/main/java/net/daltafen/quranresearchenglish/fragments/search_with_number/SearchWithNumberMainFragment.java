/*
 * Turns typed sura-and-verse references into a list of "number.verse" keys, finds those keys in a
 * local SQLite table, and opens the hits in a new result tab. Pressing search runs getEntriesList
 * on the UI thread. ListiDatabasedenGetirAsync then scans the table in the background, and its
 * completion callback starts ListeyeMealleriEkleFragmenteYukleAsync, which adds one row per
 * enabled translation. The final callback writes a temp file, records the tab and shows the result
 * fragment. While the user types, a TextWatcher filters a horizontal list of sura suggestions
 * using the word around the cursor and loose patterns from turkishRegexOlustur. The database
 * handle and totalFound are fragment fields shared with the tasks.
 */
package net.daltafen.quranresearchenglish.fragments.search_with_number;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.utils.DropCharactersFilter;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;
import net.daltafen.quranresearchenglish.z_custom_views.YesNoDialogDoNotShowAgain;
import net.daltafen.quranresearchenglish.z_help.HelpDialogFragment;

/**
 * Builds its UI in onViewCreated. The search flow goes through chained callbacks, so each later
 * stage starts only after the one before it has delivered its result on the UI thread.
 */
public class SearchWithNumberMainFragment extends Fragment {

    LinearLayout parentLayout;
    TextView searchBtnTxVw;
    EditText searchEditText;
    /**
     * Opened read-only by the lookup task on first use and kept open for later searches. onDestroy
     * closes it.
     */
    SQLiteDatabase myDatabase;
    ImageView helpBtn;
    RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every text change, each with a click listener for the current
     * editing context.
     */
    SurelerRVAdapter adapter;
    /**
     * Built from MenuArrays.suraNamesNumbersShort split on '~'. Each entry is split on '#': field
     * 0 is used as the sura number, field 1 as the name the patterns match, and field 2 as the
     * highest valid verse number.
     */
    List<String>sureList;
    /**
     * Entries of sureList that match the current word pattern. Rebuilt on each edit that gets past
     * the cursor-range check.
     */
    List<String>newList;
    /**
     * Set by the lookup task's totalFound callback, which runs before onListCompleted. The tab
     * lines built in onListLoaded read it.
     */
    int totalFound = 0;
    private String characters = "~#^|$%&*!\n";
    /**
     * Blocks a typed character found in this set, newline included. A multi-character insert has
     * every character from the set removed. '~', '#' and '&' also separate fields
     * in the strings this class builds and splits.
     */
    private InputFilter filter = new DropCharactersFilter(characters);
    int tempListSize = 0;
    ImageView helpVidBtn;
    @Override
    public void onDestroy() {
        // The handle is left open while MainActivity.isDatabaseInUse is true, so the shared flag
        // must be cleared for this fragment to release it.
        if (!MainActivity.isDatabaseInUse && myDatabase != null) {
            myDatabase.close();
        }
        super.onDestroy();
    }
    private boolean stringNullOrEmpty(String text) {
        if (text == null || text.isEmpty())
            return true;
        else
            return false;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only inflates the layout, without attaching it to the container. All lookups and listeners
     * are set up in onViewCreated, once the view exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_search_with_number,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentLayout = view.findViewById(R.id.sureAyetNo_main_root_llyt);
        helpVidBtn = view.findViewById(R.id.sure_ayet_no_main_search_video_btn);
        // Opens a fixed video link with ACTION_VIEW, restricted to the YouTube app package. If no
        // such app can handle it, startActivity throws, the exception is swallowed, and the click
        // does nothing.
        helpVidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
                    String shareBody = "https://youtu.be/2gbNnTC0kZI";
                    sharingIntent.setData(Uri.parse(shareBody));
                    sharingIntent.setPackage("com.google.android.youtube");
                    startActivity(sharingIntent);
                }catch (Exception e){

                }
            }
        });
        // Takes the part of SettingsParameters._temalarZeminColor before the first '#' as a color
        // resource name and resolves it to an id at run time. That text must name a color resource
        // that exists in this package.
        int resourceId = this.getContext().getResources().getIdentifier(SettingsParameters._temalarZeminColor.split("#")[0],"color",this.getContext().getPackageName());
        parentLayout.setBackgroundColor(ContextCompat.getColor(this.getContext(),resourceId));
        MenuArrays menuArrays =  new MenuArrays();
        // A fresh mutable list, so later filtering never changes the shared MenuArrays string.
        sureList = new ArrayList<>(Arrays.asList(menuArrays.suraNamesNumbersShort.split("~")));
        newList = new ArrayList<>();
        searchBtnTxVw = (TextView) view.findViewById(R.id.sureayetno_main_search_btn_tv);
        searchEditText = (EditText) view.findViewById(R.id.sureayetno_main_search_edittext);
        // Applies the character filter, so '~', '#', '&' and newline cannot enter the query. These
        // characters would otherwise break the '#', '&' and '~' splits used downstream.
        searchEditText.setFilters(new InputFilter[]{ filter });
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Setting only the raw input type changes the keyboard class without touching the view's
        // own line settings. Together with IME_ACTION_DONE, this gives a single Done action.
        searchEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        helpBtn = view.findViewById(R.id.sureayetno_main_search_help_btn_1);
        recyclerView = view.findViewById(R.id.sureayetno_main_search_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.getMainActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The suggestion list shown before any typing. A tap inserts a whole-sura range at the
        // cursor. For example, entry "7#Name#20" inserts "Name.1-20", which getEntriesList later
        // expands into verses 1 to 20.
        adapter = new SurelerRVAdapter(sureList, new SurelerRvClickListener() {
            @Override
            public void onItemClick(String positionText) {
                String aya = positionText.split("#")[2];
                searchEditText.getText().insert(searchEditText.getSelectionStart(), positionText.split("#")[1] + ".1-" + aya );
            }
        });
        recyclerView.setAdapter(adapter);
        searchBtnTxVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Short press-feedback shrink toward a point near the lower right of the button.
                // The search goes ahead whether or not the animation has finished.
                ScaleAnimation anim = new ScaleAnimation(1f, 0.9f,1f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                anim.setDuration(100);
                view.startAnimation(anim);
                String entries = searchEditText.getText().toString();
                // An empty field is ignored with no message.
                if (entries.length() == 0){
                    return;
                }
                // Null means the parse failed somewhere, and the not-found toast is shown. An
                // empty list still goes to the lookup, whose callback then shows the same toast.
                List<String> list = getEntriesList(entries);
                if (list == null){
                    MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                    return;
                }
                // A new task is created on every press because an AsyncTask instance can run only
                // once.
                ListiDatabasedenGetirAsync listiDatabasedenGetirAsync = new ListiDatabasedenGetirAsync();
                listiDatabasedenGetirAsync.setOnFoundListener(new OnFoundListener() {
                    @Override
                    public void totalFound(int found) {
                        totalFound = found;
                    }
                    @Override
                    public void onListCompleted(List<String> listDatabase) {
                        // An empty or null result skips the translation stage and shows the
                        // not-found toast instead.
                        if (listDatabase != null && listDatabase.size() > 0) {
                            ListeyeMealleriEkleFragmenteYukleAsync listeyeMealleriEkleFragmenteYukleAsync = new ListeyeMealleriEkleFragmenteYukleAsync();
                            listeyeMealleriEkleFragmenteYukleAsync.setOnListPopulateListener(new ListPopulateListener() {
                                @Override
                                public void onListLoaded(List<String> finalList) {
                                    String stringResult = "";
                                    // The tab label keeps at most the first 40 characters of the
                                    // query. For example, a 55-character query is cut to
                                    // characters 0 through 39.
                                    if (entries.length() > 40){
                                        stringResult = entries.substring(0,40);
                                    }else {
                                        stringResult = entries;
                                    }
                                    // The temp file name comes from the current time in
                                    // milliseconds, giving each search its own file under
                                    // files/temp.
                                    String tempFilePathName = System.currentTimeMillis() + ".txt";
                                    String tempFilePath = getContext().getFilesDir() + "/temp/" + tempFilePathName;
                                    // Adds a saved-position entry for the new tab, in the form
                                    // path#position, starting at 0.
                                    MainActivity.mainTabsInTabPagesLastPositionList.add(tempFilePath+"#0");
                                    // Fields are joined with '&' in this order: label, result
                                    // type, a blank field, the count twice, the result rows joined
                                    // by tabs, and the file path. This is why the input filter
                                    // blocks '&'.
                                    String tempLine1 = stringResult + "&RESULT_SEARCH_WITH_NUMBER&" + " &" + String.valueOf(totalFound) + "&" + String.valueOf(totalFound) + "&" + TextUtils.join("\t", finalList) + "&" + tempFilePath;
                                    MyWorksReadWrite.writeNewTabToTemp(getContext(), tempFilePathName, tempLine1);
                                    // Builds the in-memory model from the same values written to
                                    // the temp file, so the shown fragment matches what is saved.
                                    ResultDataModel resultDataModel = new ResultDataModel(stringResult, FragmentFactory.ResultFragmentType.RESULT_SEARCH_WITH_NUMBER, "", String.valueOf(totalFound), String.valueOf(totalFound), finalList, tempFilePath);
                                    FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(),MainActivity.getMainActivity().mainFrameLayout,resultDataModel);
                                    // The tab index line is file name, full path, label, type, a
                                    // blank field and count, separated by '&'. It is put at index
                                    // 0 so the newest search heads the list, then the whole list
                                    // is saved to mainTabsList.txt.
                                    String tempLine = tempFilePathName + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + tempFilePathName + "&" + stringResult + "&RESULT_SEARCH_WITH_NUMBER& &" + String.valueOf(totalFound);
                                    MainActivity.mainTabsList.add(0, tempLine);
                                    MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt", MainActivity.mainTabsList);
                                    // Marks position 0, the tab just added, as selected before the
                                    // side bar adapter redraws.
                                    SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                                    MainActivity.mainTabsRvAdapter.notifyDataSetChanged();
                                    SideBarControls.onHandleClick();
                                    // The Handler is created inside onPostExecute, which runs on
                                    // the main thread, so onEmptySpaceClicked runs there 3000 ms
                                    // after onHandleClick.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SideBarControls.onEmptySpaceClicked();
                                        }
                                    }, 3000);
                                }
                            });
                            listeyeMealleriEkleFragmenteYukleAsync.execute(listDatabase);
                        }else {
                             MainActivity.showToast(getResources().getString(R.string.search_field_not_found_toast), Gravity.TOP, 0, 300);
                        }
                    }
                });
                // Starts the lookup and hides the keyboard at once, without waiting for results.
                // The button's window token is enough because it shares the field's window.
                listiDatabasedenGetirAsync.execute(list);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // onTextChanged records where the edit happened and maps the text into charList.
        // afterTextChanged uses that map to find the word under the cursor and rebuild the
        // suggestions. The position fields below are kept between edits.
        searchEditText.addTextChangedListener(new TextWatcher() {
            // Start offset of the latest change. afterTextChanged uses it as the cursor position.
            int clickPos = 0;
            int clickPosNext = 0;
            int oncekiBoslukPos = 0;
            int sonrakiBoslukPos = 0;
            List<String> charList;
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int before, int after) {
            }
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // One element per character, so list index equals text offset. Each space becomes
                // "bosluk#n", numbered from 1, so the word scans can find spaces with
                // contains("bosluk").
                charList = new ArrayList<>();
                char ch[] = sequence.toString().toCharArray();
                for (int i = 0; i < sequence.length(); i++) {
                    // Only index 0 is checked. A leading space is deleted straight away, which
                    // triggers a nested change callback with the shortened text, and this call
                    // returns early.
                    if (i == 0){
                        if (ch[i] == ' '){
                            searchEditText.getText().delete(0,1);
                            return;
                        }
                    }
                }
                int ctr = 1;
                for (int i = 0; i < ch.length; i++){
                    if (ch[i] == ' '){
                        charList.add("bosluk#" + ctr);
                        ctr++;
                    }else{
                        charList.add(String.valueOf(ch[i]));
                    }
                }
                clickPos = start;
                clickPosNext = start+count;
                try {
                    // Warns about two trailing spaces once the text is longer than 4 characters.
                    // The toast is a hint only, because getEntriesList collapses repeated spaces
                    // anyway. Any index error is swallowed.
                    if (searchEditText.getText().length() > 4) {
                        if (sequence.charAt(searchEditText.getText().length() - 1) == ' ' && sequence.charAt(searchEditText.getText().length() - 2) == ' ') {
                            searchEditText.getText().toString();
                            MainActivity.showToast(getResources().getString(R.string.sureayetno_main_space_warning), Gravity.TOP, 0,100);
                        }
                    }
                }catch (Exception e){

                }
            }
            // Kept between edits, so an edit that builds no new pattern reuses the last one. The
            // field starts as null.
            Pattern patt = null;

            // The character range a suggestion tap replaces. The tap handler reads these fields
            // when the tap happens, so they describe the most recent edit.
            int deleteStart = 0;
            int deleteEnd = 0;
            @Override
            public void afterTextChanged(Editable editable) {
//edittext boş ise
                if (editable.length() == 0){
                   // With an empty field the full list comes back, and a tap inserts only "name."
                   // at the cursor so the user can type the verse part.
                   adapter = new SurelerRVAdapter(sureList, new SurelerRvClickListener() {
                       @Override
                       public void onItemClick(String positionText) {
                           try {
                               searchEditText.getText().insert(searchEditText.getSelectionStart(), positionText.split("#")[1] + ".");
                           }catch (Exception e){

                           }
                       }
                   });
                   recyclerView.setAdapter(adapter);
                }
                //imlecin solundaki ilk boşluğu bul
                for (int i = charList.size()-1; i >= 0; i--){
                    // Scans backward for the last space before the cursor, falling back to 0. For
                    // example, in "Abc.1 Def Gh" with the cursor at 7, index 5 holds "bosluk#1",
                    // so oncekiBoslukPos becomes 5.
                    if (charList.get(i).contains("bosluk") && i < clickPos){
                        oncekiBoslukPos = i;
                        break;
                    }
                    if (i == 0){
                        oncekiBoslukPos = 0;
                    }
                }
                //imlecin sağındaki ilk boşluğu bul
                for (int i = oncekiBoslukPos; i < charList.size(); i++){
                    // Scans forward for the first space after the cursor. Every non-space step
                    // sets the end to charList.size(), so the end stays at the text length if none
                    // is found. In the example above, index 9 holds "bosluk#2", so
                    // sonrakiBoslukPos becomes 9.
                    if (charList.get(i).contains("bosluk") && i > clickPos){
                        sonrakiBoslukPos = i;
                        break;
                    }
                    sonrakiBoslukPos = charList.size();
                }
                if (clickPos >= oncekiBoslukPos && clickPos <= sonrakiBoslukPos && editable.length() > 0){
                    try {
                        // When the word is not at the start, it keeps its leading space; " Def" in
                        // the example above. turkishRegexOlustur strips that one space, and the
                        // delete range below starts one character later to leave it in place.
                        String clickPositionWord = editable.toString().subSequence(oncekiBoslukPos, sonrakiBoslukPos).toString();
                        String subByClickPositionWord = editable.toString().subSequence(oncekiBoslukPos, sonrakiBoslukPos).toString();
                        String[] subWord = subByClickPositionWord.split("\\.");
                        // With a dot, only the name before the first dot drives the pattern. The
                        // delete range covers the name and the dot. For " Def.5" at 5, subWord[0]
                        // is " Def" (length 4), so the range is 6 to 10, which is "Def.". At the
                        // start, "Def.5" gives 0 to 4.
                        if (clickPositionWord.contains(".")) {
                            if (subWord.length > 0){
                                if (subWord[0].length() > 0) {
                                    String stringBuilder = turkishRegexOlustur(clickPositionWord.split("\\.")[0]);
                                    patt = Pattern.compile(stringBuilder);
                                } else {
                                    // Nothing before the dot, as in ".5". The pattern is then a
                                    // single space, so only entries containing a space character
                                    // stay in the list.
                                    patt = Pattern.compile(" ");
                                }
                                if (oncekiBoslukPos == 0){
                                    deleteStart = oncekiBoslukPos;
                                    deleteEnd = oncekiBoslukPos + subWord[0].length()+1;
                                }else {
                                    deleteStart = oncekiBoslukPos+1;
                                    deleteEnd = oncekiBoslukPos+1+subWord[0].length();
                                }
                            }
                        } else {
                            // Without a dot, the whole word is the pattern. The delete range ends
                            // at the next space, or at one past the cursor when the found end lies
                            // before the cursor.
                            String stringBuilder = turkishRegexOlustur(clickPositionWord);
                            patt = Pattern.compile(stringBuilder);
                            if (oncekiBoslukPos == 0){
                                deleteStart = oncekiBoslukPos;
                            }else {
                                deleteStart = oncekiBoslukPos+1;
                            }
                            if (sonrakiBoslukPos < clickPos){
                                deleteEnd = oncekiBoslukPos + (clickPos-oncekiBoslukPos)+1;
                            }else {
                                deleteEnd = sonrakiBoslukPos;
                            }
                        }
                    }catch (Exception e){

                    }
                    newList = new ArrayList<>();
                    // find() looks for the pattern anywhere in the whole '#'-joined entry, not
                    // only in the name field. Entries that throw are skipped.
                    for (int i = 0; i < sureList.size(); i++){
                        try {
                            Matcher matcher = patt.matcher(sureList.get(i));
                            boolean found = matcher.find();
                            if (found) {
                                newList.add(sureList.get(i));
                            }
                        }catch (Exception e){

                        }
                    }
                    // A tap replaces the recorded range with "name." and keeps whatever follows,
                    // so "Def.5" becomes "Name.5". Nothing happens when the field is empty.
                    adapter = new SurelerRVAdapter(newList, new SurelerRvClickListener() {
                        @Override
                        public void onItemClick(String positionText) {
                            try {
                                if (searchEditText.getText().length() > 0) {
                                    searchEditText.getText().delete(deleteStart, deleteEnd);
                                    searchEditText.getText().insert(deleteStart, positionText.split("#")[1] + ".");
                                }
                            }catch (Exception e){

                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Shows the help dialog with a fixed title and help text. The dialog can be cancelled, and
        // it is attached to the child fragment manager.
        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation anim = new ScaleAnimation(1f, 0.9f,1f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                anim.setDuration(100);
                view.startAnimation(anim);
                HelpDialogFragment helpDialogFragment = new HelpDialogFragment();
                Bundle args = new Bundle();
                args.putString("title",getActivity().getResources().getString(R.string.help_dialog_title_text));
                args.putString("description", getActivity().getResources().getString(R.string.sureayetno_main_opt_help_text_1));
                helpDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment);
                helpDialogFragment.setCancelable(true);
                helpDialogFragment.setArguments(args);
                helpDialogFragment.show(getChildFragmentManager(),"help");
            }
        });
        // The description dialog shows while the preference "_sureAyetNoDescriptionReferans" is
        // false or missing. The same key is passed to the dialog as dialogReferans, and the yes/no
        // callback does nothing here.
        SharedPreferences sharedPrefs = PreferenceManager.
                getDefaultSharedPreferences(getContext());
        Boolean settings =  sharedPrefs.getBoolean("_sureAyetNoDescriptionReferans", false);
        if (!settings) {
            YesNoDialogDoNotShowAgain yesNoDialogDoNotShowAgain = new YesNoDialogDoNotShowAgain(new YesNoDialogDoNotShowAgain.YesNoDialogListener() {
                @Override
                public void onFinishYesNoDialog(boolean negativeBtn) {
                }
            });
            yesNoDialogDoNotShowAgain.titleString = getString(R.string.tafseer_arama_field_descrp);
            yesNoDialogDoNotShowAgain.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DoNotShowDialogStyle);
            yesNoDialogDoNotShowAgain.dialogReferans = "_sureAyetNoDescriptionReferans";
            yesNoDialogDoNotShowAgain.setCancelable(false);
            yesNoDialogDoNotShowAgain.show(getChildFragmentManager(), "tmmDlg");
        }
    }
    /**
     * Shows one tappable label per '#'-joined entry. The list is stored by reference, not copied.
     * Each label's tag holds the raw entry, so the listener gets all of its fields, not the shown
     * text.
     */
    class SurelerRVAdapter extends RecyclerView.Adapter<SurelerViewHolder>{
        List<String> surelerList;
        SurelerRvClickListener surelerRvClickListener;
        public SurelerRVAdapter(List<String> list, SurelerRvClickListener surelerRvClickListener){
            this.surelerList = list;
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
            String mainTitle = surelerList.get(position);
            String[] title = mainTitle.split("#");
            // Shows fields 0, 1 and 2 as "number-name(count)". For example, "7#Name#20" shows as
            // "7-Name(20)". Every entry needs at least three '#' fields.
            holder.mainTextView.setText(title[0] + "-" + title[1] + "(" +title[2] + ")");
            holder.mainTextView.setTag(surelerList.get(position));
            holder.mainTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScaleAnimation anim = new ScaleAnimation(1f, 0.9f,1f, 0.9f,
                            Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    anim.setDuration(100);
                    view.startAnimation(anim);
                    surelerRvClickListener.onItemClick(view.getTag().toString());
                }
            });
        }

        @Override
        public int getItemCount() {
            return surelerList.size();
        }
    }
    /**
     * Holds the label the adapter fills in and the item's root layout.
     */
    class SurelerViewHolder extends RecyclerView.ViewHolder{
        public TextView mainTextView;
        public LinearLayout parentLayout;
        public SurelerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainTextView = (TextView) itemView.findViewById(R.id.sureayetno_rv_item_title_tv);
            parentLayout = itemView.findViewById(R.id.sureayetno_rv_item_root_layout);
        }
    }
    /**
     * Receives the raw '#'-joined entry stored in the label's tag.
     */
    public interface SurelerRvClickListener{
        public void onItemClick(String title);
    }
    /**
     * Parses free text into verse keys of the form "suraNumber.verse". It returns null for empty
     * input or when any exception occurs during parsing. Tokens that fit none of the six shapes,
     * or name an unknown sura or an out-of-range verse, are dropped silently. The result is sorted
     * and has no duplicates.
     */
    private List<String> getEntriesList(String baseString){
        if (stringNullOrEmpty(baseString)){
            return null;
        }
        // Replaces a dot followed by one to five spaces with one space, longest run first. A
        // trailing dot after a reference is therefore dropped. For example, "Abc.5.  Def.2"
        // becomes "Abc.5 Def.2".
        String string = baseString.replaceAll("[.]     ", " ");
        string = string.replaceAll("[.]    ", " ");
        string = string.replaceAll("[.]   ", " ");
        string = string.replaceAll("[.]  ", " ");
        string = string.replaceAll("[.] ", " ");
        //boşlukları tekleştir
        string = string.replaceAll("     ", " ");
        string = string.replaceAll("    ", " ");
        string = string.replaceAll("   ", " ");
        string = string.replaceAll("  ", " ");

        //baştaki ve sondaki boşluğu silme
        String firstChar = string.substring(0,1);//ilk karakter
        // Removes at most one leading and one trailing space, which is all that can be left after
        // the collapsing above.
        String lastChar = string.substring(string.length()-1,string.length());
        if (firstChar.equals(" ")){
            string = string.substring(1);
        }

        if (lastChar.equals(" ")){
            string = string.substring(0,string.length()-1);
        }

        MenuArrays menuArrays = new MenuArrays();
        // A fresh copy of the sura entries, used to resolve names and numbers and to read each
        // sura's highest valid verse.
        List<String> surelerList = new ArrayList<>(Arrays.asList(menuArrays.suraNamesNumbersShort.split("~")));
        //regexaraligi x1,2,4  < < < < <
        Pattern pattList = Pattern.compile("(?<![.]|[,]|[-])\\b([A-Za-zÂÎÛâîûŞşÇçĞğÜüİı_]+[.]\\d+)([,]{1}[\\d+]{1,3})+\\b(?=\\s|$)|(?!\\W)");
        //regexaraligi x1-3  < < < < <
        Pattern pattRange = Pattern.compile("(?<![.]|[,]|[-])\\b([A-Za-zÂÎÛâîûŞşÇçĞğÜüİı_]+[.]\\d+)[-](\\d+)\\b(?=\\s|$)|(?!\\W)");
        //regexaraligi x5  < < < < <
        Pattern pattSingle = Pattern.compile("(?<![.]|[,]|[-])\\b([A-Za-zÂÎÛâîûŞşÇçĞğÜüİı_]+[.]\\d+)\\b(?=\\s|$)|(?!\\W)");
        //regexaraligi 1.2,4  < < < < <
        Pattern pattNoSureListCommas = Pattern.compile("(?<![.]|[,]|[-])\\b(\\d+[.]\\d+)([,]{1}[\\d+]{1,3})+\\b(?=\\s|$)|(?!\\W)");
        //regexaraligi 1.1-3  < < < < <
        Pattern pattNoSureRange = Pattern.compile("(?<![.]|[,]|[-])(\\d+[.]\\d+)[-](\\d+)\\b(?=\\s|$)|(?!\\W)");
        //regexaraligi 1.5  < < < < <
        Pattern pattNoSureSingle = Pattern.compile("(?<![.]|[,]|[-])(\\d+[.]\\d+)\\b(?=\\s|$)|(?!\\W)");

        // Each space-separated token is tested with matches() against all six patterns, so the
        // whole token must fit one shape. The shapes are name.verse,verse,…; name.from-to; and
        // name.verse, plus the same three with a number instead of a name. A name may use ASCII
        // and listed accented letters and underscores, and each comma part is one to three
        // characters.
        String[] words = string.split(" ");
        List<String> entriesList = new ArrayList<>();
        try {
            for (int i = 0; i < words.length; i++) {
/************************TANIMLAMALAR***********************************************/
                String sureAdi = "";
                // Declared inside the loop, so each token starts with an empty sura number and
                // verse count.
                String ayetSayisi = "";
                Pattern sureAdiPattern;
                String sureNo = "";
/*************************TANIMLAMALAR**********************************************/
//regexaraligi x1,2,4  < < < < <
                Matcher pattListMatch = pattList.matcher(words[i]);
                // List form, like "Name.3,5". The name is turned into a loose pattern and compared
                // with field 1 of every entry using matches(). There is no break, so the last
                // matching entry sets sureNo and ayetSayisi.
                boolean pattListContains = pattListMatch.matches();
                if (pattListContains) {
                    sureAdi = words[i].split("\\.")[0];
                    String turArama = turkishRegexOlustur(sureAdi);
                    sureAdiPattern = Pattern.compile(turArama);
                    for (int pl = 0; pl < surelerList.size(); pl++){
                        Matcher sureAdiListMatchPL = sureAdiPattern.matcher(surelerList.get(pl).split("#")[1]);
                        boolean containsPL = sureAdiListMatchPL.matches();
                        if (containsPL){
                            sureNo = surelerList.get(pl).split("#")[0];
                            ayetSayisi = surelerList.get(pl).split("#")[2];
                        }
                    } //sure adı kontrol döngüsü ve sınırlarında sure bulamadı ise
                    // An unmatched name leaves sureNo empty and the token adds nothing. A number
                    // outside 1 to 114 is also skipped.
                    if (stringNullOrEmpty(sureNo)) {
                    } else if (Integer.parseInt(sureNo) < 1 || Integer.parseInt(sureNo) > 114) {
                    } else { //sure adı listede bulundu ise
                        // Each comma part is checked on its own. With a verse count of 7,
                        // "Name.3,9,5" adds "n.3" and "n.5" and drops 9. Integer.parseInt drops
                        // leading zeros, so "05" adds as 5.
                        String[] ayetNumarasi = words[i].split("\\.")[1].split(",");
                        for (int an = 0; an < ayetNumarasi.length; an++) {//eğer yazılan ayet numarası hatalı ise
                            if (Integer.parseInt(ayetNumarasi[an]) < 1 || Integer.parseInt(ayetNumarasi[an]) > Integer.parseInt(ayetSayisi)) {

                            } else { //ayet numarası doğru ise
                                entriesList.add(sureNo + "." + Integer.parseInt(ayetNumarasi[an]));
                            }
                        }
                    }
                }
//regexaraligi x1-3  < < < < <
                Matcher pattRangeMatch = pattRange.matcher(words[i]);
                boolean pattRangeContains = pattRangeMatch.matches();
                // Range form, like "Name.2-4". If the start is below 1 or the end is above the
                // verse count, the whole range is dropped. With a count of 7 it adds n.2, n.3 and
                // n.4. When the start is greater than the end, the loop adds nothing.
                if (pattRangeContains){
                    sureAdi = words[i].split("\\.")[0];
                    String turArama = turkishRegexOlustur(sureAdi);
                    sureAdiPattern = Pattern.compile(turArama);
                    for (int pl = 0; pl < surelerList.size(); pl++){
                        Matcher sureAdiListMatchPL = sureAdiPattern.matcher(surelerList.get(pl).split("#")[1]);
                        boolean containsPL = sureAdiListMatchPL.matches();
                        if (containsPL){
                            sureNo = surelerList.get(pl).split("#")[0];
                            ayetSayisi = surelerList.get(pl).split("#")[2];
                        }
                    } //sure adı kontrol döngüsü ve sınırlarında sure bulamadı ise
                    if (stringNullOrEmpty(sureNo)) {
                    } else if (Integer.parseInt(sureNo) < 1 || Integer.parseInt(sureNo) > 114) {
                    } else { //sure adı listede bulundu ise
                        String ayetNumarasi = words[i].split("\\.")[1];
                        int a1an = Integer.parseInt(ayetNumarasi.split("-")[0]);
                        int a2an = Integer.parseInt(ayetNumarasi.split("-")[1]);
                        if (a1an < 1 || a2an > Integer.parseInt(ayetSayisi)){
                        }else {
                            for (int ant = a1an; ant <= a2an; ant++){
                                entriesList.add(sureNo + "." + ant);
                            }
                        }
                    } //ayet numarası kontrolü
                } //bu regexte durmanın son yeri
//regexaraligi x5  < < < < <
                Matcher pattSingleMatch = pattSingle.matcher(words[i]);
                boolean pattSingleContains = pattSingleMatch.matches();
                // Single form, like "Name.5". It resolves the name the same way as the list form
                // and adds one key when the verse is between 1 and the verse count.
                if (pattSingleContains){
                    sureAdi = words[i].split("\\.")[0];
                    String sureIsmi = sureAdi;
                    Log.e("ÇIKTI",  "getEntriesList: " + sureAdi);
                    String turArama = turkishRegexOlustur(sureIsmi);
                    sureAdiPattern = Pattern.compile(turArama);
                    for (int pl = 0; pl < surelerList.size(); pl++){
                        Matcher sureAdiListMatchPL = sureAdiPattern.matcher(surelerList.get(pl).split("#")[1]);
                        boolean containsPL = sureAdiListMatchPL.matches();
                        if (containsPL){
                            sureNo = surelerList.get(pl).split("#")[0];
                            ayetSayisi = surelerList.get(pl).split("#")[2];
                        }
                    } //sure adı kontrol döngüsü ve sınırlarında sure bulamadı ise
                    if (stringNullOrEmpty(sureNo)) {
                    } else if (Integer.parseInt(sureNo) < 1 || Integer.parseInt(sureNo) > 114) {
                    } else { //sure adı listede bulundu ise
                        int ayetNum = Integer.parseInt(words[i].split("\\.")[1]);
                        if (ayetNum < 1 || ayetNum > Integer.parseInt(ayetSayisi)){
                        }else {
                            entriesList.add(sureNo + "." + ayetNum);
                        }
                    } //ayet numarası kontrolü
                } //bu regexte durmanın son yeri
//regexaraligi 1.2,4  < < < < <
                Matcher pattNoSureListCommasMatch = pattNoSureListCommas.matcher(words[i]);
                boolean pattNoSureListCommasContains = pattNoSureListCommasMatch.matches();
                // Number form with a list, like "1.2,4". The typed number is compiled as a regex
                // and must fully match field 0 of an entry. The matching entry supplies the
                // canonical number and the verse count.
                if (pattNoSureListCommasContains){
                    String sureIsmi = words[i].split("\\.")[0];
                    sureNo = sureIsmi;
                    Pattern patternRegex = Pattern.compile(sureIsmi);
                    for (int al = 0; al < surelerList.size(); al++){
                        Matcher m = patternRegex.matcher(surelerList.get(al).split("#")[0]);
                        boolean contains = m.matches();
                        if (contains){
                            sureNo = surelerList.get(al).split("#")[0];
                            ayetSayisi = surelerList.get(al).split("#")[2];
                        }
                    } //sure adı kontrol döngüsü ve sınırlarında sure bulamadı ise
                    if (stringNullOrEmpty(sureNo)) {
                        //string null ya da empty ise
                    } else if (Integer.parseInt(sureNo) < 1 || Integer.parseInt(sureNo) > 114) {    //eğer yazılan sure sınıları içinde değilse
                    } else { //sure adı listede bulundu ise
                        String[] ayetNumarasi = words[i].split("\\.")[1].split(",");
                        for (int an = 0; an < ayetNumarasi.length; an++) {
                            if (Integer.parseInt(ayetNumarasi[an]) < 1 || Integer.parseInt(ayetNumarasi[an]) > Integer.parseInt(ayetSayisi)) {//eğer yazılan ayet numarası hatalı ise
                            } else { //ayet numarası doğru ise
                                entriesList.add(sureNo + "." + Integer.parseInt(ayetNumarasi[an]));
                            }
                        }
                    }
                }

//regexaraligi 1.1-3  < < < < <
                Matcher pattNoSureRangeMatch = pattNoSureRange.matcher(words[i]);
                boolean pattNoSureRangeContains = pattNoSureRangeMatch.matches();
                // Number form with a range, like "1.1-3". It resolves the number as above, then
                // checks and expands the range the same way as the named range form.
                if (pattNoSureRangeContains){
                    String sureIsmi = words[i].split("\\.")[0];
                    sureNo = sureIsmi;
                    Pattern patternRegex = Pattern.compile(sureIsmi);
                    for (int al = 0; al < surelerList.size(); al++){
                        Matcher m = patternRegex.matcher(surelerList.get(al).split("#")[0]);
                        boolean contains = m.matches();
                        if (contains){
                            sureNo = surelerList.get(al).split("#")[0];
                            ayetSayisi = surelerList.get(al).split("#")[2];
                        }
                    } //sure adı kontrol döngüsü ve sınırlarında sure bulamadı ise
                    if (stringNullOrEmpty(sureNo)) {
                        //string null ya da empty ise
                    } else if (Integer.parseInt(sureNo) < 1 || Integer.parseInt(sureNo) > 114) {    //eğer yazılan sure sınıları içinde değilse
                    } else { //sure adı listede bulundu ise
                        String ayetNumarasi = words[i].split("\\.")[1];
                        int a1an = Integer.parseInt(ayetNumarasi.split("-")[0]);
                        int a2an = Integer.parseInt(ayetNumarasi.split("-")[1]);
                        if (a1an < 1 || a2an > Integer.parseInt(ayetSayisi)){
                        }else {
                            for (int ant = a1an; ant <= a2an; ant++){
                                entriesList.add(sureNo + "." + ant);
                            }
                        }
                    } //ayet numarası kontrolü
                } //bu regexte durmanın son yeri
//regexaraligi 1.5  < < < < <
                Matcher pattNoSureSingleMatch = pattNoSureSingle.matcher(words[i]);
                boolean pattNoSureSingleContains = pattNoSureSingleMatch.matches();
                // Number form with one verse, like "1.5". One key is added when the verse is
                // within the resolved sura's count.
                if (pattNoSureSingleContains){
                    String sureIsmi = words[i].split("\\.")[0];
                    sureNo = sureIsmi;
                    Pattern patternRegex = Pattern.compile(sureIsmi);
                    for (int al = 0; al < surelerList.size(); al++){
                        Matcher m = patternRegex.matcher(surelerList.get(al).split("#")[0]);
                        boolean contains = m.matches();
                        if (contains){
                            sureNo = surelerList.get(al).split("#")[0];
                            ayetSayisi = surelerList.get(al).split("#")[2];
                        }
                    } //sure adı kontrol döngüsü ve sınırlarında sure bulamadı ise
                    if (stringNullOrEmpty(sureNo)) {
                        //string null ya da empty ise
                    } else if (Integer.parseInt(sureNo) < 1 || Integer.parseInt(sureNo) > 114) {    //eğer yazılan sure sınıları içinde değilse
                    } else { //sure adı listede bulundu ise
                        int ayetNum = Integer.parseInt(words[i].split("\\.")[1]);
                        if (ayetNum < 1 || ayetNum > Integer.parseInt(ayetSayisi)){
                        }else {
                            entriesList.add(sureNo + "." + ayetNum);
                        }
                    } //ayet numarası kontrolü
                } //bu regexte durmanın son yeri
            }
        }catch (Exception e){
            // Any exception, such as an unparsable verse part, throws away every key gathered so
            // far. The caller then shows the not-found toast.
            return null;
        }
        // Sorting puts equal keys next to each other, which the duplicate removal below depends
        // on.
        Collections.sort(entriesList, new AlphanumComparator());
        int i =0;
        // After a removal, i does not move forward, so a run of three equal keys shrinks to one.
        // For example, ["2.1","2.1","2.1","2.3"] becomes ["2.1","2.3"].
        while (i < entriesList.size() -1){
            String str1 = entriesList.get(i).toString();
            String str2 = entriesList.get(i+1).toString();
            if (str1.equals(str2)){
                entriesList.remove(i);
            }else {
                i++;
            }
        }
        return entriesList;
    }
    /**
     * Builds a case-insensitive pattern where each known letter becomes a class of similar
     * letters: a/â, b/p, c/ç, t/d, k/g/ğ, several i forms and u/û/ü. '.' becomes a literal dot and
     * any other character is added as is. For example, "Tin" gives "(?i)[tdTD][iıîİIÎ]n(?i)".
     * Returns null for null or empty input.
     */
    String turkishRegexOlustur(String sureAdi){
        if (stringNullOrEmpty(sureAdi)){
            return null;
        }
        String status = sureAdi;
        String firstChar = status.substring(0,1);//ilk karakter
        // Drops one leading space, such as the one a word keeps when it follows a space in the
        // field.
        if (firstChar.equals(" ")){
            status = status.substring(1);
        }
        char[] sa = status.toCharArray();
        String returnString = "";
        for (int i = 0; i < sa.length; i++){
            if (sa[i] == 'a'){
                returnString = returnString + "[aâAÂ]";
            }else if (sa[i] == 'A'){
                returnString = returnString + "[aâAÂ]";
            }else if (sa[i] == 'â'){
                returnString = returnString + "[aâAÂ]";
            }else if (sa[i] == 'Â'){
                returnString = returnString + "[aâAÂ]";
            }else if (sa[i] == 'b'){
                returnString = returnString +"[bpBP]";
            }else if (sa[i] == 'B'){
                returnString = returnString +"[bpBP]";
            }else if (sa[i] == 'p'){
                returnString = returnString +"[bpBP]";
            }else if (sa[i] == 'P'){
                returnString = returnString +"[bpBP]";
            }else if (sa[i] == 'c'){
                returnString = returnString + "[cçCÇ]";
            }else if (sa[i] == 'C'){
                returnString = returnString + "[cçCÇ]";
            }else if (sa[i] == 'ç'){
                returnString = returnString + "[cçCÇ]";
            }else if (sa[i] == 'Ç'){
                returnString = returnString + "[cçCÇ]";
            }else if (sa[i] == 't'){
                returnString = returnString + "[tdTD]";
            }else if (sa[i] == 'T'){
                returnString = returnString + "[tdTD]";
            }else if (sa[i] == 'd'){
                returnString = returnString + "[tdTD]";
            }else if (sa[i] == 'D'){
                returnString = returnString + "[tdTD]";
            }else if (sa[i] == 'k'){
                returnString = returnString + "[kgğKGĞ]";
            }else if (sa[i] == 'K'){
                returnString = returnString + "[kgğKGĞ]";
            }else if (sa[i] == 'g'){
                returnString = returnString + "[kgğKGĞ]";
            }else if (sa[i] == 'G'){
                returnString = returnString + "[kgğKGĞ]";
            }else if (sa[i] == 'ğ'){
                returnString = returnString + "[kgğKGĞ]";
            }else if (sa[i] == 'Ğ'){
                returnString = returnString + "[kgğKGĞ]";
            }else if (sa[i] == 'i'){
                // The i forms are not symmetric. 'i' and 'I' match wide sets, but 'î', 'Î' and 'ı'
                // map to narrower ones. Because (?i) without UNICODE_CASE folds only ASCII
                // letters, the accented capitals and small letters have to be spelled out inside
                // the classes.
                returnString = returnString + "[iıîİIÎ]";
            }else if (sa[i] == 'İ'){
                returnString = returnString + "[İÎIiî]";
            }else if (sa[i] == 'î'){
                returnString = returnString + "[iî]";
            }else if (sa[i] == 'Î'){
                returnString = returnString + "[İÎ]";
            }else if (sa[i] == 'ı'){
                returnString = returnString + "[ıI]";
            }else if (sa[i] == 'I'){
                returnString = returnString + "[ıIİi]";
            }else if (sa[i] == 'u'){
                returnString = returnString + "[uûüUÛÜ]";
            }else if (sa[i] == 'U'){
                returnString = returnString + "[uûüUÛÜ]";
            }else if (sa[i] == 'û'){
                returnString = returnString + "[uûüUÛÜ]";
            }else if (sa[i] == 'Û'){
                returnString = returnString + "[uûüUÛÜ]";
            }else if (sa[i] == 'ü'){
                returnString = returnString + "[uûüUÛÜ]";
            }else if (sa[i] == 'Ü'){
                returnString = returnString + "[uûüUÛÜ]";
            }else if (sa[i] == '.'){
                returnString = returnString + "[.]";
            }else{
                returnString = returnString + String.valueOf(sa[i]);
            }
        }
        // The leading (?i) makes the whole pattern case-insensitive for ASCII letters.
        String pattString = "(?i)"+returnString+"(?i)";
        return pattString;
    }
    /**
     * Runs once per search. doInBackground opens the database if needed and scans the table for
     * the given keys, and onPostExecute hands the rows to the listener on the UI thread. The
     * counters and the found flag are per instance.
     */
    class ListiDatabasedenGetirAsync extends AsyncTask<List<String>, Void, List<String>> {
        OnFoundListener onFoundListener;
        List<String> list = new ArrayList<>();
        List<String> tempList;
        int newNum = 0;
        int totalFound = 0;
        boolean found = false;
        public void setOnFoundListener(OnFoundListener onFoundListener) {
            this.onFoundListener = onFoundListener;
        }
        @Override
        protected void onPostExecute(List<String> resultList) {
            // The count passed on is the size of the result list. The listener is told the count
            // before it gets the list, and the progress overlay is hidden afterwards if it is
            // showing.
            onFoundListener.totalFound(resultList.size());
            onFoundListener.onListCompleted(resultList);
            if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE)
                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(final Void... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected List<String> doInBackground(List<String>... lists) {
            // Opens a read-only handle when none is open and keeps it in the fragment field for
            // later searches; onDestroy closes it.
            String databasePath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
            if (myDatabase == null || !myDatabase.isOpen()) {
                myDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
            }
            list = lists[0];
            tempList = new ArrayList<>();
            getFromDatabase("");
            return tempList;
        }
        /**
         * Reads every row of the table in one pass while moving through the key list in order. A
         * new key is taken only after the current one has matched, so every key is found only when
         * the keys appear in the same order as the table's rows. With ["1.2","1.5"], the row "1.2"
         * matches and the next row then starts looking for "1.5".
         */
        private String getFromDatabase(String searchString) {
            totalFound = 0;
            Cursor cursor;
            String mealDb = "arabic_harekesiz";
            String sql = "SELECT * FROM main." + mealDb;
            // Column 0 of each row holds the key compared with the parsed entries.
            cursor = myDatabase.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    if (found == false) {
                        if (newNum < list.size()) {
                            searchString = list.get(newNum);
                            newNum++;
                            found = true;
                        }
                    }
                    String ayetNo = cursor.getString(0);
                    cursor.getString(1);
                    cursor.getString(2);
                    // In a do-while, continue jumps to the moveToNext condition, so rows with an
                    // empty key are still passed over.
                    if (stringNullOrEmpty(ayetNo))
                        continue;
                    if (ayetNo.equals(searchString)) {
                        totalFound++;
                        found = false;
                        // Each hit row is cursor position, key, the literal "true", table name and
                        // a fixed label, joined by '#'. The second task keeps only rows whose
                        // field 2 is "true".
                        tempList.add(cursor.getPosition() + "#" + ayetNo + "#" + "true#" + mealDb + "#" + "Arapça Metin");
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
            return null;
        }
    }
    /**
     * The lookup task calls totalFound first and onListCompleted second, both on the UI thread.
     */
    public interface OnFoundListener {
        public void onListCompleted(List<String> list);
        public void totalFound(int totalFound);
    }
    /**
     * Expands each hit into itself followed by one row for each enabled translation setting.
     * Fields 0 to 2 of the hit are copied, and fields 2 and 3 of the setting fill the last two
     * slots. For example, 2 hits with 2 of 3 settings enabled give 6 rows.
     */
    class ListeyeMealleriEkleFragmenteYukleAsync extends AsyncTask<List<String>, Void, List<String>> {
        List<String> tempList = new ArrayList<>();
        ListPopulateListener listPopulateListener;
        public void setOnListPopulateListener(ListPopulateListener listPopulateListener) {
            this.listPopulateListener = listPopulateListener;
        }
        @Override
        protected void onPostExecute(List<String> finalList) {
            listPopulateListener.onListLoaded(finalList);
        }
        @Override
        protected List<String> doInBackground(List<String>... lists) {
            for (int i = 0; i < lists[0].size(); i++){
                // Keeps only rows whose field 2 is "true". Every row the lookup task makes has
                // this value.
                String refStatu = lists[0].get(i).split("#")[2];
                if (refStatu.equals("true")) {
                    tempList.add(lists[0].get(i));
                }
            }
            tempListSize = tempList.size();
            // Settings entries are separated by '~' and split on '#'. Field 9 is the on/off flag,
            // and each entry needs at least ten fields.
            String[] meallerler = SettingsParameters._meallerTo_Display.split("~");
            // Puts a new list in the argument array slot, leaving the caller's list object
            // unchanged.
            lists[0] = new ArrayList<>();
            for (int resultcounter = 0; resultcounter < tempList.size(); resultcounter++) {
                lists[0].add(tempList.get(resultcounter));
                for (int i = 0; i < meallerler.length; i++) {
                    String[] parametreler = meallerler[i].split("#");
                    if (parametreler[9].equals("true")) {
                        lists[0].add(tempList.get(resultcounter).split("#")[0] + "#" + tempList.get(resultcounter).split("#")[1] + "#" + tempList.get(resultcounter).split("#")[2] + "#" + parametreler[2] + "#" + parametreler[3]);
                    }
                }
            }
            // The kept hits have already been copied into the result, so the working list can be
            // emptied.
            tempList.clear();
            return lists[0];
        }
    }
    /**
     * Called on the UI thread with the expanded rows, which become the new tab's content.
     */
    public interface ListPopulateListener {
        public void onListLoaded(List<String> list);
    }
}
