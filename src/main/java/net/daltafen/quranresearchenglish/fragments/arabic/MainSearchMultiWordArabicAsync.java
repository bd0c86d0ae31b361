/*
 * Searches one table for verses that contain every part of a |-separated list of patterns, on a
 * background thread. doInBackground opens the database read-only and scans either all rows or only
 * the rows of the selected surahs. Each row's text is tested first against the first part, then
 * against every part. Hits are sorted and collapsed so each verse appears once; the hit count goes
 * to the listener from the worker thread, and the list goes out from onPostExecute on the UI
 * thread, which also closes the cursor. The private static helpers build patterns, test text for
 * Arabic script or recheck one row.
 */
package net.daltafen.quranresearchenglish.fragments.arabic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

/**
 * Takes the joined query, database file name, table name and restriction ("inAllQuran" or
 * "inSelectedSurah") as strings, and yields records shaped position#verse#true#table#label.
 */
public class MainSearchMultiWordArabicAsync extends AsyncTask<String,Void,List<String>> {
    OnFoundListener onFoundListener;
    int totalFound = 0;
    SQLiteDatabase myDatabase;
    /**
     * Kept as a field because onPostExecute closes it after the scan.
     */
    Cursor resultCursor;
    /**
     * Surah numbers as strings, read in order by the inSelectedSurah scan; they must be ascending
     * in the table's row order.
     */
    ArrayList<String> selectedSurahsArray;

    public interface OnFoundListener {
        public void onListCompleted(List<String> list);

        public void totalFound(int totalFound);
    }

    public void setOnFoundListener(OnFoundListener listener) {
        onFoundListener = listener;
    }

