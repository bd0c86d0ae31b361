/*
 * Runs a text search on a background thread over a read-only SQLite database file and returns only
 * the hits that line up with the entries already held in FihristResultFragment.model.dataList.
 * doInBackground takes the query, database file name and search kind, scans table rows into
 * '#'-separated result strings, sorts them with AlphanumComparator and filters them against
 * dataList. onProgressUpdate and onPostExecute then hand table labels and the final list to the
 * OnFoundListener on the main thread. MainActivity.isDatabaseInUse is set while the search runs
 * and cleared when it ends, and the database opened in doInBackground is closed in onPostExecute.
 */
package net.daltafen.quranresearchenglish.fragments.fihrist;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

@SuppressLint("StaticFieldLeak")
public class InTabSearchFihristAsync extends AsyncTask<String, String, List<String>> {

    /**
     * Opened in doInBackground and closed in onPostExecute, so it stays open for the whole run,
     * including runs that end in an early null return.
     */
    SQLiteDatabase myDatabase;
    OnFoundListener onFoundListener;
    /**
     * Counts raw regex matches before any filtering and is reset at the start of each run; the
     * total sent to the listener is the final list size instead.
     */
    int totalFound = 0;

    /**
     * Must be called before execute, because onProgressUpdate and onPostExecute call the listener
     * without a null check.
     */
    public void setOnFoundListener(OnFoundListener onFoundListener) {
        this.onFoundListener = onFoundListener;
    }

    /**
     * Called on the main thread: onUpdateProgress gets each table's label as its scan starts,
     * totalFound gets the final size only when it is above zero, and onListCompleted always gets a
     * list, never null.
     */
    public interface OnFoundListener {
        void totalFound(int totalFound);
        void onListCompleted(List<String> list);
        void onUpdateProgress(String binder);
    }

    @Override
    protected void onPostExecute(List<String> finalGTFTermList) {
        // doInBackground returns null for an empty query or an unknown search kind, so the
        // listener then receives an empty list.
        if (finalGTFTermList == null) {
            finalGTFTermList = new ArrayList<>();
        }
        if (myDatabase != null) {
            myDatabase.close();
        }
        if (finalGTFTermList.size()>0){
            onFoundListener.totalFound(finalGTFTermList.size());
        }
        onFoundListener.onListCompleted(finalGTFTermList);
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }

        // Cleared last, after the database is closed and the listener already has the list.
        MainActivity.isDatabaseInUse = false;

