/*
 * Runs a regex search over verse text tables on a background thread and returns only the hits that
 * match entries of FavoritesResultFragment.model.dataList, in favorites order. doInBackground
 * takes a query, a database file name under the app's files/DB folder and a language, "arabic" or
 * "turkish". It opens the database into a field, builds '#'-separated hit records, sorts them with
 * AlphanumComparator and filters them against the favorites list. onProgressUpdate and
 * onPostExecute forward to the listener on the UI thread, and onPostExecute closes the database.
 * MainActivity.isDatabaseInUse is raised while the scan runs and cleared at the end.
 */
package net.daltafen.quranresearchenglish.fragments.favorites;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

public class InTabSearchFavoritesAsync extends AsyncTask<String, String, List<String>> {

    /**
     * Opened in doInBackground and closed in onPostExecute; the task owns this handle for its
     * single run.
     */
    SQLiteDatabase myDatabase;
    /**
     * Counts each matching row before duplicates and non-favorites are removed; onPostExecute
     * reports the final list size, not this field.
     */
    int totalFound = 0;

    OnFoundListener onFoundListener;

    /**
     * Must be called before execute, because onProgressUpdate and onPostExecute call the listener
     * without a null check.
     */
    public void setOnFoundListener(OnFoundListener onFoundListener) {
        this.onFoundListener = onFoundListener;
    }

    /**
     * totalFound fires only for a non-empty result and onListCompleted fires on every completion,
     * including an empty one. onUpdateProgress receives the display name of the table being
     * scanned, which only the Turkish branch publishes.
     */
    public interface OnFoundListener {
        void totalFound(int value);
        void onListCompleted(List<String> value);
        void onUpdateProgress(String value);
    }

