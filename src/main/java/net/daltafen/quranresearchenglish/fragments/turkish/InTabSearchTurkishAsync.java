/*
 * Searches a read-only SQLite file in the background and narrows the hits to the entries already
 * listed in TurkishSearchResultFragment.model.dataList. doInBackground takes the query, a database
 * file name under the app's files DB folder, and a language. "arabic" builds a regex that
 * tolerates marks and scans arabic_harekeli, while "turkish" compiles the query as given and scans
 * the tables named in dataList entries. Each hit becomes a '#'-separated string, the list is
 * sorted with AlphanumComparator and filtered against dataList. onPostExecute then hands the list
 * to the listener and hides MainActivity's progress overlay.
 */
package net.daltafen.quranresearchenglish.fragments.turkish;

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
import java.util.regex.PatternSyntaxException;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

public class InTabSearchTurkishAsync extends AsyncTask<String, String, List<String>> {


    InTabSearchTurkishAsync.OnFoundListener onFoundListener;

    // DB
    SQLiteDatabase myDatabase;

    int totalFound = 0;


    /**
     * Must be called before execute, because onProgressUpdate and onPostExecute use the listener
     * without a null check.
     */
    public void setOnFoundListener(InTabSearchTurkishAsync.OnFoundListener o) {
        onFoundListener = o;
    }