        super.onPostExecute(finalGTFTermList);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        onFoundListener.onUpdateProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected List<String> doInBackground(String... searchString) {
        // Parameter order is the query, the database file name inside the app's files/DB folder,
        // then the search kind, which must be "arabic" or "turkish"; any other kind returns null.
        String searchQuery = searchString[0];
        String databaseName = searchString[1];
        String databaseWideSearchType = searchString[2];
        totalFound =0;

        List<String> metinTaramaListesi = new ArrayList<>();
        List<String> finalTaramaListesi = new ArrayList<>();
        long start = System.currentTimeMillis();

        // Set before the database opens; only onPostExecute clears it.
        MainActivity.isDatabaseInUse=true;

        myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/" + databaseName , null , SQLiteDatabase.OPEN_READONLY);
        Log.w("ÇIKTI","searchQuery  : " + searchQuery);

        //########   A R A P Ç A   A R A M A   ############
        if (databaseWideSearchType.equals("arabic")) {
            if(stringNullOrEmpty(searchQuery)) {
                return null;
            }else{
                // searchString[0] is searchQuery, already checked non-empty, so the builder does
                // not return null here.
                Pattern aranacakArapcaPattern = Pattern.compile(arabicHarekeliRegexOlustur(searchString[0]));

                String kaynak_arapca_regex;

                Cursor mCur2 = myDatabase.rawQuery("SELECT * FROM main." + "arabic_harekeli", null);
                if (mCur2 != null) {
                    if (mCur2.moveToFirst()) {
                        mCur2.moveToFirst();
                        do {
                            String colID = mCur2.getString(0);
                            String colKey = mCur2.getString(1);
                            String colTurkish = mCur2.getString(2);

                            // colKey must contain '-': its parentheses are stripped and the two
                            // halves swapped, so "(2-255)" becomes "255-2", which is then wrapped
                            // in two marker characters and appended to the matched text.
                            String referans = colKey.replace("(", "").replace(")", "");
                            String referans2 = referans.split("-")[1] + "-" + referans.split("-")[0];
                            kaynak_arapca_regex = "\ufd3f"+referans2+"\ufd3e";

                            if(!stringNullOrEmpty(colTurkish)){
                                Matcher m = aranacakArapcaPattern.matcher(colTurkish);
                                if(m.find()){
                                    totalFound++;
                                    // Layout is cursor position, row id, "true", table name,
                                    // label, then text plus reference; the duplicate pass reads
                                    // field 1, and dataList entries are matched against the whole
                                    // string.
                                    metinTaramaListesi.add(mCur2.getPosition() + "#" + colID + "#true#arabic_harekesiz#Arapça Metin#" + colTurkish + " " + kaynak_arapca_regex);
                                }
                            }

                        } while (mCur2.moveToNext());
                    }
                }
                Objects.requireNonNull(mCur2).close();

                // A fixed extra entry is added only when there are matches. The pass below stops
                // one before the end, so whichever entry sorts last is never copied to
                // finalTaramaListesi.
                if(metinTaramaListesi.size()>0){
                    metinTaramaListesi.add("1000000#115.45#6#5#4#3");
                }

                Collections.sort(metinTaramaListesi, new AlphanumComparator());

                // Compares each row id with the next one: when the current id contains the next,
                // the current entry is removed and i is stepped back, so the following entry is
                // compared at the same index; otherwise it is kept. Example: two adjacent entries
                // with id 7 leave only the second.
                for (int i = 0; i < metinTaramaListesi.size() - 1; i++) {
                    String pureRefferenceI = metinTaramaListesi.get(i).split("#")[1];
                    String pureRefferenceJ = metinTaramaListesi.get(i+1).split("#")[1];
                    if (pureRefferenceI.contains(pureRefferenceJ)) {
                        metinTaramaListesi.remove(i);
                        // stay on the same index after removal
                        i--;
                    }else {
                        finalTaramaListesi.add(metinTaramaListesi.get(i));
                    }
                }
                metinTaramaListesi.clear();

                List<String> finalGTFTermList = new ArrayList<>();
                int B = 0;
                // Keeps an entry only if it contains some dataList item at or after index B; B
                // then moves to that item, so matches must follow dataList order. B is not moved
                // past the match, so one item can accept several consecutive entries.
                for (int A = 0; A < finalTaramaListesi.size(); A++) {
                    String currentList = finalTaramaListesi.get(A);
                    if(B<FihristResultFragment.model.dataList.size()){
                        for (int j = B; j < FihristResultFragment.model.dataList.size(); j++) {
                            String currentData = FihristResultFragment.model.dataList.get(j);
                            if (currentList.contains(currentData)) {
                                finalGTFTermList.add(currentList);
                                B=j;
                                break;
                            }
                        }
                    }
                }

                finalTaramaListesi.clear();
                return finalGTFTermList;
            }
        }

        //########   T Ü R K Ç E   A R A M A   ############
        else if (databaseWideSearchType.equals("turkish")){
            if(stringNullOrEmpty(searchQuery))
            { return null; }
            else {

                // The query is compiled as typed, so regex metacharacters in it act as pattern
                // syntax.
                Pattern aranacakTurkcePattern = Pattern.compile(searchQuery);

                List<String> uniqueData = new ArrayList<>();

                Integer sayac=0;

                // Field 3 is the table name. Non-arabic_harekesiz entries are collected until two
                // arabic_harekesiz entries have been counted; the next non-arabic entry after that
                // ends the loop.
                for(int i=0; i<FihristResultFragment.model.dataList.size();i++){
                    String tableName = FihristResultFragment.model.dataList.get(i).split("#")[3];
                    if(tableName.equals("arabic_harekesiz")){
                        sayac++;
                    }else{
                        if(sayac<2){
                            uniqueData.add(FihristResultFragment.model.dataList.get(i));
                        }else{
                            break;
                        }
                    }
                }

                for (int i = 0; i < uniqueData.size(); i++) {
                    String tabloAdi_ = "main." + uniqueData.get(i).split("#")[3];

                    // Field 4 of the dataList entry is the label reported for the table about to
                    // be scanned.
                    publishProgress(uniqueData.get(i).split("#")[4]);

                    Cursor mCur2 = myDatabase.rawQuery("SELECT * FROM " + tabloAdi_, null);
                    if (mCur2 != null) {
                        if (mCur2.moveToFirst()) {
                            mCur2.moveToFirst();
                            do {
                                String colID = mCur2.getString(0);
                                String colKey = mCur2.getString(1);
                                String colTurkish = mCur2.getString(2);

                                //Şifreli tablo kontrolleri
                                if (tabloAdi_.equals("main.hamdi_donduren") || tabloAdi_.equals("main.hasib_asutay")) {
                                    // Text from these two tables goes through MainActivity.decrypt
                                    // before the pattern is applied.
                                    colTurkish = MainActivity.decrypt(colTurkish);
                                }

                                if (!stringNullOrEmpty(colTurkish)) {
                                    Matcher m2 = aranacakTurkcePattern.matcher(colTurkish);
                                    if (m2.find()) {
                                        totalFound++;
                                        // Same '#' layout as the Arabic branch, with table and
                                        // label copied from the dataList entry and the text
                                        // prefixed by the row id.
                                        metinTaramaListesi.add(mCur2.getPosition() + "#" + colID + "#true#" + uniqueData.get(i).split("#")[3] + "#" + uniqueData.get(i).split("#")[4] + "#" + colID + ": " + colTurkish);
                                    }
                                }
                            } while (mCur2.moveToNext());
                        }
                    }
                    Objects.requireNonNull(mCur2).close();
                }

                if(metinTaramaListesi.size()>0){
                    metinTaramaListesi.add("1000000#115.45#6#5#4#3");
                }

                Collections.sort(metinTaramaListesi, new AlphanumComparator());

                List<String> finalGTFTermList = new ArrayList<>();
                // Walks dataList in order and moves the first sorted result containing each item
                // into the output. Removing it means each result is used at most once; results
                // matching no item are dropped, and output order follows dataList.
                for (int A = 0; A < FihristResultFragment.model.dataList.size(); A++) {
                    String currentCriterion = FihristResultFragment.model.dataList.get(A);
                    for (int j = 0; j < metinTaramaListesi.size(); j++) {
                        String currentResult = metinTaramaListesi.get(j);
                        if (currentResult.contains(currentCriterion)) {
                            finalGTFTermList.add(metinTaramaListesi.get(j));
                            metinTaramaListesi.remove(j);
                            break;
                        }
                    }
                }
                metinTaramaListesi.clear();
                return finalGTFTermList;
            }
        }else{
            return null;
        }



    }

    /**
     * Returns null for null or empty input; doInBackground checks the query before calling.
     */
    private static String arabicHarekeliRegexOlustur(String ARG){
        if(stringNullOrEmpty(ARG))
        {return null;}
        else{
            char[] charArray = ARG.toCharArray();
            String output = "";

            // Each listed mark in the input is dropped. Each other character is followed by a
            // class allowing any run of those marks and spaces. Example: "ab" becomes
            // "a[…]*b[…]*". Each kept character is quoted.
            for(char chr : charArray){
                if (!(chr == '\u064e'|chr == '\u064f'|chr == '\u0650'|chr == '\u0651'|chr == '\u0670'|chr == '\u0652'|chr == '\u0656'|chr == '\u064c'|chr == '\u064b'|chr == '\u064d')){
                    output += Pattern.quote(String.valueOf(chr)) + "[\u064e \u064F \u0650 \u0651\u0670\u0652 \u0656 \u064c \u064b \u064d ]*";
                }

            }

            Log.w("ÇIKTI","arabicRegexOlustur: " + output);
            return output;
        }

    }

    private static boolean stringNullOrEmpty(String ARG){
        return ARG==null || ARG.isEmpty();
    }


}
