/*
 * Runs a multi-term search in the background. The query is split on '|', and a row matches only if
 * every term's regex is found in its text. doInBackground reads
 * SettingsParameters._meallerTo_Search to pick the tables, scans either all rows or only rows of
 * the surahs in selectedSurahsArray, and records each matching row as a '#'-separated entry. After
 * sorting with AlphanumComparator, adjacent entries sharing a reference are merged into one that
 * carries the joined author labels. The match count goes to totalFound from the worker thread, and
 * onPostExecute passes the list to onListCompleted and hides the progress overlay.
 */
package net.daltafen.quranresearchenglish.fragments.turkish;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

public class MainSearchMultiWordTurkishAsync extends AsyncTask<String, String, List<String>> {


    OnFoundListener onFoundListener;

    // DB
    SQLiteDatabase myDatabase;

    /**
     * Surah numbers as decimal strings, listed in the order the surahs occur in the tables; read
     * only for "inSelectedSurah".
     */
    ArrayList<String> selectedSurahsArray;

    int totalFound = 0;

    public MainSearchMultiWordTurkishAsync(ArrayList<String> selectedSurahsArray) {
        this.selectedSurahsArray = selectedSurahsArray;
    }

    /**
     * Must be called before execute, because doInBackground and onPostExecute call the listener
     * without a null check.
     */
    public void setOnFoundListener(OnFoundListener o) {
        onFoundListener = o;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        MainActivity.getMainActivity().progressTextViewAlt.setText(values[0]);
        super.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(List<String> xList) {
        onFoundListener.onListCompleted(xList);
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Params are the query, the database file name, the language, and "inAllQuran" or
     * "inSelectedSurah". An empty first term returns an empty list.
     */
    @Override
    protected List<String> doInBackground(String... strings) {
        String searchQuery = strings[0];
        String DB_NAME = strings[1];
        String searchLanguage = strings[2];
        String searchInWhere = strings[3];

        totalFound = 0;

        List<String> tempList = new ArrayList<>();
        String myPath;

        long x = System.currentTimeMillis();
        myPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/" + DB_NAME;

        myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        MainActivity.isDatabaseInUse = true;


        // For example, "mercy|light" gives ["mercy", "light"]. arr[0] is compiled once as a first
        // filter, and every term, arr[0] included, is checked again for each candidate row.
        String[] arr = searchQuery.split("\\|");
        if (!stringNullOrEmpty(arr[0])) {

            Pattern pattern = Pattern.compile(arr[0]);
            if (searchInWhere.equals("inAllQuran")) {
                // Each '~' entry must contain '&' followed by at least nine '#' fields. Field 2 is
                // the table name, field 3 the label published as progress and stored in results,
                // and field 8 must parse as true for the table to be scanned.
                String[] separated = SettingsParameters._meallerTo_Search.split("~");

                for (int i = 0; i < separated.length; i++) {

                    String[] splited = separated[i].split("&");
                    String tableName = splited[1].split("#")[2];
                    String author = splited[1].split("#")[3];
                    boolean headerStatus = Boolean.parseBoolean(splited[1].split("#")[8]);

                    if (headerStatus) {
                        String sql = "SELECT * FROM main." + tableName;
                        publishProgress(author);
                        Cursor c = myDatabase.rawQuery(sql, null);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                c.moveToFirst();
                                do {
                                    String col0 = c.getString(0);
                                    String col1 = c.getString(1);
                                    String col2 = c.getString(2);

                                    if (tableName.equals("hamdi_donduren") ||
                                            tableName.equals("hasib_asutay"))
                                        col2 = MainActivity.decrypt(col2);
                                    if (!stringNullOrEmpty(col2)) {
                                        // Tüm kelimeler ayette geçmeli
                                        if (pattern.matcher(col2).find()) {
                                            // d counts the terms found, so d == g means every term
                                            // occurs; each term is recompiled for every candidate
                                            // row.
                                            int g = arr.length;
                                            int d = 0;
                                            for (int j = 0; j < arr.length; j++) {
                                                if (Pattern.compile(arr[j]).matcher(col2).find()) {
                                                    d++;
                                                }
                                            }

                                            if (d == g) {
                                                totalFound++;
                                                tempList.add(c.getPosition() + "#" + col0 + "#" + "true" + "#" + tableName + "#" + author);
                                            }
                                        }
                                    }
                                } while (c.moveToNext());
                            }
                        }
                        Objects.requireNonNull(c).close();
                    }
                }
            } else if (searchInWhere.equals("inSelectedSurah")) {
                String[] separated = SettingsParameters._meallerTo_Search.split("~");
                for (int i = 0; i < separated.length; i++) {

                    String[] splited = separated[i].split("&");
                    String tableName = splited[1].split("#")[2];
                    String author = splited[1].split("#")[3];
                    boolean headerStatus = Boolean.parseBoolean(splited[1].split("#")[8]);

                    if (headerStatus) {
                        String sql = "SELECT * FROM main." + tableName;
                        publishProgress(author);
                        Cursor c = myDatabase.rawQuery(sql, null);

                        int counter = 0;
                        boolean isCountinue = false;

                        if (c != null) {
                            if (c.moveToFirst()) {
                                c.moveToFirst();
                                do {
                                    String col0 = c.getString(0);
                                    String col1 = c.getString(1);
                                    String col2 = c.getString(2);
                                    if (tableName.equals("hamdi_donduren") ||
                                            tableName.equals("hasib_asutay"))
                                        col2 = MainActivity.decrypt(col2);

                                    // counter walks selectedSurahsArray in step with the rows,
                                    // comparing the number before the first '.' of column 0. With
                                    // selection [1, 3] and rows 1.1, 1.2, 2.1, 3.1, 4.1, the 1.x
                                    // rows are searched and 2.1 moves counter to 1 and is skipped.
                                    // Then 3.1 is searched, and 4.1 moves counter to 2, which ends
                                    // this table.
                                    if (counter < selectedSurahsArray.size()
                                            && Integer.parseInt(col0.split("[.]")[0]) == Integer.parseInt(selectedSurahsArray.get(counter))) {
                                        isCountinue = true;

                                    } else {
                                        if (isCountinue) {
                                            counter++;
                                            if (counter < selectedSurahsArray.size())
                                                isCountinue = Integer.parseInt(col0.split("[.]")[0]) == Integer.parseInt(selectedSurahsArray.get(counter));
                                            else
                                                isCountinue = false;
                                        }
                                        // The break leaves only this table's do-while; the cursor
                                        // is still closed below and the next table starts with
                                        // counter at 0.
                                        if (counter == selectedSurahsArray.size())
                                            break;
                                    }

                                    if (isCountinue) {
                                        if (!stringNullOrEmpty(col2)) {
                                            // Tüm kelimeler ayette geçmeli
                                            if (pattern.matcher(col2).find()) {
                                                int g = arr.length;
                                                int d = 0;
                                                for (int j = 0; j < arr.length; j++) {
                                                    if (Pattern.compile(arr[j]).matcher(col2).find()) {
                                                        d++;
                                                    }
                                                }

                                                if (d == g) {
                                                    totalFound++;
                                                    tempList.add(c.getPosition() + "#" + col0 + "#" + "true" + "#" + tableName + "#" + author);
                                                }
                                            }
                                        }
                                    }
                                } while (c.moveToNext());
                            }
                        }

                        Objects.requireNonNull(c).close();
                    }
                }
            }
            // Arama bittikten sonra en sona 1.000.000 yaz
            if (tempList.size() > 0) {
                // The pair loop below stops one index short of the end, so this extra entry lets
                // the last real hit be compared and emitted; whichever entry sorts last is never
                // copied into xList.
                tempList.add("1000000" + "#" + "115.45" + "#" + "6" + "#" + "5" + "#" + "4");
            }

            Collections.sort(tempList, new AlphanumComparator());

            List<String> xList = new ArrayList<>();
            String mealler = "";
            // Adjacent entries whose field 1 contains the next one's are collapsed. Each dropped
            // entry's label (field 4) is added to mealler followed by '*', and the entry that ends
            // the run gets '&' plus the labels. With pairs (2.5, A), (2.5, B), (3.1, A) and the
            // sentinel, the first 2.5 is dropped leaving "A*". The second 2.5 is emitted with
            // "&A*B" appended, 3.1 is emitted unchanged, and the sentinel is left out.
            for (int i = 0; i < tempList.size() - 1; i++) {
                String temp1 = tempList.get(i).split("#")[1];

                String temp2 = tempList.get(i + 1).split("#")[1];

                if (temp1.contains(temp2)) {
                    // Ayetler aynı
                    if (!mealler.contains(tempList.get(i).split("#")[4])) {
                        mealler += tempList.get(i).split("#")[4] + "*";
                    }
                    tempList.remove(i);
                    i--;
                } else {
                    // yeni meali birleştir tek string yap
                    if (!stringNullOrEmpty(mealler)) {
                        // Trims the trailing '*' from the run before the surviving entry's own
                        // label is joined with a leading '*'.
                        if (mealler.substring(mealler.length() - 1, mealler.length()).equals("*")) {
                            mealler = mealler.substring(0, mealler.length() - 1);
                        }
                        String[] extraMeal = tempList.get(i).split("#");
                        if (!mealler.contains(tempList.get(i).split("#")[4])) {
                            mealler += "*" + extraMeal[4];
                        }
                        xList.add(tempList.get(i) + "&" + mealler);
                    } else {
                        xList.add(tempList.get(i));
                    }
                    mealler = "";

                }
            }

            tempList.clear();
            // Runs on the worker thread, before onPostExecute delivers the list; the count is of
            // matching rows per table, taken before merging.
            onFoundListener.totalFound(totalFound);

            myDatabase.close();
            MainActivity.isDatabaseInUse = false;
            return xList;
        }


        myDatabase.close();
        MainActivity.isDatabaseInUse = false;
        return new ArrayList<>();
    }


    public interface OnFoundListener {
        void totalFound(int total);

        void onListCompleted(List<String> searchResultList);
    }

    private static boolean stringNullOrEmpty(final String text) {
        return text == null || text.isEmpty();
    }

}
