/*
 * Runs a single-pattern search in the background over the tables enabled in
 * SettingsParameters._meallerTo_Search, across all rows or only the surahs in selectedSurahsArray.
 * Unlike the multi-word search, each occurrence of the pattern adds its own entry, so one row can
 * contribute several identical entries. After sorting with AlphanumComparator, adjacent entries
 * with the same reference are merged into one that carries the '*'-joined author labels after '&'.
 * totalFound is reported from the worker thread, then onPostExecute passes the list to
 * onListCompleted and hides the progress overlay.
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

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

public class MainSearchSingleWordTurkishAsync extends AsyncTask<String, String, List<String>> {


    OnFoundListener onFoundListener;

    ArrayList<String> selectedSurahsArray;

    int totalFound = 0;

    /**
     * The selection must list surah numbers as decimal strings in the order the surahs occur in
     * the tables; it is read only for "inSelectedSurah".
     */
    public MainSearchSingleWordTurkishAsync(ArrayList<String> selectedSurahsArray) {
        this.selectedSurahsArray = selectedSurahsArray;
    }

    public void setOnFoundListener(OnFoundListener o) {
        onFoundListener = o;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        MainActivity.getMainActivity().progressTextViewAlt.setText(values[0]);
        super.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(List<String> strings) {
        // An empty query makes doInBackground return null, and that null is passed to
        // onListCompleted as is.
        onFoundListener.onListCompleted(strings);
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE){
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected List<String> doInBackground(String... strings) {
        String searchQuery = strings[0];
        String DB_NAME = strings[1];
        String searchLanguage = strings[2];
        String searchInWhere = strings[3];

        totalFound = 0;
        List<String> tempList = new ArrayList<>();

        long x = System.currentTimeMillis();
        String myPath = MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/" + DB_NAME;

        // Kept local to this call and closed on both return paths below.
        SQLiteDatabase myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        Log.d("ÇIKTI", "searchQuery  : " + searchQuery);
        if (!stringNullOrEmpty(searchQuery)) {

            Pattern pattern = Pattern.compile(searchQuery);
            if (searchInWhere.equals("inAllQuran")) {
                // Each '~' entry needs '&' followed by at least nine '#' fields: field 2 is the
                // table, field 3 the label, and field 8 must parse as true.
                String[] separated = SettingsParameters._meallerTo_Search.split("~");

                for (int i = 0; i < separated.length; i++) {

                    String[] splited = separated[i].split("&");
                    String tableName = splited[1].split("#")[2];
                    String author = splited[1].split("#")[3];
                    boolean headerStatus = Boolean.parseBoolean(splited[1].split("#")[8]);

                    if (headerStatus) {
                        String sql = "SELECT * FROM main." + tableName ;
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
                                        Matcher myMatcher = pattern.matcher(col2);
                                        // Each find() adds an identical entry and one count, so a
                                        // row where the pattern occurs three times adds three
                                        // entries and 3 to totalFound; the merge below folds them
                                        // back into one.
                                        while (myMatcher.find()) {
                                            totalFound++;
                                            tempList.add(c.getPosition() + "#" + col0 + "#" + "true" + "#" + tableName + "#" + author);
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
                for (int i = 0; i < separated.length; i++){
                    String[] splited = separated[i].split("&");
                    String tableName = splited[1].split("#")[2];
                    String author = splited[1].split("#")[3];
                    boolean headerStatus = Boolean.parseBoolean(splited[1].split("#")[8]);

                    if (headerStatus) {
                        String sql = "SELECT * FROM main." + tableName ;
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

                                    // counter tracks which selected surah the rows are in, keyed
                                    // on the number before the first '.' of column 0. Leaving a
                                    // selected surah advances counter, and once every selection is
                                    // passed the break ends this table's scan. With selection [2]
                                    // and rows 1.1, 2.1, 2.2, 3.1, only 2.1 and 2.2 are searched,
                                    // and the scan stops at 3.1.
                                    if (counter < selectedSurahsArray.size()
                                            && Integer.parseInt(col0.split("[.]")[0]) == Integer.parseInt(selectedSurahsArray.get(counter))) {
                                        isCountinue = true;
                                    }else {
                                        if (isCountinue) {
                                            counter++;
                                            if (counter < selectedSurahsArray.size())
                                                isCountinue = Integer.parseInt(col0.split("[.]")[0]) == Integer.parseInt(selectedSurahsArray.get(counter));
                                            else
                                                isCountinue = false;
                                        }
                                        if (counter == selectedSurahsArray.size())
                                            break;
                                    }
                                    if (isCountinue) {
                                        if (!stringNullOrEmpty(col2)) {
                                            Matcher myMatcher = pattern.matcher(col2);
                                            while (myMatcher.find()) {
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

            }
            // Arama bittikten sonra en sona 1.000.000 yaz
            if (tempList.size()>0) {
                // Gives the last real entry a neighbour in the pair loop, which stops one index
                // short of the end; the entry that sorts last is never emitted.
                tempList.add("1000000" + "#" + "115.45" + "#" + "6" + "#" + "5" + "#" + "4");
            }

            Collections.sort(tempList, new AlphanumComparator());
            Log.d("ÇIKTI","tempList.size() Önce  : " + tempList.size() );

            List<String> xList = new ArrayList<>();
            String mealler = "";
            // Adjacent entries whose field 1 contains the next one's are folded into the last of
            // the run, which gets '&' and the '*'-joined labels. Example: a row matched three
            // times in table A gives three equal entries T. Two are dropped leaving mealler "A*",
            // the trailing '*' is trimmed, A is not added again, and one "T&A" is emitted. An
            // entry alone in its run is emitted without '&'.
            for (int i = 0; i < tempList.size() - 1; i++) {
                String temp1 = tempList.get(i).split("#")[1];

                String temp2 = tempList.get(i + 1).split("#")[1];

                if (temp1.contains(temp2)) {
                    // Ayetler aynı
                    if (!mealler.contains(tempList.get(i).split("#")[4])){
                        mealler += tempList.get(i).split("#")[4] + "*";
                    }
                    tempList.remove(i);
                    i--;
                } else {
                    if (!stringNullOrEmpty(mealler)) {
                        if (mealler.substring(mealler.length() - 1, mealler.length()).equals("*")){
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

            for (int i = 0; i < xList.size(); i++) {
                Log.w("ÇIKTI", " " + xList.get(i));
            }
            // x now holds the milliseconds elapsed since just before the database path was built.
            x = System.currentTimeMillis() - x;
            Log.d("ÇIKTI","searchResultList.size() Sonra  : " + xList.size() );
            Log.e("ÇIKTI","TIME : " + x );
            // Called on the worker thread, before onPostExecute delivers the merged list; the
            // count is of occurrences, not of returned entries.
            onFoundListener.totalFound(totalFound);
            myDatabase.close();
            return xList;
        } else {
            myDatabase.close();
            return null;
        }
    }


    public interface OnFoundListener {
        void totalFound(int total);

        void onListCompleted(List<String> searchResultList);
    }

    private static boolean stringNullOrEmpty(final String text) {
        return text == null || text.isEmpty();
    }

}
