/*
 * Looks up one key, taken from the itemTag argument, in a read-only SQLite database and shows a
 * title plus a list made of the Arabic text row followed by one row per translation table enabled
 * in SettingsParameters._meallerTo_Display. Data passes through two chained AsyncTasks:
 * ListiDatabasedenGetirAsync scans arabic_harekesiz and records the cursor position of each match,
 * then ListeyeMealleriEkleAsync expands each match into one entry per enabled table. The second
 * task's callback then installs ShowAyetRVAdapter. Entries are '#'-joined strings of position,
 * key, flag, table name and label, and the adapter re-reads the row at that position from the
 * named table while binding. Word indices passed in gectigiAyetler are coloured red in the Arabic
 * text.
 */
package net.daltafen.quranresearchenglish.fragments.show_ayet_oncesi_sonrasi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.daltafen.quranresearchenglish.R;
import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.menus.MenuArrays;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class ShowAyetOncesiSonrasiPagesFragment extends Fragment {

    LinearLayout rootLayout;
    /**
     * Keys to search in arabic_harekesiz; onViewCreated adds at most one key, and adds none for
     * any tabRef other than the four it handles.
     */
    List<String> ayetNolariList;
    /**
     * Entries of the form 'a.b' or 'a.b.c', where c is a 1-based word index to colour red in the
     * Arabic text of key 'a.b'; read in onBindViewHolder.
     */
    List<String> wordsInAyetList = new ArrayList<>();

    TextView ayetTitleTv;

    /**
     * Each entry is 'number#name'; onCreate replaces it with sureNamesMushaf split on '~'.
     */
    String[] sureNamesArr = new String[]{""};

    String tabRef;
    String itemTag;

    ShowAyetRVAdapter adapter;

    SQLiteDatabase myDatabase;

    RecyclerView recyclerView;

    String gectigiAyetler;

    public ShowAyetOncesiSonrasiPagesFragment() {

    }

    /**
     * True for null or empty; used for arguments, cursor columns and translation text alike.
     */
    private boolean stringNullOrEmpty(String searchResult) {
        boolean nullOrEmpty = false;
        if (searchResult == null || searchResult.isEmpty()) {
            nullOrEmpty = true;
        }
        return nullOrEmpty;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ayetNolariList = new ArrayList<>();

        // getArguments() must be non-null here, and itemTag and tabRef must be present, because
        // onViewCreated splits and compares them without null checks.
        Bundle bundle = getArguments();
        tabRef = bundle.getString("tabRef");
        itemTag = bundle.getString("itemTag");
        gectigiAyetler = bundle.getString("gectigiAyetler");

        String[] sureNoAyetNo = new String[]{""};
        // wordsInAyetList is filled only when gectigiAyetler has text, and each "|"-separated
        // part becomes one entry.
        if(!stringNullOrEmpty(gectigiAyetler)) {
            // split takes a regex, so the pipe is escaped; 'x|y' gives two entries.
            sureNoAyetNo = gectigiAyetler.split("\\|");
            wordsInAyetList = new ArrayList<>();
            for (int i = 0; i < sureNoAyetNo.length; i++) {
                wordsInAyetList.add(sureNoAyetNo[i]);
            }
         }

        MenuArrays menuArrays = new MenuArrays();
        sureNamesArr = menuArrays.sureNamesMushaf.split("~");


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_show_ayet_dialog_fragment_pages, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerview_dictionary_show_ayet);
        rootLayout = view.findViewById(R.id.dictionary_show_ayet_rv_linearLayout);

        ayetTitleTv = view.findViewById(R.id.show_ayet_title_tv);

        // Builds the title from the second '#' field of itemTag, shaped 'X.Y': the sureNamesArr
        // entry whose part before '#' equals X supplies the name, and '.Y' is appended. For
        // itemTag 'k#2.255' and entry '2#Name' the title is 'Name.255'. There is no break, so the
        // last matching entry wins, and with no match the title stays empty.
        String tempSure = "";
        String[] sureAyetNo = itemTag.split("#");
        for (int i = 0; i < sureNamesArr.length; i++) {
            if (sureAyetNo[1].split("\\.")[0].equals(sureNamesArr[i].split("#")[0])) {
                tempSure = sureNamesArr[i].split("#")[1];
                tempSure += "." + sureAyetNo[1].split("\\.")[1];
            }
        }

        ayetTitleTv.setText(tempSure);

        // All four accepted tabRef values add the same key; any other value leaves ayetNolariList
        // empty, so the scan matches nothing and the list shows no rows.
        if (tabRef.equals("iliskiliAyetler")) {
            ayetNolariList.add(itemTag.split("#")[1]);
        } else if (tabRef.equals("kackez")) {
            ayetNolariList.add(itemTag.split("#")[1]);
        } else if (tabRef.equals("fihrist")) {
            ayetNolariList.add(itemTag.split("#")[1]);
        } else if (tabRef.equals("diger")) {
            ayetNolariList.add(itemTag.split("#")[1]);
        }

        // The second task starts only from the first one's onListCompleted callback, so the
        // adapter is built after both background passes finish.
        ShowAyetOncesiSonrasiPagesFragment.ListiDatabasedenGetirAsync listiDatabasedenGetirAsync = new ShowAyetOncesiSonrasiPagesFragment.ListiDatabasedenGetirAsync();
        listiDatabasedenGetirAsync.setOnFoundListener(new ShowAyetOncesiSonrasiPagesFragment.OnFoundListener() {
            @Override
            public void totalFound(int totalFound) {

            }

            @Override
            public void onListCompleted(List<String> returnedList) {

                ListeyeMealleriEkleAsync listeyeMealleriEkleAsync = new ListeyeMealleriEkleAsync();
                listeyeMealleriEkleAsync.setOnListPopulateListener(new ListPopulateListener() {
                    @Override
                    public void onListLoaded(List<String> returnedList2) {

                        // Runs on the UI thread from onPostExecute; adapter and layout manager are
                        // created fresh with the final list.
                        adapter = new ShowAyetRVAdapter(returnedList2);
                        recyclerView.setAdapter(adapter);
                        ShowAyetOncesiSonrasiPagesFragment.CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(),
                                RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(linearLayoutManager);

                    }
                });
                listeyeMealleriEkleAsync.execute(returnedList);
            }
        });
        listiDatabasedenGetirAsync.execute(ayetNolariList);


    }


    /**
     * Callbacks of ListiDatabasedenGetirAsync, both called from its onPostExecute with totalFound
     * first.
     */
    public interface OnFoundListener {
        void totalFound(int totalFound);
        void onListCompleted(List<String> returnedList);
    }

    public interface ListPopulateListener {
        void onListLoaded(List<String> returnedList);
    }

    /**
     * Turns each matched entry into the Arabic row followed by one row per enabled translation
     * table.
     */
    class ListeyeMealleriEkleAsync extends android.os.AsyncTask<List<String>, Void, List<String>> {

        ListPopulateListener listPopulateListener;
        List<String> tempList = new ArrayList<>();

        @SuppressLint("WrongThread")
        @Override
        protected List<String> doInBackground(List<String>... lists) {


            for (int i = 0; i < lists[0].size(); i++) {
                // Keeps only entries whose third '#' field is 'true'; ListiDatabasedenGetirAsync
                // writes 'true' in every entry it builds.
                if(lists[0].get(i).split("#")[2].equals("true")) {
                    tempList.add(lists[0].get(i));
                }
            }

            // Written on the background thread into the fragment field tempListSize.
            tempListSize = tempList.size();

            // Each '~'-separated setting is split on '#': field 9 equal to 'true' enables it,
            // field 2 becomes the table name read by getOtherTextsFromDatabase, and field 3
            // becomes the label shown above the text. A setting needs at least ten fields or
            // indexing [9] throws.
            String tempMeal = SettingsParameters._meallerTo_Display;
            String[] tempMealArr = tempMeal.split("~");

            // A fresh list is built, so the caller's list is left unchanged. Example: kept entry
            // '40#2.255#true#arabic_harekesiz#L0' with two enabled settings gives three entries:
            // itself, then '40#2.255#true#T1#L1' and '40#2.255#true#T2#L2', each keeping the
            // position and key.
            lists[0] = new ArrayList<>();
            for (int i=0; i < tempList.size(); i++) {

                lists[0].add(tempList.get(i));

                for (int j = 0; j < tempMealArr.length; j++) {
                    String[] mealArr = tempMealArr[j].split("#");
                    if (mealArr[9].equals("true")) {
                        lists[0].add(tempList.get(i).split("#")[0] + "#" +
                                tempList.get(i).split("#")[1]+ "#" +
                                tempList.get(i).split("#")[2]+ "#" +
                                mealArr[2] + "#" +
                                mealArr[3]);
                    }
                }
            }

            // Clearing tempList does not touch the returned list, which is a separate object.
            tempList.clear();
            return lists[0];
        }



        @Override
        protected void onPostExecute(List<String> strings) {
            // Runs on the UI thread; the listener must be set before execute, or this throws
            // NullPointerException.
            listPopulateListener.onListLoaded(strings);
        }

        public void setOnListPopulateListener(ListPopulateListener listPopulateListener) {
            this.listPopulateListener = listPopulateListener;
        }
    }

    int tempListSize = 0;

    /**
     * Scans arabic_harekesiz for the keys in the given list and returns one entry per matched row.
     */
    public class ListiDatabasedenGetirAsync extends android.os.AsyncTask<List<String>, Void, List<String>> {

        ShowAyetOncesiSonrasiPagesFragment.OnFoundListener onFoundListener;
        int totalFound = 0;
        List<String> list = new ArrayList<>();
        /**
         * newNum and found carry over from row to row: newNum is the index of the next key to
         * load, and found says a key is loaded and not yet matched.
         */
        int newNum = 0;
        boolean found = false;
        String sqlString = "";

        @SuppressLint("WrongThread")
        @Override
        protected List<String> doInBackground(List<String>... lists) {

            // Opens files/DB/daltafen_meal_db.db read-only and keeps it in myDatabase for the query
            // in getFromDatabase.
            String myPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";

            // Opened read-only on the background thread; the handle is shared through the fragment
            // field myDatabase and closed once the scan ends.
            final SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            myDatabase = db;

            list = lists[0];
            tempList = new ArrayList<>();

            getFromDatabase("");
            db.close();

            return tempList;
        }

        /**
         * Matches collected by getFromDatabase; separate from the tempList of
         * ListeyeMealleriEkleAsync.
         */
        List<String> tempList;
        /**
         * Walks every row of arabic_harekesiz once, comparing column 0 with the current key. Keys
         * are taken in list order, and the next one is loaded only on the row after a match, so a
         * key whose row comes before the previous key's row is never found. The searchResult
         * argument is only a starting value, and the return value is always null.
         */
        private String getFromDatabase(String searchResult) {

            totalFound = 0;
            sqlString = "SELECT * FROM main.arabic_harekesiz";
            Cursor result = myDatabase.rawQuery(sqlString, null);
            if (result != null) {
                result.moveToFirst();
                // The do-while reads the current row before calling moveToNext, so each row, the
                // first included, is visited once.
                do {

                    if(!found) {
                        if(newNum < list.size()) {
                            searchResult = list.get(newNum);
                            newNum++;
                            found = true;
                        }
                    }

                    String newSearchTerm = result.getString(0);
                    String yazar = result.getString(1);
                    String mealSatiri = result.getString(2);

                    // A row matches when its non-empty column 0 equals the loaded key; clearing
                    // found makes the next row load the following key.
                    if (!stringNullOrEmpty(newSearchTerm) && newSearchTerm.equals(searchResult)) {
                        totalFound++;
                        found = false;
                        // getPosition() is the 0-based row index in this query, which the adapter
                        // later passes to moveToPosition on other tables. Example: a match on the
                        // 41st row gives '40#<key>#true#arabic_harekesiz#...'.
                        tempList.add(result.getPosition() + "#" + newSearchTerm + "#" + "true" + "#" + "arabic_harekesiz" + "#" + "Arapça Metin");
                    }

                } while (result.moveToNext());

                result.close();
            }

            return null;
        }

        public void setOnFoundListener(ShowAyetOncesiSonrasiPagesFragment.OnFoundListener onFoundListener) {
            this.onFoundListener = onFoundListener;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            // totalFound is called before onListCompleted, so a listener sees the count first;
            // both run on the UI thread.
            onFoundListener.totalFound(strings.size());
            onFoundListener.onListCompleted(strings);
            // Hides the shared progress overlay on MainActivity only while it is still visible.
            if ( MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
                MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Holds a row's three text views and applies fonts, sizes and colours from SettingsParameters
     * once per created holder.
     */
    public class ShowAyetViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public TextView sureAyetNoTextView;
        public TextView arabicTextView;
        public TextView turkishTextView;

        public ShowAyetViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.dictionary_show_ayet_rv_item_root_layout);

            String sureAyetTextFontSize = "";
            String sureAyetTextFontColor = "";
            String sureAyetTextFontLocation = "";
            Typeface externalFont;
            sureAyetNoTextView = itemView.findViewById(R.id.dictionary_show_ayet_sureayetno_tv);
            // Each font setting is '#'-joined and only its first field is used; a location
            // containing 'system' is loaded as a file path, and any other is read from the app's
            // assets. The label view gets only this typeface.
            sureAyetTextFontLocation = SettingsParameters._turkishFontName.split("#")[0];
            if(sureAyetTextFontLocation.contains("system")) {
                externalFont = Typeface.createFromFile(sureAyetTextFontLocation);
            } else {
                externalFont = Typeface.createFromAsset(itemView.getContext().getAssets(), sureAyetTextFontLocation);
            }
            sureAyetTextFontSize = SettingsParameters._turkishFontSize.split("#")[0];
            sureAyetTextFontColor = SettingsParameters._turkishFontColor.split("#")[0];
            int whichColor = itemView.getContext().getResources().getIdentifier(sureAyetTextFontColor, "color", itemView.getContext().getPackageName());
            sureAyetNoTextView.setTypeface(externalFont);

            String arabicTextFontSize = "";
            String arabicTextFontColor = "";
            String arabicTextFontLocation = "";
            arabicTextView = itemView.findViewById(R.id.dictionary_show_ayet_arabic_tv);
            arabicTextFontLocation = SettingsParameters._arabicFontName.split("#")[0];
            // The Arabic font is always read from assets, with no file-path branch.
            externalFont = Typeface.createFromAsset(itemView.getContext().getAssets(), arabicTextFontLocation);
            arabicTextFontSize = SettingsParameters._arabicFontSize.split("#")[0];
            arabicTextFontColor = SettingsParameters._arabicFontColor.split("#")[0];
            // Colour settings are resource names resolved at runtime; a name that is not a colour
            // resource gives id 0, and ContextCompat.getColor then throws.
            whichColor = itemView.getContext().getResources().getIdentifier(arabicTextFontColor, "color", itemView.getContext().getPackageName());
            arabicTextView.setTypeface(externalFont);
            // The size setting must be an integer string; single-argument setTextSize takes scaled
            // pixels (sp).
            arabicTextView.setTextSize(Integer.parseInt(arabicTextFontSize));
            arabicTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), whichColor));


            String turkishTextFontSize = "";
            String turkishTextFontColor = "";
            String turkishTextFontLocation = "";
            turkishTextView = itemView.findViewById(R.id.dictionary_show_ayet_turkish_tv);
            turkishTextFontLocation = SettingsParameters._turkishFontName.split("#")[0];
            if(turkishTextFontLocation.contains("system")) {
                externalFont = Typeface.createFromFile(turkishTextFontLocation);
            } else {
                externalFont = Typeface.createFromAsset(itemView.getContext().getAssets(), turkishTextFontLocation);
            }
            turkishTextFontSize = SettingsParameters._turkishFontSize.split("#")[0];
            turkishTextFontColor = SettingsParameters._turkishFontColor.split("#")[0];
            whichColor = itemView.getContext().getResources().getIdentifier(turkishTextFontColor, "color", itemView.getContext().getPackageName());
            turkishTextView.setTypeface(externalFont);
            turkishTextView.setTextSize(Integer.parseInt(turkishTextFontSize));
            turkishTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), whichColor));


        }
    }

    /**
     * Binds the '#'-joined entries from ListeyeMealleriEkleAsync; each bind reopens the database
     * file and reads the row at the stored position on the UI thread.
     */
    public class ShowAyetRVAdapter extends RecyclerView.Adapter<ShowAyetOncesiSonrasiPagesFragment.ShowAyetViewHolder> {

        List<String> ayetList;

        public ShowAyetRVAdapter(List<String> list) {
            this.ayetList = list;
        }

        @NonNull
        @Override
        public ShowAyetOncesiSonrasiPagesFragment.ShowAyetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View mView = inflater.inflate(R.layout.z_dictionary_show_ayet_rv_item, parent, false);

            return new ShowAyetOncesiSonrasiPagesFragment.ShowAyetViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowAyetOncesiSonrasiPagesFragment.ShowAyetViewHolder holder, int position) {

            // Field 0 is the row position, 1 the key, 3 the table name and 4 the label.
            String[] splitStr = ayetList.get(position).split("#");
            String[] ayetTextStr = ayetList.get(position).split("#");
            // Arabic entries show the Arabic view and hide the translation view, and other entries
            // do the reverse, so a recycled holder shows exactly one of the two.
            if(ayetList.get(position).split("#")[3].equals("arabic_harekesiz") ||
                    ayetList.get(position).split("#")[3].equals("arabic_harekeli")) {
                holder.arabicTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setVisibility(View.GONE);
                String meal = getArabicTextFromDatabase(Integer.parseInt(ayetList.get(position).split("#")[0]));

                boolean boldcu = false;
                List<String> boldWordList = new ArrayList<>();
                // Collects word indices for this key: an entry 'a.b.c' whose 'a.b' equals field 1
                // adds c. Each entry needs at least two '.' parts, or index [1] throws. Example:
                // ['2.255.3', '2.255', '3.1.2'] with key '2.255' gives ['3'].
                for (int i=0; i < wordsInAyetList.size(); i++) {

                        if((wordsInAyetList.get(i).split("\\.")[0] +
                                "." + wordsInAyetList.get(i).split("\\.")[1]).equals(ayetTextStr[1])) {
                            if(wordsInAyetList.get(i).split("\\.").length == 3) {
                                boldWordList.add(wordsInAyetList.get(i).split("\\.")[2]);
                            }
                        }

                }

                SpannableString spannableString = new SpannableString(meal);
                // Words are split on single spaces; indexOf searches from the previous word's end,
                // so repeated words get their own ranges. The appended ending marker counts as the
                // last word.
                String[] words=meal.split(" ");
                int start = 0;
                int end = 0;
                for (int i=0;i<words.length;i++)
                {
                    start = meal.indexOf(words[i], end);
                    end = start + words[i].length();
                    // A matched index is removed and the search stops, so an index listed twice
                    // colours its word once. Every index checked must parse as an integer.
                    // Example: with ['3'] and text 'w1 w2 w3 ...', only i = 2 matches, and w3 gets
                    // the red span.
                    for(int j=0;j < boldWordList.size();j++) {
                        if(Integer.parseInt(boldWordList.get(j)) == (i + 1)) {
                            boldWordList.remove(j);
                            boldcu = true;
                            break;
                        }
                    }
                    //the word's 1-based index is in the list,
                    //so color it red

                    if(boldcu) {
                        spannableString.setSpan(new ForegroundColorSpan(MainActivity.getMainActivity().getResources().getColor(R.color.textRed)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        boldcu = false;
                    }

                }

                holder.arabicTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
            } else {
                holder.sureAyetNoTextView.setText(splitStr[4]);
                String meal = getOtherTextsFromDatabase(ayetList.get(position).split("#")[3],
                        Integer.parseInt(ayetList.get(position).split("#")[0]));

                holder.arabicTextView.setVisibility(View.GONE);
                holder.turkishTextView.setVisibility(View.VISIBLE);
                holder.turkishTextView.setText(meal);
            }

        }

        /**
         * Returns the Arabic text at row toplamRows of arabic_harekeli plus an ending marker. The
         * index is a position recorded in arabic_harekesiz, so the matching row comes back only
         * while both tables keep the same row order. toplamRows must be a valid row index, because
         * getString runs without checking moveToPosition's result.
         */
        private String getArabicTextFromDatabase(
                int toplamRows
        ) {

            String myPath = MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
            SQLiteDatabase myDatabase;
            myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            String sqlString = "SELECT * FROM main.arabic_harekeli";
            Cursor result = myDatabase.rawQuery(sqlString, null);

            if (result != null) {
                result.moveToFirst();
                // With an empty table the cursor starts after the last row, the loop is skipped
                // and null is returned.
                while (!result.isAfterLast() && !result.isBeforeFirst()) {

                    result.moveToPosition(toplamRows);

                    String arapca;
                    String ayetNo;

                    ayetNo = result.getString(0);
                    final String vNo = result.getString(1);
                    arapca = result.getString(2);

                    if ((result.getPosition() == toplamRows) && !stringNullOrEmpty(ayetNo)) {
                        result.close();
                        myDatabase.close();

                        // "(a-b)" is shown as "b-a" between ornate parentheses
                        String tempNumeraVNo = vNo.replace("(", "").replace(")", "");
                        // Example: vNo '(2-255)' becomes '255-2' between U+FD3F and U+FD3E,
                        // appended after a space.
                        String ayetSonu = "\ufd3f" + tempNumeraVNo.split("-")[1] + "-" + tempNumeraVNo.split("-")[0] + "\ufd3e";
                        return arapca + " " + ayetSonu;
                    }


                }
            }

            myDatabase.close();
            return null;

        }

        /**
         * Returns 'column0: text' for row toplamRows of the given table, or null when that text is
         * empty. The table name is concatenated into the SQL, so it must be an existing table
         * named in the translation settings.
         */
        private String getOtherTextsFromDatabase(
                String table,
                int toplamRows) {

            String myPath = MainActivity.getMainActivity().getFilesDir().getAbsolutePath() + "/DB/daltafen_meal_db.db";
            SQLiteDatabase myDatabase;
            myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            String sqlString = "SELECT * FROM main." + table;
            Cursor result = myDatabase.rawQuery(sqlString, null);

            if (result != null) {
                result.moveToFirst();

                result.moveToPosition(toplamRows);

                String ayetNo;
                String TurkceMeal;

                ayetNo = result.getString(0);
                final String vNo = result.getString(1);
                TurkceMeal = result.getString(2);

                // For two specific table names, the stored text goes through MainActivity.decrypt
                // before it is checked and returned.
                if(table.equals("hamdi_donduren") || table.equals("hasib_asutay")) {
                    TurkceMeal = MainActivity.decrypt(TurkceMeal);
                }

                if ((result.getPosition() == toplamRows) && !stringNullOrEmpty(TurkceMeal)) {
                    result.close();
                    myDatabase.close();
                    return ayetNo + ": " + TurkceMeal;
                }

            }
            result.close();
            myDatabase.close();

            return null;

        }

        @Override
        public int getItemCount() {

            return ayetList.size();

        }
    }

    /**
     * A LinearLayoutManager whose scrolling can be switched off with setScrollEnabled; scrolling
     * is on by default, and this class never turns it off.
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

        /**
         * An IndexOutOfBoundsException thrown during layout is caught and dropped, so that layout
         * pass ends early instead of crashing.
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
