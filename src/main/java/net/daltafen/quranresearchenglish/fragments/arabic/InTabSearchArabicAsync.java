/*
 * Runs a search inside the verses already listed in a result tab, on a background thread, and
 * hands the ordered hits to an OnFoundListener. doInBackground opens the named database read-only.
 * It then takes one of two paths: it matches a diacritic-tolerant pattern against the
 * arabic_harekeli table, or it matches the raw query against each translation table listed in the
 * tab. Either way the hits are sorted and kept only if they reproduce an entry of
 * ArabicSearchResultFragment.model.dataList, in that list's order. Each return passes through
 * releaseDatabase; onPostExecute then reports the count and list on the UI thread and hides the
 * progress overlay.
 */
package net.daltafen.quranresearchenglish.fragments.arabic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

/**
 * Takes the query, database file name and language code as strings, publishes table labels as
 * progress, and yields records shaped position#verse#true#table#label#text.
 */
public class InTabSearchArabicAsync extends AsyncTask<String,String,List<String>> {
    SQLiteDatabase myDatabase;
    OnFoundListener onFoundListener;
    /**
     * Counts matching rows during the scan; the count later sent to the listener comes from the
     * final list's size instead.
     */
    int totalFound = 0;

    /**
     * All three callbacks run on the UI thread: onUpdateProgress once per table label published,
     * then totalFound and onListCompleted once at the end.
     */
    public interface OnFoundListener {
        public  void  onListCompleted(List<String> list);
        public  void  totalFound(int totalFound);
        public  void  onUpdateProgress(String str);
    }
    /**
     * Must be set before execute, since every callback dereferences the listener without a null
     * check.
     */
    public void setOnFoundListener (OnFoundListener listener){
        onFoundListener = listener;
    }