    @Override
    protected void onPostExecute(List<String> finalSearchResultCodesList) {
        // A null result (empty query, bad regex or unknown language) becomes an empty list, so
        // onListCompleted always gets a list.
        if (finalSearchResultCodesList == null) finalSearchResultCodesList = new ArrayList<>();
        if (finalSearchResultCodesList.size() > 0) {
            onFoundListener.totalFound(finalSearchResultCodesList.size());
        }
        onFoundListener.onListCompleted(finalSearchResultCodesList);
        // Hides the shared progress overlay, then clears the shared database flag and closes this
        // task's handle; this also covers the early null returns that never cleared the flag.
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
        MainActivity.isDatabaseInUse = false;
        if (!MainActivity.isDatabaseInUse) {
            if (myDatabase != null) myDatabase.close();
        }

        super.onPostExecute(finalSearchResultCodesList);
    }
    @Override
    protected void onProgressUpdate(String... values) {
        // Only the first value is forwarded; publishProgress sends one table display name at a
        // time.
        onFoundListener.onUpdateProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected List<String> doInBackground(String... strings) {

        // Parameter order is fixed: query regex, database file name, language.
        String queryString = strings[0];
        String dbFilName = strings[1];
        String language = strings[2];

        // Raised for the whole scan; paths that return null early leave it set until onPostExecute
        // clears it.
        MainActivity.isDatabaseInUse = true;
        totalFound = 0;

        List<String> codesList = new ArrayList<>();
        List<String> finalSearchResultCodesList;

        long t = System.currentTimeMillis();

        String myDbPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/";

        myDatabase = SQLiteDatabase.openDatabase(myDbPath + dbFilName, null,
                SQLiteDatabase.OPEN_READONLY);

        if (language.equals("arabic")) {

            if (stringNullOrEmpty(queryString)) return null;

            Pattern pattern;
            try {
                // strings[0] is the same query, rewritten so that hareke marks and spaces may
                // follow each letter before it is compiled.
                pattern = Pattern.compile(arabicHarekeliRegexOlustur(strings[0])); // Base pattern
            } catch (PatternSyntaxException e) {
                return null;
            }

            String sql; // queryString: Aranılacak eşleşme sorgusu
            // Tablo taranıyor
            sql = "SELECT * FROM main.arabic_harekeli";
            Cursor cursor = myDatabase.rawQuery(sql, null);

            if (!(cursor == null) && cursor.moveToFirst()) {
                String code, dipBilgi, ayetMeali, dipBilgiTmp;
                cursor.moveToFirst();
                do {
                    code = cursor.getString(0);
                    dipBilgi = cursor.getString(1);
                    ayetMeali = cursor.getString(2); // Ayet Metni

                    // The footnote column is expected as two parts joined by '-' inside
                    // parentheses. For example "(2-255)" loses its parentheses, becomes "2-255"
                    // and is rebuilt as 255-2 between the two escaped bracket characters. A
                    // footnote without '-' throws ArrayIndexOutOfBoundsException.
                    dipBilgiTmp = dipBilgi.replace("(", "");
                    dipBilgiTmp = dipBilgiTmp.replace(")", "");

                    // Sure no-ayet numarası elde ediliyor
                    dipBilgiTmp = "\ufd3f" + dipBilgiTmp.split("-")[1] + "-" + dipBilgiTmp.split("-")[0] + "\ufd3e";

                    // In a do-while, continue jumps to the moveToNext() condition, so a row with
                    // no text is skipped rather than ending the scan.
                    if (stringNullOrEmpty(ayetMeali)) continue;

                    Matcher matcher = pattern.matcher(ayetMeali);

                    if (matcher.find()) {
                        totalFound++;
                        // Record fields are cursor position, verse code, "true", table key,
                        // display label, and verse text with the swapped reference. The leading
                        // position lets the alphanumeric sort restore table order.
                        codesList.add(cursor.getPosition() + "#" + code + "#true#" + "arabic_harekesiz" + "#" + "Arapça Metin" + "#" + ayetMeali + " " + dipBilgiTmp);
                    }
                } while (cursor.moveToNext());

            }
            assert cursor != null;
            cursor.close();

            if (codesList.size() > 0) {
                // Added only when there are hits. The loop below never copies its last entry, so
                // this extra record gives the last real hit a successor to be compared with and
                // copied.
                codesList.add("1000000#115.45#6#5#4"); // Liste sonu işaret kaydı
            }

            if (!codesList.isEmpty()) {
                Log.e("ÇIKTI", "tempList : " + codesList.get(0));
            }
            Collections.sort(codesList, new AlphanumComparator()); // göreceli position'a göre, yani içerik sırasına göre sıralanıyor

            List<String> codesList2 = new ArrayList<>();

            int i = 0;
            // Compares field 1 (the code) of neighbours: when entry i's code contains the next
            // entry's code, entry i is dropped and the later one is kept. For example codes 2:5,
            // 2:5, 3:1 plus the end record yield 2:5 and 3:1.
            while (i < codesList.size() - 1) { // Aynı ayete ait birden fazla sonuç olduğundan tekini sil

                if (codesList.get(i).split("#")[1].contains(codesList.get(i + 1).split("#")[1])) {
                    codesList.remove(i);
                } else {
                    codesList2.add(codesList.get(i));
                    i++;
                }
            }
            codesList.clear();

            List<String> codesList3 = new ArrayList<>();

            // Forward-only index into the favorites list. Each hit is searched from the last
            // matched favorite onward, so kept hits follow favorites order and a hit that matches
            // only an earlier favorite is skipped.
            int varolanA = 0;

            for (int j = 0; j < codesList2.size(); j++) {
                String varolan = codesList2.get(j);

                if (varolanA >= FavoritesResultFragment.model.dataList.size()) {
                    break;
                }

                for (int k=varolanA;k < FavoritesResultFragment.model.dataList.size();k++) {

                    // A hit is kept when its whole record contains the favorite entry string as a
                    // substring.
                    if (varolan.contains(FavoritesResultFragment.model.dataList.get(k))) {
                        codesList3.add(varolan);
                        varolanA = k;
                        break;
                    }
                }
            }

            codesList2.clear();

            finalSearchResultCodesList = codesList3;
            MainActivity.isDatabaseInUse = false;

        } else if (language.equals("turkish")){

            // The Turkish branch compiles the query as given, with no hareke handling.
            if (stringNullOrEmpty(queryString)) return null;

            Pattern pattern;
            try {
                pattern = Pattern.compile(queryString); // Base pattern
            } catch (PatternSyntaxException e) {
                return null;
            }

            // Favorite entries whose table key (field 3) is arabic_harekesiz act as separators,
            // and tables are collected until the first ordinary entry after the second separator.
            // For example [A, sep, B, sep, C] collects A and B.
            int sayac = 0;
            List<String> tabFavoriteMainList = new ArrayList<>();

            for (int a=0;a < FavoritesResultFragment.model.dataList.size();a++) {
                if (FavoritesResultFragment.model.dataList.get(a).split("#")[3].equals("arabic_harekesiz")) {
                    sayac++; continue;
                }
                if (sayac < 2) tabFavoriteMainList.add(FavoritesResultFragment.model.dataList.get(a));
                else break;
            }

            String sql; // queryString: Aranılacak eşleşme sorgusu

            // Seçilen tablolar taranıyor
            for (int j = 0; j < tabFavoriteMainList.size(); j++) {

                // Field 3 of the favorite entry is concatenated into the SQL as the table name;
                // field 4 is its display name, sent as progress.
                sql = "SELECT * FROM main." + tabFavoriteMainList.get(j).split("#")[3];

                publishProgress(tabFavoriteMainList.get(j).split("#")[4]);

                Cursor cursor = myDatabase.rawQuery(sql, null);

                String code, dipBilgi, mazi;
                if (!(cursor == null) && cursor.moveToFirst()) {

                    cursor.moveToFirst();
                    do {
                        code = cursor.getString(0); // Id
                        dipBilgi = cursor.getString(1);
                        mazi = cursor.getString(2);

                        String dbName = tabFavoriteMainList.get(j).split("#")[3];

                        // Text in these two tables is stored encrypted and must be decrypted
                        // before matching.
                        if (dbName.equals("hamdi_donduren") || dbName.equals("hasib_asutay")) {
                            mazi = MainActivity.decrypt(mazi);
                        }

                        if (stringNullOrEmpty(mazi)) continue;

                        Matcher matcher = pattern.matcher(mazi);

                        if (matcher.find()) {
                            totalFound++;
                            // Same layout as the Arabic records, except the text is prefixed with
                            // the row id and the table's own key and label are used.
                            codesList.add(cursor.getPosition() + "#" + code + "#true#" + tabFavoriteMainList.get(j).split("#")[3] + "#" + tabFavoriteMainList.get(j).split("#")[4] + "#" + code + ": " + mazi);
                        }

                    } while (cursor.moveToNext());

                }
                assert cursor != null;
                cursor.close();
            }

            if (codesList.size() > 0) {
                codesList.add("1000000#115.45#6#5#4#3"); // Liste sonu işaret kaydı
            }

            Collections.sort(codesList, new AlphanumComparator());
            List<String> codesList2 = new ArrayList<>();

            // The result points at codesList2 while it is still empty; the loop below fills that
            // same list.
            finalSearchResultCodesList = codesList2;

            // Sonuçlar favori listesinin sırasına göre ekleniyor
            for (int i = 0; i < FavoritesResultFragment.model.dataList.size(); i++) {

                // For each favorite in order, the first remaining hit containing it is moved to
                // the output and removed. A hit is therefore never used twice, and hits matching
                // no favorite are dropped.
                String varolan = FavoritesResultFragment.model.dataList.get(i);

                for (int k = 0; k < codesList.size(); k++) {

                    if (codesList.get(k).contains(varolan)) {
                        codesList2.add(codesList.get(k));
                        codesList.remove(k);
                        break;
                    }
                }
            }
            codesList.clear();
            
        } else {
            // Any other language yields null, which onPostExecute turns into an empty result.
            finalSearchResultCodesList = null;
            MainActivity.isDatabaseInUse = false;
        }

        return finalSearchResultCodesList;
    }

    /**
     * Builds a regex that lets any run of hareke marks or spaces follow each letter of the query.
     * Each character outside the ten tested marks is appended followed by a starred class of those
     * marks plus space, and marks typed in the query are dropped. Query characters go in
     * unescaped, so regex syntax in them stays active, and a malformed result surfaces as the
     * PatternSyntaxException the caller catches. Returns null for null or empty input.
     */
    private static String arabicHarekeliRegexOlustur(String str) { // Arapça için

        if (stringNullOrEmpty(str)) return null;

        char[] arrayChars  = str.toCharArray();
        boolean isArabicHarekeChar; // Hareke karakteri mi
        String arabicRegex = "";

        for (char _char: arrayChars) {
            isArabicHarekeChar = (_char == '\u064e' | _char == '\u064f' | _char == '\u0650' | _char == '\u0651' | _char == '\u0670'
                    | _char == '\u0652' | _char == '\u0656' | _char == '\u064c' | _char == '\u064b' | _char == '\u064d');
            if (!isArabicHarekeChar) {
                arabicRegex += _char + "[\u064e \u064f \u0650 \u0651\u0670\u0652 \u0656 \u064c \u064b \u064d ]*";
            }
        }
        Log.w("ÇIKTI",  "arabicRegexOlustur: " + arabicRegex);
        return arabicRegex;
    }

    private static boolean stringNullOrEmpty(String str) {
        return (str == null) || (str.isEmpty());
    }
}
