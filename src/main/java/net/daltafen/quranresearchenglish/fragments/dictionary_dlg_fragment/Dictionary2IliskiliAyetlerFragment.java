/*
 * Lists the verses in which a dictionary word occurs and can open them as a new result tab.
 * onViewCreated turns gectigiAyetler, '|'-separated references of the form sure.ayet or
 * sure.ayet.word, into sorted, de-duplicated sure.ayet keys, and ListiDatabasedenGetirAsync maps
 * each key to a row of arabic_harekeli in one pass over the table. DictionaryRVAdapter shows those
 * rows, reloading each verse by its row position and colouring the referenced words red. The
 * button passes the same entries to ListeyeMealleriEkleFragmenteYukleAsync, whose callback adds
 * translation rows, writes a temp tab file, updates MainActivity's shared tab lists and dismisses
 * the dialog.
 */
package net.daltafen.quranresearchenglish.fragments.dictionary_dlg_fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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
import java.util.Collections;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.daltafen.quranresearchenglish.fragments.arabic.ArabicSearchResultPreviewFragment;
import net.daltafen.quranresearchenglish.fragments.show_ayet_oncesi_sonrasi.ShowAyetOncesiSonrasiFragment;
import net.daltafen.quranresearchenglish.fragments.side_bar_menu.SideBarRecyclerViewAdapter;
import net.daltafen.quranresearchenglish.interfaces.FragmentStateInterface;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;
import net.daltafen.quranresearchenglish.utils.MyWorksReadWrite;
import net.daltafen.quranresearchenglish.utils.SideBarControls;

public class Dictionary2IliskiliAyetlerFragment extends Fragment {

    SQLiteDatabase myDatabase;
    RecyclerView recyclerView;

    /**
     * Neither field is assigned in this class, so both must be set before the view is created.
     * Every '|'-separated part of gectigiAyetler needs at least two '.'-separated fields, or the
     * parsing in onViewCreated throws ArrayIndexOutOfBoundsException.
     */
    public String arbWord;
    public String gectigiAyetler;

    FragmentStateInterface fragmentStateInterface;

    TextView ayetlerTitle;

    DictionaryRVAdapter adapter;

    /**
     * sureNamesList holds the "number#name" entries used to title each card. lastAyetList stays
     * null until the database task finishes, and the button's click handler checks it to decide
     * whether to run.
     */
    List<String> sureNamesList;
    List<String> lastAyetList;