    @Override
    protected void onPostExecute(List<String> resultList) {
        // The count is skipped for a null or empty result, but onListCompleted still runs and
        // receives null when the query was empty or the language code unknown.
        if (resultList != null && resultList.size() > 0) {
            onFoundListener.totalFound(resultList.size());
        }
        onFoundListener.onListCompleted(resultList);
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
        super.onPostExecute(resultList);
    }
    @Override
    protected void onProgressUpdate(String... values) {
        // values[0] is the label (field 4) of the table about to be scanned, published from the
        // Turkish branch.
        onFoundListener.onUpdateProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected List<String> doInBackground(String... strings) {
        // strings must hold at least three values: the query, the database file name under the
        // app's files/DB folder, and the language code "arabic" or "turkish"; any other code
        // returns null.
        String searchQuery = strings[0];
        String currentDatabaseName = strings[1];
        String languageCode = strings[2];
        totalFound = 0;
        List<String> searchResultList = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        // Opened read-only for the whole search; every return below goes through releaseDatabase
        // so the database is closed again.
        myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/" + currentDatabaseName, null, SQLiteDatabase.OPEN_READONLY);
        MainActivity.isDatabaseInUse=true;

        if(languageCode.equals("arabic")){
            if (!stringNullOrEmpty(searchQuery)) {
                Pattern arabicHarekeliPattern;
                try {
                    // The query becomes a diacritic-tolerant pattern; an invalid one ends the
                    // search with an empty list rather than null.
                    arabicHarekeliPattern = Pattern.compile(arabicHarekeliRegexOlustur(strings[0]));
                } catch (PatternSyntaxException e) {
                    return releaseDatabase(new ArrayList<>());
                }
                // The whole table is scanned; column 0 is the verse number, column 1 the surah
                // label in parentheses, column 2 the vowelled text.
                Cursor mCursor = myDatabase.rawQuery("SELECT * FROM main.arabic_harekeli", null);
                // The tab's Arabic rows name the table of the search that made it
                // (arabic_harekesiz or arabic_harekeli); results carry the same name.
                String arabicTableName = ArabicSearchResultFragment.model.dataList.get(0).split("#")[3];
                if (mCursor != null && mCursor.moveToFirst()) {
                    mCursor.moveToFirst();
                    do {
                        String ayetNo = mCursor.getString(0);
                        String surahNameAndAyetCount = mCursor.getString(1);
                        String arabicTextHarekeli = mCursor.getString(2);
                        String surahVerseNameEdit = surahNameAndAyetCount.replace("(", "").replace(")", "");
                        // The label loses its parentheses and the parts before and after its first
                        // hyphen swap places inside ornate parentheses U+FD3F and U+FD3E, so
                        // "(A-B)" becomes U+FD3F "B-A" U+FD3E; a label with no hyphen throws.
                        String surahVerseNameDecorated = '\ufd3f' +  surahVerseNameEdit.split("-")[1]  + "-" + surahVerseNameEdit.split("-")[0] + '\ufd3e';

                        if (!stringNullOrEmpty(arabicTextHarekeli) && arabicHarekeliPattern.matcher(arabicTextHarekeli).find()) {
                            totalFound++;
                            // Record fields: cursor row, verse number, the flag true, table name,
                            // a fixed Arabic-text label, then the verse text followed by its
                            // decorated surah label.
                            searchResultList.add(mCursor.getPosition() + "#" + ayetNo + "#" + true + "#" + arabicTableName + "#" + "Arapça Metin" + "#" + arabicTextHarekeli + " " + surahVerseNameDecorated);
                        }

                    } while (mCursor.moveToNext());
                    mCursor.close();
                }

                // sentinel entry so the last real result is also checked by the duplicate filter
                if (searchResultList.size() > 0) {
                    searchResultList.add("1000000#" + "115.45" + "#" + "6" + "#" + "5" + "#" + "4" + "#3");
                }

                // Records begin with the cursor row number, so the sort starts on that field.
                Collections.sort(searchResultList, new AlphanumComparator());

                List<String> uniqueSearchResultList = new ArrayList<>();
                // Walks neighbouring pairs: when an entry's verse field contains the next entry's
                // verse field, the entry is removed and i stays put, so a run of the same verse
                // keeps only its last copy. The loop stops before the final element, which is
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
                List<String> sonSiraliList = new ArrayList<>();
                int index = 0;
                // A result is kept only if it contains a whole dataList entry, meaning it
                // reproduces that entry's row, verse, flag, table and label. For example,
                // "12#2.5#true#arabic_harekeli#Arapça Metin" matches a result starting with those
                // fields. Each scan resumes at the last matched index, so kept results follow
                // dataList order, and results matching no entry are dropped.
                for (int i = 0; i < uniqueSearchResultList.size(); i++) {
                    String arama = uniqueSearchResultList.get(i);
                    if (index >= ArabicSearchResultFragment.model.dataList.size()) {
                        break;
                    }
                    for (int j = index; j < ArabicSearchResultFragment.model.dataList.size(); j++) {
                        if (arama.contains(ArabicSearchResultFragment.model.dataList.get(j))) {
                            sonSiraliList.add(arama);
                            index = j;
                            break;
                        }
                    }
                }
                uniqueSearchResultList.clear();
                MainActivity.isDatabaseInUse = false;

                return releaseDatabase(sonSiraliList);
            } else {
                return releaseDatabase(null);
            }
        }else  if(languageCode.equals("turkish")){
            if (!stringNullOrEmpty(searchQuery)) {
                String searchQueryEdit = searchQuery;
                // The query is compiled as given, so regex metacharacters keep their meaning and
                // invalid syntax ends the search with no result.
                Pattern pattern;
                try {
                    pattern = Pattern.compile(searchQueryEdit);
                } catch (PatternSyntaxException e) {
                    return releaseDatabase(new ArrayList<>());
                }

                int commentIndex = 0;
                List<String> databaseNameList = new ArrayList<>();
                // Collects the data-list entries that are not Arabic-row markers, up to
                // the second marker. The first non-marker entry seen after two markers ends the
                // loop. Field 3 of each entry is the table name and field 4 its label.
                for (int i = 0; i < ArabicSearchResultFragment.model.dataList.size(); i++) {
                    String tableName = ArabicSearchResultFragment.model.dataList.get(i).split("#")[3];
                    if (tableName.equals("arabic_harekesiz") || tableName.equals("arabic_harekeli")) {
                        commentIndex++;
                    } else {
                        if (commentIndex < 2) {
                            databaseNameList.add(ArabicSearchResultFragment.model.dataList.get(i));
                        } else {
                            break;
                        }
                    }
                }

                for (int i = 0; i < databaseNameList.size(); i++) {
                    // The table name comes from field 3 of the tab entry and is concatenated into
                    // the SQL.
                    String query = "SELECT * FROM main." + databaseNameList.get(i).split("#")[3];
                    // Shows this table's label through onProgressUpdate before its rows are
                    // scanned.
                    publishProgress(databaseNameList.get(i).split("#")[4]);
                    String tableName;
                    String text = "";
                    Cursor mCursor = myDatabase.rawQuery(query, null);
                    if (mCursor != null && mCursor.moveToFirst()) {
                        mCursor.moveToFirst();
                        do {
                            String ayetNo = mCursor.getString(0);
                            String surahNameAndAyetCount = mCursor.getString(1);
                            text = mCursor.getString(2);

                            tableName = databaseNameList.get(i).split("#")[3];
                            // Rows of these two tables pass through MainActivity.decrypt before
                            // matching.
                            if (tableName.equals("hamdi_donduren") || tableName.equals("hasib_asutay")) {
                                text = MainActivity.decrypt(text);
                            }

                            if (!stringNullOrEmpty(text) && pattern.matcher(text).find()) {
                                totalFound++;
                                // The text field is prefixed with the verse number, as "verse:
                                // text".
                                searchResultList.add(mCursor.getPosition() + "#" + ayetNo + "#" + true + "#" + databaseNameList.get(i).split("#")[3] + "#" + databaseNameList.get(i).split("#")[4] + "#" + ayetNo + ": " + text);
                            }

                        } while (mCursor.moveToNext());
                        mCursor.close();
                    }
                }
                if (searchResultList.size() > 0) {
                    searchResultList.add("1000000#" + "115.45" + "#" + "6" + "#" + "5" + "#" + "4#3");
                }

                Collections.sort(searchResultList, new AlphanumComparator());

                List<String> sonSiraliList = new ArrayList<>();
                // For each dataList entry in order, the first result containing it is moved to the
                // output and removed. Each result is therefore used at most once, and results that
                // match no entry are dropped.
                for (int i = 0; i < ArabicSearchResultFragment.model.dataList.size(); i++) {
                    String arama = ArabicSearchResultFragment.model.dataList.get(i);
                    for (int j = 0; j < searchResultList.size(); j++) {
                        if (searchResultList.get(j).contains(arama)) {
                            sonSiraliList.add(searchResultList.get(j));
                            searchResultList.remove(j);
                            break;
                        }
                    }
                }

                MainActivity.isDatabaseInUse = false;
                searchResultList.clear();

                return releaseDatabase(sonSiraliList);
            } else {
                return releaseDatabase(null);
            }
        }
        else {
            return releaseDatabase(null);
        }

    }

    // builds a pattern that matches the letters while ignoring any diacritics between them
    private   static String arabicHarekeliRegexOlustur(String query) {
        // Returns null for empty input; the caller checks the query first, so Pattern.compile
        // never receives that null.
        if (stringNullOrEmpty(query)) {
            return null;
        }

        char[] queryArray = query.toCharArray();
        String arabicRegexPattern = "";

        for (char c : queryArray) {
            // The listed diacritics are dropped from the query, so a vowelled query and a bare
            // query build the same pattern.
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
                // Each remaining character is followed by a class of the same diacritics plus
                // space, repeated zero or more times. For example, "ab" becomes a[...]*b[...]*,
                // which matches a and b with any vowel marks or spaces between them. Letters are
                // not escaped, so regex metacharacters keep their meaning.
                arabicRegexPattern = arabicRegexPattern + c + "[\u064E \u064F \u0650 \u0651\u0670\u0652 \u0656 \u064C \u064B \u064D ]*";
            }
        }
        return arabicRegexPattern;
    }

    /**
     * Closes the database, clears the in-use flag and returns its argument unchanged, so each exit
     * can release and return in one expression.
     */
    private List<String> releaseDatabase(List<String> result) {
        myDatabase.close();
        MainActivity.isDatabaseInUse = false;
        return result;
    }

    private static boolean stringNullOrEmpty(String str){
        if(str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }
}