    public MainSearchMultiWordArabicAsync(ArrayList<String> selectedSurahsArray) {
        this.selectedSurahsArray = selectedSurahsArray;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
    @Override
    protected void onPostExecute(List<String> akor) {
        // Receives null when the first query part is empty.
        onFoundListener.onListCompleted(akor);
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
        if (resultCursor != null) {
            resultCursor.close();
        }
    }

    @Override
    protected List<String> doInBackground(String... strings) {
        String searchQuery = strings[0];
        String currentDatabaseName = strings[1];
        String currentTableName = strings[2];
        String restrictionNumber = strings[3];
        totalFound = 0;
        List<String> searchResultList = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        MainActivity.isDatabaseInUse = true;

        myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/" + currentDatabaseName, null, SQLiteDatabase.OPEN_READONLY);

        Log.d("ÇIKTI", "searchQuery  1: " + searchQuery);
        // Parts are split on a literal |, and each is compiled as its own regex. A leading |
        // leaves the first part empty, so the search returns null.
        String[] queries = searchQuery.split("\\|");

        if (!stringNullOrEmpty(queries[0])) {
            // The first part acts as a filter; only rows it matches get the full per-part check.
            Pattern pattern = Pattern.compile(queries[0]);

            String query = "SELECT * FROM main." + currentTableName;
            // Any restriction other than the two known values scans nothing and produces an empty
            // list and a count of 0.
            if (restrictionNumber.equals("inAllQuran")) {
                resultCursor = myDatabase.rawQuery(query, null);

                if (resultCursor != null && resultCursor.moveToFirst()) {
                    resultCursor.moveToFirst();
                    do {
                        String ayetNo = resultCursor.getString(0);
                        String surah = resultCursor.getString(1);
                        String text = resultCursor.getString(2);
                        if (!stringNullOrEmpty(text) && pattern.matcher(text).find()) {
                            // the verse counts only if every word of the query is found in it
                            int sayac = 0;
                            // Each part is recompiled for every row that passes the filter, and
                            // part 0 is tested again here.
                            for (int i = 0; i < queries.length; i++) {
                                Pattern pattern1 = Pattern.compile(queries[i]);
                                if (pattern1.matcher(text).find()) {
                                    sayac++;
                                }
                            }
                            if (sayac == queries.length) {
                                totalFound++;
                                // One record per verse, with a fixed label and no text.
                                searchResultList.add(resultCursor.getPosition() + "#" + ayetNo + "#" + true + "#" + currentTableName + "#" + "Arapça Metin");
                            }
                        }
                    } while (resultCursor.moveToNext());
                }
            } else if (restrictionNumber.equals("inSelectedSurah")) {
                resultCursor = myDatabase.rawQuery(query, null);

                if (resultCursor != null && resultCursor.moveToFirst()) {
                    resultCursor.moveToFirst();

                    // j indexes the selected surah being looked for, and basladi marks that the
                    // current row lies inside it.
                    int j = 0;
                    boolean basladi = false;
                    do {
                        String ayetNo = resultCursor.getString(0);
                        String surah = resultCursor.getString(1);
                        String text = resultCursor.getString(2);

                        // Verse numbers look like "surah.verse", and the surah part is parsed as
                        // an integer. Trace with selected surahs 2 and 5: rows of surah 1 are
                        // skipped, and surah 2 rows set basladi. The first surah 3 row moves j to
                        // 1, and since 3 is not 5, basladi clears. Surah 5 rows set it again. The
                        // first surah 6 row moves j to 2, the end of the list, and the scan stops.
                        if (j >= selectedSurahsArray.size() || !(Integer.parseInt(ayetNo.split("[.]")[0]) == Integer.parseInt(selectedSurahsArray.get(j)))) {
                            if (basladi) {
                                j++;
                                if (j < selectedSurahsArray.size() && (Integer.parseInt(ayetNo.split("[.]")[0]) == Integer.parseInt(selectedSurahsArray.get(j)))) {
                                    basladi = true;
                                } else {
                                    basladi = false;
                                }
                            }
                            if (j == selectedSurahsArray.size()) {
                                break;
                            }
                        } else {
                            basladi = true;
                        }
                        if (basladi) {
                            if (!stringNullOrEmpty(text) && pattern.matcher(text).find()) {
                                int sayac = 0;
                                for (int i = 0; i < queries.length; i++) {
                                    Pattern pattern1 = Pattern.compile(queries[i]);
                                    if (pattern1.matcher(text).find()) {
                                        sayac++;
                                    }
                                }
                                if (sayac == queries.length) {
                                    totalFound++;
                                    searchResultList.add(resultCursor.getPosition() + "#" + ayetNo + "#" + true + "#" + currentTableName + "#" + "Arapça Metin");
                                }
                            }
                        }
                    } while (resultCursor.moveToNext());
                }
            }

            Log.w("ÇIKTI", "BULUNAN  MUKERRER: " + totalFound);
            // sentinel entry so the last real result is also checked by the duplicate filter
            if (searchResultList.size() > 0) {
                searchResultList.add("1000000#" + "115.45" + "#" + "6" + "#" + "5" + "#" + "4");
            }

            Collections.sort(searchResultList, new AlphanumComparator());

            List<String> uniqueSearchResultList = new ArrayList<>();
            // Neighbour filter: an entry whose verse field contains the next entry's verse field
            // is removed, so each run keeps its last copy. The final element after sorting is
            // never copied.
            for (int i = 0; i < searchResultList.size() - 1; ) {
                String ayetNo1 = searchResultList.get(i).split("#")[1];
                String ayetNo2 = searchResultList.get(i + 1).split("#")[1];
                if (ayetNo1.contains(ayetNo2)) {
                    searchResultList.remove(i);
                } else {
                    uniqueSearchResultList.add(searchResultList.get(i));
                    i++;
                }
            }
            searchResultList.clear();
            long finishTime = System.currentTimeMillis();
            long timeTaken = finishTime - startTime;

            Log.d("ÇIKTI", "searchResultList.size() Sonra  : " + uniqueSearchResultList.size());
            Log.e("ÇIKTI", "TIME : " + timeTaken);
            myDatabase.close();
            MainActivity.isDatabaseInUse = false;
            // Called on the worker thread, with the number of verses matching all parts counted
            // before duplicates are removed.
            onFoundListener.totalFound(totalFound);

            return uniqueSearchResultList;
        } else {
            myDatabase.close();
            MainActivity.isDatabaseInUse = false;
            return null;
        }

    }

    /**
     * Ignores spaces, then requires every code point to lie in U+0600–U+06FF or U+FE70–U+FEFF. An
     * empty or all-space string yields true, and null throws from trim.
     */
    private static boolean textContainsArabic(String str) {
        String editedString = str.trim().replaceAll(" ", "");
        int len = editedString.length();
        int offset = 0;
        while (offset < len) {
            int codepoint = editedString.codePointAt(offset);
            if ((codepoint >= 0x0600 && codepoint <= 0x06FF) || (codepoint >= 0xFE70 && codepoint <= 0xFEFF)) {
            } else {
                return false;
            }
            offset += Character.charCount(codepoint);
        }
        return true;
    }

    /**
     * Drops the listed diacritics and returns the remaining characters unescaped, so a vowelled
     * "ab" becomes "ab"; returns null for empty input.
     */
    private static String arabicHarekesizRegexOlustur(String query) {
        if (stringNullOrEmpty(query)) {
            return null;
        }
        char[] queryArray = query.toCharArray();
        String arabicRegexPattern = "";

        for (char c : queryArray) {
            if (!(
                    c == '\u064F' ||//dammme
                            c == '\u064E' ||//fethe
                            c == '\u0650' ||//kesre
                            c == '\u0651' ||//sedde
                            c == '\u0670' ||//elif
                            c == '\u0652' ||//cezim
                            c == '\u0656' ||//dak
                            c == '\u064C' ||//dammetan
                            c == '\u064D' ||//kesretan
                            c == '\u064B'
            )) {
                arabicRegexPattern = arabicRegexPattern + c;
            }
        }
        Log.w("ÇIKTI", "arabicRegexOlustur: " + arabicRegexPattern);

        return arabicRegexPattern;
    }

    /**
     * Builds the same pattern as the in-tab search: each non-diacritic character followed by an
     * optional run of diacritics or spaces.
     */
    private static String arabicHarekeliRegexOlustur(String query) {
        if (stringNullOrEmpty(query)) {
            return null;
        }

        char[] queryArray = query.toCharArray();
        String arabicRegexPattern = "";

        for (char c : queryArray) {
            if (!(
                    c == '\u064F' ||//dammme
                            c == '\u064E' ||//fethe
                            c == '\u0650' ||//kesre
                            c == '\u0651' ||//sedde
                            c == '\u0670' ||//elif
                            c == '\u0652' ||//cezim
                            c == '\u0656' ||//dak
                            c == '\u064C' ||//dammetan
                            c == '\u064D' ||//kesretan
                            c == '\u064B'
            )) {
                arabicRegexPattern = arabicRegexPattern + c + "[\u064E \u064F \u0650 \u0651\u0670\u0652 \u0656 \u064C \u064B \u064D ]*";
            }
        }
        Log.w("ÇIKTI", "arabicRegexOlustur: " + arabicRegexPattern);
        return arabicRegexPattern;
    }

    /**
     * Reruns a full-table query, moves to position, and returns that position as a string if the
     * row's column 2 text matches text; otherwise it returns null. position must be a valid row
     * index, or reading the row throws.
     */
    private static String arama(SQLiteDatabase mDatabase, int position, String currentTableName, String text) {
        String search = null;
        if (!stringNullOrEmpty(text)) {
            Pattern pattern = Pattern.compile(text);

            String query = "SELECT * FROM main." + currentTableName;

            Cursor mCursor = mDatabase.rawQuery(query, null);
            if (mCursor != null){
                mCursor.moveToFirst();
                mCursor.moveToPosition(position);
                String ayetNo = mCursor.getString(0);
                String surah = mCursor.getString(1);
                String arabic = mCursor.getString(2);

                if (mCursor.getPosition() == position && !stringNullOrEmpty(arabic)) {
                    if (pattern.matcher(arabic).find()) {
                        search = String.valueOf(position);
                    }else {
                        search = null;
                        mCursor.close();
                    }
                    return search;
                }
            }
            mCursor.close();
        }
        return search;
    }

    private static boolean stringNullOrEmpty(String str){
        if(str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }
}