    /**
     * Raw references from gectigiAyetler, sorted but with repeats kept; onBindViewHolder reads
     * their third field as the word positions to colour.
     */
    List<String> wordsInAyetList;

    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            new DictionaryParentDialogFragment();
            // getParentFragment() may be null or of another type. A failed cast is swallowed,
            // which leaves fragmentStateInterface null.
            fragmentStateInterface = (DictionaryParentDialogFragment) getParentFragment();
        }catch (ClassCastException e) {}
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Shown each time this page becomes visible, only while the help setting is on, near the
        // top of the screen with a y offset of 300.
        if (isVisibleToUser) {
            if (SettingsParameters._helpBilgilendirmeOnOff) {
                MainActivity.showToast(getResources().getString(R.string.dictionary_ayeti_gormek_icin_tiklayin), Gravity.TOP, 0, 300);
            }
        }
    }

    /**
     * Count of verse rows, not translation rows. It is set in
     * ListeyeMealleriEkleFragmenteYukleAsync.doInBackground and read in that task's onListLoaded
     * callback. AsyncTask runs onPostExecute after doInBackground, so the value is ready by then.
     */
    int tempListSize = 0;

    TextView ayetleriGetirBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.x_dictionary_2_iliskili_ayetler_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_dictionary_2_iliskili_ayetler);
        ayetlerTitle = (TextView) view.findViewById(R.id.dictionary_2_title_tv);
        ayetleriGetirBtn = (TextView) view.findViewById(R.id.dictionary_2_main_search_btn_tv);

        // set Ayetleri Getir Button animation
        ScaleAnimation btnAnimation = new ScaleAnimation(1f, 0.9f, 1f,0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        // Scales to 90% around a pivot at 80% of the width and height. One run plus 12 repeats
        // pulses the button for about 13 seconds after the view appears.
        btnAnimation.setDuration(1000);
        btnAnimation.setRepeatCount(12);
        ayetleriGetirBtn.startAnimation(btnAnimation);

        // Open Ayetleri in Tab
        ayetleriGetirBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation btnAnimationClick = new ScaleAnimation(1f, 0.9f, 1f,0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                btnAnimationClick.setDuration(100);
                view.startAnimation(btnAnimationClick);

                // A fresh task is built on every click because an AsyncTask instance can be
                // executed only once.
                ListeyeMealleriEkleFragmenteYukleAsync listeyeMealleriEkleFragmenteYukleAsync = new ListeyeMealleriEkleFragmenteYukleAsync();
                listeyeMealleriEkleFragmenteYukleAsync.setOnListPopulateListener(new ArabicSearchResultPreviewFragment.ListPopulateListener() {
                    @Override
                    public void onListLoaded(final List<String> finalList) {
                        // 1- Generate timestamp-named .txt and assign to temp tab
                        String randomNumber = String.valueOf(System.currentTimeMillis());
                        // The tab file is named after the current time in milliseconds and lives
                        // under filesDir/temp. The header written into it joins its fields with
                        // '&' and the result entries with tabs, so the '#'-separated entries stay
                        // in one field. tempListSize fills both count fields.
                        String tabFile = randomNumber + ".txt";
                        String tabPageFile = getContext().getFilesDir() + "/temp/" + tabFile;

                        // ilk liste listesine 0 numaralı tab için position ekliyoruz.
                        MainActivity.mainTabsInTabPagesLastPositionList.add(tabPageFile + "#0");
                        // 2- Tab header
                        String tabHeader = arbWord + "&RESULT_DICTIONARY&" + gectigiAyetler + "&" + String.valueOf(tempListSize) + "&" + String.valueOf(tempListSize) + "&" + TextUtils.join("\t", finalList) + "&" + tabPageFile;
                        // 3- write new tab to temp dir
                        MyWorksReadWrite.writeNewTabToTemp(getContext(),tabFile,tabHeader);
                        // 4- Open New Fragment to Screen
                        final ResultDataModel dataModel = new ResultDataModel(arbWord, FragmentFactory.ResultFragmentType.RESULT_DICTIONARY, gectigiAyetler, String.valueOf(tempListSize), String.valueOf(tempListSize), finalList, tabPageFile);
                        FragmentFactory.loadResultFragmentToScreen(MainActivity.getMainActivity(), MainActivity.getMainActivity().mainFrameLayout, dataModel);

                        // 5- add new header to 1st position in list
                        String newTabHeader = tabFile + "&" + MainActivity.getMainActivity().getFilesDir() + "/temp/" + tabFile + "&" + arbWord + "&" + "RESULT_DICTIONARY" + "&" + gectigiAyetler + "&" + String.valueOf(tempListSize);
                        // The sidebar entry has the form
                        // file&path&word&RESULT_DICTIONARY&references&count. It is inserted at
                        // index 0 so the new tab comes first, and the next step rewrites the whole
                        // list to mainTabsList.txt.
                        MainActivity.mainTabsList.add(0,newTabHeader);

                        // 6- apply new tab addition to mainTabsList.txt file
                        MyWorksReadWrite.saveMainTabsListFileAsList(MainActivity.getMainActivity().getApplicationContext(), "mainTabsList.txt",MainActivity.mainTabsList);

                        // 7- Show new tab, Set main tabs last item position to 0
                        SideBarRecyclerViewAdapter.mainTabsItemPosition = 0;
                        // The position must point at index 0 before notifyDataSetChanged, because
                        // that is where the new entry was inserted.
                        MainActivity.mainTabsRvAdapter.notifyDataSetChanged();

                        SideBarControls.onHandleClick();
                        // 8- Slide Sidebar menu close after 3 seconds
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SideBarControls.onEmptySpaceClicked();
                            }
                        }, 3000);

                        // This runs only after the result fragment has been loaded into the main
                        // frame. It closes the whole dictionary dialog through the parent's static
                        // reference.
                        DictionaryParentDialogFragment.getDictionaryFragment.dismiss();
                    }
                });
                // A click before the database task completes only plays the click animation; no
                // tab is created.
                if (lastAyetList == null) {
                    return;
                }
                // The task only reads lastAyetList. Its doInBackground replaces the varargs slot,
                // not the list itself, so the adapter's data stays unchanged.
                listeyeMealleriEkleFragmenteYukleAsync.execute(lastAyetList);
            }
        });

        // read sureNames
        sureNamesList = new ArrayList<>();
        MenuArrays menuArrays = new MenuArrays();
        // In each '~'-separated entry the surah number comes before the first '#' and the name
        // after it, as onBindViewHolder reads them.
        String[] sureNamesListStrArray = menuArrays.sureNamesMushaf.split("~");
        for (int i =0;i < sureNamesListStrArray.length; i++) {
            sureNamesList.add(sureNamesListStrArray[i]);
        }

        wordsInAyetList = new ArrayList<>();
        List<String> ayetlerListList = new ArrayList<>();
        // '|' and '.' are regex metacharacters, hence the escapes. Each reference keeps only its
        // first two fields as the key, for example "2.255.3" becomes "2.255".
        String[] wordsInAyetListStrArray = gectigiAyetler.split("\\|");
        for (int i=0;i < wordsInAyetListStrArray.length;i++) {
            wordsInAyetList.add(wordsInAyetListStrArray[i]);
            ayetlerListList.add(wordsInAyetListStrArray[i].split("\\.")[0] + "." + wordsInAyetListStrArray[i].split("\\.")[1]);
        }
        // ayetlerListList dizisinin sonuna 115.1 ekliyoruz; ayet sayısı hesaplanırken bu eleman sayılmaz
        if (ayetlerListList.size() > 0) {
            // The alphanumeric sort places this extra element after keys with smaller surah
            // numbers. The dedup loop then has a neighbour for the last real key, and
            // iliskiliAyetSayisi subtracts exactly this one element. It is also passed to the
            // database scan as a key.
            ayetlerListList.add("115.1");
        }

        // Sorting puts equal keys next to each other for the dedup loop, and fixes the key order
        // that the single-pass database scan walks through.
        Collections.sort(ayetlerListList,new AlphanumComparator());
        Collections.sort(wordsInAyetList,new AlphanumComparator());

        // tekrar eden ayetleri listeden çıkarıyoruz
        for (int i=0;i < ayetlerListList.size()-1;i++) {
            // Element i is removed when it contains its successor, and i steps back so the same
            // index is checked against its new neighbour. Example: ["2.5","2.5","3.1","115.1"]
            // loses its first "2.5", then compares "2.5" with "3.1" and "3.1" with "115.1",
            // leaving three elements and a count of 2.
            if (ayetlerListList.get(i).contains(ayetlerListList.get(i+1))) {
                ayetlerListList.remove(i);
                i -= 1 ;
            }
        }

        // The verse count subtracts the sentinel. The word count is every reference, so repeats
        // inside one verse each add 1.
        int iliskiliAyetSayisi = ayetlerListList.size()-1;
        int ayetteGectigiKelimeSayisi = wordsInAyetList.size();

        ayetlerTitle.setText(String.valueOf(iliskiliAyetSayisi) + " " + getContext().getResources().getString(R.string.dictionary_ayet_sayisi)  + " " + String.valueOf(ayetteGectigiKelimeSayisi) + " " + getContext().getResources().getString(R.string.dictionary_ayet_sayisi_kez));
        ayetleriGetirBtn.setText(getContext().getResources().getString(R.string.dictionary_ayetleri_sekmede_goster));


        // Set on the main thread before the task starts and cleared in its onPostExecute. The flag
        // is MainActivity's shared static.
        MainActivity.isDatabaseInUse = true;
        ListiDatabasedenGetirAsync listiDatabasedenGetirAsync = new ListiDatabasedenGetirAsync();
        listiDatabasedenGetirAsync.setOnFoundListener(new OnFoundListener() {
            @Override
            public void totalFound(int total) {

            }

            @Override
            public void onListCompleted(List<String> list) {
                // The database entries become both the adapter data and the input for the tab
                // button.
                lastAyetList = new ArrayList<>();
                lastAyetList = list;

                adapter = new DictionaryRVAdapter(list, new DictionaryRvClickListener() {
                    @Override
                    public void onItemClick(String text) {

                    }
                });
                // Layout is attached here because the data only arrives when the task finishes.
                // The custom manager keeps IndexOutOfBoundsException from layout out of the app.
                LinearLayoutManager llManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(llManager);
                recyclerView.setAdapter(adapter);

                // This needs onAttach to have found a DictionaryParentDialogFragment parent;
                // otherwise the field is null here.
                fragmentStateInterface.onComplete();
            }
        });
        listiDatabasedenGetirAsync.execute(ayetlerListList);

    }

    /**
     * Resolves sure.ayet keys to row positions of arabic_harekeli on a background thread. Its
     * fields carry the scan state between loop iterations and are never reset, so one instance
     * serves one execute.
     */
    class ListiDatabasedenGetirAsync extends AsyncTask<List<String>,Void,List<String>>{

        int totalFound = 0;
        OnFoundListener onFoundListener;
        List<String> list = new ArrayList<>();
        int newNum = 0;
        boolean found = false;
        String sqlString = "";
        List<String> tempList;


        public void setOnFoundListener(OnFoundListener onFoundListener) {
            this.onFoundListener = onFoundListener;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            // Both callbacks run on the main thread, totalFound first. The database flag is
            // cleared only after they return.
            onFoundListener.totalFound(list.size());
            onFoundListener.onListCompleted(list);
            MainActivity.isDatabaseInUse = false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {
            // Opens its own read-only connection into the shared myDatabase field and closes it
            // once the scan ends.
            String dbpath =  MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() +"/DB/daltafen_meal_db.db";
            myDatabase = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READONLY);

            MainActivity.isDatabaseInUse = true;

            list = lists[0];
            tempList = new ArrayList<>();

            getFromDatabase("");
            myDatabase.close();

            return tempList;
        }

        /**
         * Walks every row once while stepping through the keys in list order. found == true means
         * a key is waiting for its row; on a match an entry is added and the next key is taken on
         * the following row. Keys must therefore occur in the same order as the rows, and a key
         * that no row matches holds the scan, so later keys are never looked for. Example: keys
         * ["1.1","1.3"] over rows 1.1, 1.2, 1.3 yield positions 0 and 2. key is overwritten and
         * null is always returned.
         */
        private String getFromDatabase(String key) {
            totalFound = 0;
            sqlString = "SELECT * FROM main.arabic_harekeli";
            @SuppressLint("Recycle") Cursor cursor = myDatabase.rawQuery(sqlString, null);
            if(cursor!=null) {
                cursor.moveToFirst();
                while (true) {
                    // newNum counts the keys consumed. Once it reaches list.size(), the remaining
                    // rows are still read but no new key is taken.
                    if (!found && newNum < list.size()) {
                        key = list.get(newNum).split("\\.")[0] + "." + list.get(newNum).split("\\.")[1];
                        newNum += 1;
                        found = true;
                    }

                    String id = cursor.getString(0);
                    String content_ay = cursor.getString(1);
                    String content_ay_divided = cursor.getString(2);

                    if (!stringNullOrEmpty(id)) {
                        if (id.equals(key)) {
                            totalFound += 1;
                            found = false;
                            // The cursor position is stored so the adapter can reload this row
                            // with moveToPosition. The "true" field is what
                            // ListeyeMealleriEkleFragmenteYukleAsync filters on.
                            tempList.add(cursor.getPosition() + "#" + id + "#" + "true" + "#" + "arabic_harekeli" + "#" + "Arapça Metin");
                        }
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                cursor.close();
            }
            return null;
        }
    }


    /**
     * Adapter over the database entries. Every bind opens the database again to fetch that verse's
     * text.
     */
    class DictionaryRVAdapter extends RecyclerView.Adapter<DictionaryViewHolder> {
        List<String> shortAyetList;
        DictionaryRvClickListener dictionaryRvClickListener;

        public DictionaryRVAdapter(List<String> list, DictionaryRvClickListener dictionaryRvClickListener) {
            this.shortAyetList = list;
            this.dictionaryRvClickListener = dictionaryRvClickListener;
        }

        @NonNull
        @Override
        public DictionaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_dictionary_2_rv_item, parent, false);
            return new DictionaryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DictionaryViewHolder holder, int position) {

            // Field 0 is the row position from the scan and field 1 is the sure.ayet id. Both
            // arrays hold the same split.
            String[] shortAyetListArray = shortAyetList.get(position).split("#");
            String[] mainTextArray = shortAyetList.get(position).split("#");

            String arabicText = getArabicTextFromDatabase(Integer.parseInt(shortAyetListArray[0]));

            List<String> wordNumsList = new ArrayList<>();

            // Find shown ayet and get which numbers words matched
            for (int i=0;i < wordsInAyetList.size();i++ ) {
                // Only three-part references whose sure.ayet equals this row's id add a word
                // number. Two-part references name the whole verse and colour nothing.
                if ((wordsInAyetList.get(i).split("\\.")[0] + "." + wordsInAyetList.get(i).split("\\.")[1]).equals(mainTextArray[1])) {
                    if (wordsInAyetList.get(i).split("\\.").length == 3) { // bazı ayetlerde sadece 2 (uuu.xxxx) veya 3 parça olabiliyor (uuu.xxxx.x)
                        // suredeki kacinci kelimenin alakalandigiyla ilgileniyoruz
                        String urlWordNum = wordsInAyetList.get(i).split("\\.")[2];
                        wordNumsList.add(urlWordNum);
                    }
                }
            }

            // apply red color to matched words in dictionary row
            SpannableString spannableString = new SpannableString(arabicText);
            // Words are split on single spaces and found with indexOf starting after the previous
            // word, so a repeated word maps to its own occurrence. Word i is coloured when i+1 is
            // in wordNumsList, and that number is removed. Example: "w1 w2 w3 ﴿..﴾" with ["2"]
            // colours "w2" from its start index to its end. The appended verse marker counts as
            // the last word, and every entry must parse as an int.
            String[] ayetWords = arabicText.split(" ");
            int startPos = 0;
            boolean colorApplied = false;
            for (int i=0;i < ayetWords.length;i++) {
                int indexOfStart = arabicText.indexOf(ayetWords[i],startPos);
                startPos = indexOfStart + ayetWords[i].length();
                // wordNums int list must contains position to be applied color. If not continue like nothing happened
                for (int a=0;a < wordNumsList.size();a++) {
                    if (Integer.parseInt(wordNumsList.get(a)) == i+1) {
                        wordNumsList.remove(a);
                        colorApplied = true;
                        break;
                    }
                }
                if (colorApplied) {
                    spannableString.setSpan(new ForegroundColorSpan(MainActivity.getMainActivity().getResources().getColor(R.color.textRed)), indexOfStart, startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    colorApplied = false;
                }
            }
            holder.mainTextView.setText(spannableString, TextView.BufferType.SPANNABLE);

            // this tag is passed to ShowAyetOncesiSonrasiFragment on click
            holder.mainTextView.setTag(shortAyetList.get(position));

            // find sure name from sureNamesList via sure number and show it on title textview
            for (int i=0;i < sureNamesList.size();i++) {
                // The first entry whose number matches gives "name ayetNumber". If none matches,
                // setText is not called and the recycled holder keeps its old title.
                if (mainTextArray[1].split("\\.")[0].equals(sureNamesList.get(i).split("#")[0])) {
                    String stringTitle = sureNamesList.get(i).split("#")[1] + " " + mainTextArray[1].split("\\.")[1];
                    holder.titleTextView.setText(stringTitle);
                    break;
                }
            }


            // Arapça karta tıklayınca ayet öncesi ve sonrasının gösterildiği başka dialog açılacak
            holder.mainTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScaleAnimation cardClickAnimation = new ScaleAnimation(1f, 0.9f, 1f,0.9f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                    cardClickAnimation.setDuration(100);
                    view.startAnimation(cardClickAnimation);

                    // The dialog goes to MainActivity's fragment manager. It receives the full
                    // entry through the view tag and the raw references string.
                    ShowAyetOncesiSonrasiFragment showAyetOncesiSonrasiFragment = new ShowAyetOncesiSonrasiFragment();
                    showAyetOncesiSonrasiFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Style_Settings_DialogFragment_White);
                    Bundle bundle = new Bundle();
                    bundle.putString("iconRef","sozluk");
                    bundle.putString("tabRef","iliskiliAyetler");
                    bundle.putString("itemTag",holder.mainTextView.getTag().toString());
                    bundle.putString("gectigiAyetler",gectigiAyetler);
                    showAyetOncesiSonrasiFragment.setArguments(bundle);
                    showAyetOncesiSonrasiFragment.setCancelable(true);
                    showAyetOncesiSonrasiFragment.show(MainActivity.getMainActivity().getSupportFragmentManager(),"sozlukShowAyet");

                }
            });

        }

        /**
         * Runs a full-table query on a new connection and jumps to the given row index. If the
         * index is out of range, moveToPosition leaves the cursor before the first row or after
         * the last, the next loop check breaks, and null is returned. Only a non-empty id at that
         * row produces text.
         */
        private String getArabicTextFromDatabase(int position) {
            String dbpath =  MainActivity.getMainActivity().getFilesDir().getAbsolutePath() +"/DB/daltafen_meal_db.db";
            SQLiteDatabase myDatabase = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READONLY);

            String tableName = "main.arabic_harekeli";
            String sqlString = "SELECT * FROM " + tableName;
            @SuppressLint("Recycle") Cursor cursor = myDatabase.rawQuery(sqlString, null);
            if(cursor!=null) {
                cursor.moveToFirst();
                while (true) {
                    if (cursor.isAfterLast()) {
                        break;
                    }else {
                        if (cursor.isBeforeFirst()) {
                            break;
                        }
                    }
                    // list position goto
                    cursor.moveToPosition(position);
                    String str1 = cursor.getString(0);
                    String str2 = cursor.getString(1);
                    String str3 = cursor.getString(2);

                    if (cursor.getPosition() == position) {
                        if (!stringNullOrEmpty(str1)) {
                            cursor.close();
                            myDatabase.close();

                            String ayetIsimleri = str2.replace("(", "").replace(")","");

                            String ayetimBiSeyler = "\ufd3f" + ayetIsimleri.split("-")[1] + "-" +  ayetIsimleri.split("-")[0] + "\ufd3e";
                            return str3 + " " + ayetimBiSeyler;
                        }
                    }
                }
            }
            myDatabase.close();
            return null;
        }

        @Override
        public int getItemCount() {
            return shortAyetList.size();
        }
    }

    /**
     * True for null or "". A string of only spaces counts as content.
     */
    private boolean stringNullOrEmpty(String s) {
        boolean val = false;
        if(s == null || s.isEmpty()) {
            val = true;
        }
        return val ;
    }


    /**
     * Applies the font, size and colour settings once per created holder. Each setting string uses
     * its value before the first '#', and sizes must parse as integers.
     */
    class DictionaryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;
        public TextView mainTextView;
        public LinearLayout parentLayout;

        public DictionaryViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.dictionary_rv_item_title_tv);
            mainTextView = (TextView) itemView.findViewById(R.id.dictionary_rv_item_maintext_tv);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.dictionary_rv_item_parent_layout);

            String fontName = SettingsParameters._turkishFontName.split("#")[0];
            Typeface typeface ;

            // Names containing "system" are loaded as file paths, all others from the app's
            // assets.
            if (!fontName.contains("system")) {
                typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), fontName);
            }else {
                typeface = Typeface.createFromFile(fontName);
            }

            // sure isimleri
            String fontSize = SettingsParameters._turkishFontSize.split("#")[0];
            String colorNameTur = SettingsParameters._turkishFontColor.split("#")[0] ;
            itemView.getContext().getResources().getIdentifier(colorNameTur, "color", itemView.getContext().getPackageName());
            titleTextView.setTypeface(typeface);
            titleTextView.setTextSize(Integer.parseInt(fontSize));

            // ayet
            String arbfontName = SettingsParameters._arabicFontName.split("#")[0];
            Typeface arbTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(), arbfontName);

            String arbfontSize = SettingsParameters._arabicFontSize.split("#")[0];


            String arbcolorName = SettingsParameters._arabicFontColor.split("#")[0];
            // getIdentifier returns 0 when no colour resource has that name, and
            // ContextCompat.getColor then throws Resources.NotFoundException. The setting must
            // therefore name an existing colour.
            int arbColor = itemView.getContext().getResources().getIdentifier(arbcolorName, "color", itemView.getContext().getPackageName());

            mainTextView.setTypeface(arbTypeface);
            mainTextView.setTextSize(Integer.parseInt(arbfontSize));
            mainTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), arbColor));

        }
    }

    public interface DictionaryRvClickListener {
        void onItemClick(String text);
    }

    /**
     * LinearLayoutManager whose scrolling in both directions can be switched off with
     * setScrollEnabled. Scrolling starts enabled.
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
                // ignore IndexOutOfBoundsException thrown by RecyclerView
            }
        }
    }


    /**
     * Callbacks of ListiDatabasedenGetirAsync, delivered on the main thread.
     */
    public interface OnFoundListener {
        void onListCompleted(List<String> list);
        void totalFound(int total);
    }


    /**
     * Expands verse entries into the list shown in a result tab, adding one row per enabled
     * translation after each verse.
     */
    class ListeyeMealleriEkleFragmenteYukleAsync extends AsyncTask<List<String>,Void,List<String>>{
        List<String> tempList = new ArrayList<>();
        ArabicSearchResultPreviewFragment.ListPopulateListener listPopulateListener;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public void setOnListPopulateListener(ArabicSearchResultPreviewFragment.ListPopulateListener listPopulateListener) {
            this.listPopulateListener = listPopulateListener;
        }

        @Override
        protected void onPostExecute(List<String> stringList) {
            listPopulateListener.onListLoaded(stringList);
            MainActivity.isDatabaseInUse = false;
        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {

            // sadece işaretli meallere bakıyoruz.
            for (int i=0;i < lists[0].size();i++) {
                // Keeps entries whose third field is "true". Every entry built by
                // ListiDatabasedenGetirAsync carries "true", so all of them pass.
                if (lists[0].get(i).split("#")[2].equals("true")) {
                    tempList.add(lists[0].get(i));
                }
            }

            tempListSize = tempList.size();

            // Önce ayetleri döngüsel ekliyoruz. Bu döngü içerisinde de sadece true olan meallerimizi ekliyoruz.
            String[] meallerToDisplay = SettingsParameters._meallerTo_Display.split("~");
            // Replaces only the varargs slot, so the caller's list is untouched and the new list
            // is what gets returned.
            lists[0] = new ArrayList<>();

            for (int i=0;i < tempList.size();i++) {
                lists[0].add(tempList.get(i));
                for (int a=0; a< meallerToDisplay.length;a++) {
                    String[] meallerToDisplayAyeti = meallerToDisplay[a].split("#");
                    // Field 9 equal to "true" enables a translation, and its fields 2 and 3 become
                    // the last two fields of its row. Example: 2 verses and 3 enabled translations
                    // give 2 × (1 + 3) = 8 rows, each verse followed by its translations, while
                    // tempListSize stays 2.
                    if (meallerToDisplayAyeti[9].equals("true")) {
                        lists[0].add(tempList.get(i).split("#")[0] + "#" + tempList.get(i).split("#")[1] + "#" + tempList.get(i).split("#")[2] + "#" + meallerToDisplayAyeti[2] + "#" + meallerToDisplayAyeti[3]);
                    }
                }
            }

            // Only the working copy is cleared; the returned list keeps every row.
            tempList.clear();
            return lists[0];
        }
    }

}