    @Override
    protected void onPostExecute(List<String> strings) {
        // Reports the number of list entries rather than the totalFound field, and only when there
        // is at least one; onListCompleted runs either way, so an empty result still reaches the
        // listener.
        if (strings.size() > 0) {
            onFoundListener.totalFound(strings.size());
        }
        onFoundListener.onListCompleted(strings);
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
        super.onPostExecute(strings);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        onFoundListener.onUpdateProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected List<String> doInBackground(String... strings) {
        String searchQuery = strings[0];
        String DB_NAME = strings[1];
        String searchLanguage = strings[2];

        totalFound = 0;
        List<String> tempList = new ArrayList<>();

        long x = System.currentTimeMillis();
        String myPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/" + DB_NAME;
        myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        MainActivity.isDatabaseInUse = true;

// -------------------- ARAPÇA METN --------------------------------------------------------------------------
        if (searchLanguage.equals("arabic")) {
            if (!stringNullOrEmpty(searchQuery)) {

                Pattern myPattern;
                Matcher myMatcher;
                String patternQuery;
                patternQuery = arabicHarekeliRegexOlustur(strings[0]);
                myPattern = Pattern.compile(patternQuery);

                String sql = "SELECT * FROM main." + "arabic_harekeli";
                Cursor c = myDatabase.rawQuery(sql, null);
                if (c != null) {
                    if (c.moveToFirst()) {

                        c.moveToFirst();
                        do {
                            String col0 = c.getString(0);
                            String col1 = c.getString(1);
                            String col2 = c.getString(2);
                            // Strips the parentheses and swaps the two halves around '-', so col1
                            // "(12-3)" gives "﴿3-12﴾"; col1 must contain a '-' for split(...)[1]
                            // to exist.
                            String surahInfo = "﴿" + col1.replace("(", "").replace(")", "").split("-")[1] + "-" + col1.replace("(", "").replace(")", "").split("-")[0] + "﴾";

                            if (!stringNullOrEmpty(col2)) {
                                myMatcher = myPattern.matcher(col2);
                                if (myMatcher.find()) {
                                    totalFound++;
                                    // Field layout is cursor position, column 0, true, table key,
                                    // label, then the text followed by the bracketed pair; later
                                    // steps split on '#' and read fields by index.
                                    tempList.add(c.getPosition() + "#" + col0 + "#" + "true" + "#" + "arabic_harekesiz" + "#" + "Arapça Metin" + "#" + col2 + " " + surahInfo);
                                }
                            }
                        } while (c.moveToNext());
                    }
                }
                Objects.requireNonNull(c).close();
                // Arapça arama bittikten sonra en sona 1.000.000 yaz
                if (tempList.size() > 0) {
                    // The pair loop below stops one index before the end, so this extra entry
                    // gives the last real hit a neighbour to be compared with; whichever entry
                    // sorts last is never copied into xList.
                    tempList.add("1000000" + "#" + "115.45" + "#" + "6" + "#" + "5" + "#" + "4" + "#" + "3");
                }

                Collections.sort(tempList, new AlphanumComparator());

                List<String> xList = new ArrayList<>();
                // When an entry's field 1 contains the next entry's field 1, the earlier one is
                // dropped and i steps back so the same slot is tested against its new neighbour.
                // Example with fields 1 [2.5, 2.5, 3.1, 115.45]: i=0 drops the first 2.5, i=0
                // again keeps the second 2.5, i=1 keeps 3.1, and the sentinel is left out, giving
                // [2.5, 3.1].
                for (int i = 0; i < tempList.size() - 1; i++) {
                    String temp1 = tempList.get(i).split("#")[1];

                    String temp2 = tempList.get(i + 1).split("#")[1];

                    if (temp1.contains(temp2)) {
                        tempList.remove(i);
                        i--;
                    } else {
                        xList.add(tempList.get(i));
                    }
                }
                tempList.clear();

                // Keeps only entries that contain some dataList string at or after index tempInt;
                // tempInt never moves backwards, so kept entries follow dataList's order and an
                // entry matching only an earlier dataList item is skipped. An empty dataList
                // leaves sParams empty.
                List<String> sParams = new ArrayList<>();
                int tempInt = 0;
                for (int i = 0; i < xList.size(); i++) {
                    String myStringA = xList.get(i);
                    boolean isCountinue = false;
                    if (tempInt < TurkishSearchResultFragment.model.dataList.size()) {
                        for (int sP = tempInt; sP < TurkishSearchResultFragment.model.dataList.size(); sP++) {
                            if (myStringA.contains(TurkishSearchResultFragment.model.dataList.get(sP))) {
                                sParams.add(myStringA);
                                isCountinue = true;
                                tempInt = sP;
                                break;
                            }

                        }
                        if (!isCountinue) continue;
                        if (tempInt >= TurkishSearchResultFragment.model.dataList.size()) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                xList.clear();
                xList = sParams;

                myDatabase.close();
                MainActivity.isDatabaseInUse = false;
                return xList;
            }
        }
        // -------------------- İNGGİLİZCE METİNLERDE ARAMA --------------------------------------------------------------------------
        else if (searchLanguage.equals("turkish")) {
            if (!stringNullOrEmpty(searchQuery)) {
                Matcher myMatcher;

                // Sadece ingilizce taraflına bak
                Pattern pattern;
                // A malformed user pattern ends the search with an empty list instead of an
                // exception, after the database is closed and the in-use flag cleared.
                try {
                    pattern = Pattern.compile(searchQuery);
                } catch (PatternSyntaxException e) {
                    myDatabase.close();
                    MainActivity.isDatabaseInUse = false;
                    return tempList;
                }
                List<String> yList = new ArrayList<>();
                int sCount = 0;
                // dataList'in kapsamı daraltılıyor
                for (int i = 0; i < TurkishSearchResultFragment.model.dataList.size(); i++) {
                    if (TurkishSearchResultFragment.model.dataList.get(i).split("#")[3].equals("arabic_harekesiz")) {
                        sCount++;
                    } else {
                        if (sCount < 2) {
                            yList.add(TurkishSearchResultFragment.model.dataList.get(i));
                        } else {
                            break;
                        }
                    }
                }

                for (int i = 0; i < yList.size(); i++) {
                    // Field 3 of the dataList entry is used as the table name and field 4 as the
                    // progress and result label, so these entries need at least five '#' fields.
                    String sql = "SELECT * FROM main." + yList.get(i).split("#")[3];
                    publishProgress(yList.get(i).split("#")[4]);
                    Cursor c = myDatabase.rawQuery(sql, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            c.moveToFirst();
                            do {
                                String col0 = c.getString(0);
                                String col1 = c.getString(1);
                                String col2 = c.getString(2);

                                String tableSource = yList.get(i).split("#")[3];
                                // Rows of these two tables go through MainActivity.decrypt before
                                // matching; other tables are matched as stored.
                                if (tableSource.equals("hamdi_donduren") ||
                                        tableSource.equals("hasib_asutay"))
                                    col2 = MainActivity.decrypt(col2);
                                if (!stringNullOrEmpty(col2)) {
                                    myMatcher = pattern.matcher(col2);
                                    if (myMatcher.find()) {
                                        totalFound++;
                                        tempList.add(c.getPosition() + "#" + col0 + "#" + "true" + "#" + yList.get(i).split("#")[3] + "#" + yList.get(i).split("#")[4] + "#" + col0 + ": " + col2);
                                    }
                                }
                            } while (c.moveToNext());
                        }
                    }
                    Objects.requireNonNull(c).close();
                }
                // İngilizce arama bittikten sonra en sona 1.000.000 yaz
                if (tempList.size() > 0) {
                    tempList.add("1000000" + "#" + "115.45" + "#" + "6" + "#" + "5" + "#" + "4" + "#" + "3");
                }

                // Sorting first means that when several hits contain the same dataList string, the
                // one earliest in sorted order is the one taken.
                Collections.sort(tempList, new AlphanumComparator());

                List<String> xList = new ArrayList<>();
                // Output follows dataList's order with at most one hit per dataList string. Each
                // chosen hit is removed so it cannot serve a later string, and hits matching no
                // string are dropped.
                for (int i = 0; i < TurkishSearchResultFragment.model.dataList.size(); i++) {
                    String myStringA = TurkishSearchResultFragment.model.dataList.get(i);
                    for (int j = 0; j < tempList.size(); j++) {
                        if (tempList.get(j).contains(myStringA)) {
                            xList.add(tempList.get(j));
                            tempList.remove(j);
                            break;
                        }
                    }
                }
                tempList.clear();

                myDatabase.close();
                MainActivity.isDatabaseInUse = false;
                return xList;
            }
        }
        return null;
    }


    public interface OnFoundListener {
        void totalFound(int total);

        void onListCompleted(List<String> searchResultList);

        void onUpdateProgress(String text);
    }


    /**
     * Turns the query into a regex that ignores the listed mark code points. Marks in the input
     * are dropped, and every other character is followed by a class of those marks plus space,
     * repeated zero or more times. For letters "ab" the result is "a[...]*b[...]*", which matches
     * the text with or without marks after each letter. Input characters are not escaped, so regex
     * metacharacters keep their meaning.
     */
    private static String arabicHarekeliRegexOlustur(String arabicString) {

        if (stringNullOrEmpty(arabicString)) return null;
        char arab;
        String regexQuery = "";
        for (char temp1 : arabicString.toCharArray()) {
            arab = temp1;
            boolean isHareke = false;
            isHareke = (arab == '\u064E' ||
                    arab == '\u064F' ||
                    arab == '\u0650' ||
                    arab == '\u0651' ||
                    arab == '\u0670' ||
                    arab == '\u0652' ||
                    arab == '\u0656' ||
                    arab == '\u064C' ||
                    arab == '\u064B' |
                            arab == '\u064D');

            if (!isHareke) {
                regexQuery += arab + "[\u064E \u064F \u0650 \u0651\u0670\u0652 \u0656 \u064C \u064B \u064D ]*";
            }
        }
        Log.w("ÇIKTI", "arabicRegexOlustur: " + regexQuery);
        return regexQuery;
    }

    private static boolean stringNullOrEmpty(final String text) {
        return text == null || text.isEmpty();
    }


}
