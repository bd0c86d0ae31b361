/*
 * Lists the verses of one table whose text matches a single regex, on a background thread.
 * doInBackground scans all rows or only the selected surahs and adds one record per match
 * occurrence. It then sorts the records and collapses them so each verse appears once. The
 * occurrence count goes to the listener from the worker thread; onPostExecute hands over the list
 * on the UI thread, hides the progress overlay and closes the database.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.activities.main.MainActivity;
import net.daltafen.quranresearchenglish.utils.AlphanumComparator;

/**
 * Arguments are the query, database file name, table name and restriction ("inAllQuran" or
 * "inSelectedSurah"); records are shaped position#verse#true#table#label.
 */
public class MainSearchSingleWordArabicAsync extends AsyncTask<String,Void,List<String>> {

    SQLiteDatabase myDatabase;
    OnFoundListener onFoundListener;
    int totalFound = 0;
    Cursor resultCursor;
    /**
     * Surah numbers, ascending in the table's row order, walked by the inSelectedSurah scan.
     */
    ArrayList<String> selectedSurahsArray;

    public interface OnFoundListener {
        public  void  onListCompleted(List<String> list);
        public  void  totalFound(int totalFound);
    }
    public void setOnFoundListener (OnFoundListener listener){
        onFoundListener = listener;
    }

    public MainSearchSingleWordArabicAsync(ArrayList<String> selectedSurahsArray) {
        this.selectedSurahsArray = selectedSurahsArray;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
    @Override
    protected void onPostExecute(List<String> akor) {
        onFoundListener.onListCompleted(akor);
        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }
        // Closes the database on the UI thread as well; on the empty-query path doInBackground
        // returns without closing it, so this is where it gets closed then.
        myDatabase.close();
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
        myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/" + currentDatabaseName, null, SQLiteDatabase.OPEN_READONLY);
        MainActivity.isDatabaseInUse=true;

        Log.w("ÇIKTI", "searchQuery  : " + searchQuery);

        if (!stringNullOrEmpty(searchQuery)) {
            // The query is compiled as given; an invalid pattern throws PatternSyntaxException out
            // of doInBackground.
            Pattern pattern = Pattern.compile(searchQuery);

            String query = "SELECT * FROM main." + currentTableName;
            if (restrictionNumber.equals("inAllQuran")) {
                resultCursor = myDatabase.rawQuery(query, null);

                if (resultCursor != null && resultCursor.moveToFirst()) {
                    resultCursor.moveToFirst();
                    do {
                        String ayetNo = resultCursor.getString(0);
                        String surah = resultCursor.getString(1);
                        String text = resultCursor.getString(2);
                        if (!stringNullOrEmpty(text)) {
                            Matcher matcher = pattern.matcher(text);
                            // Each occurrence adds a record and a count, so a verse matching three
                            // times gives three identical records and raises totalFound by 3; the
                            // filter below keeps one record.
                            while (matcher.find()) {
                                totalFound++;
                                searchResultList.add(resultCursor.getPosition() + "#" + ayetNo + "#" + true + "#" + currentTableName + "#" + "Arapça Metin");
                            }
                        }
                    } while (resultCursor.moveToNext());

                    resultCursor.close();
                }
            } else if (restrictionNumber.equals("inSelectedSurah")) {
                resultCursor = myDatabase.rawQuery(query, null);

                if (resultCursor != null && resultCursor.moveToFirst()) {
                    resultCursor.moveToFirst();

                    int j = 0;
                    boolean basladi = false;
                    do {
                        String ayetNo = resultCursor.getString(0);
                        String surah = resultCursor.getString(1);
                        String text = resultCursor.getString(2);

                        // Same surah walk as in the multi-word search: j advances when rows leave
                        // a selected surah, and the scan stops once it passes the last selected
                        // surah.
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
                            if (!stringNullOrEmpty(text)) {
                                Matcher matcher = pattern.matcher(text);
                                while (matcher.find()) {
                                    totalFound++;
                                    searchResultList.add(resultCursor.getPosition() + "#" + ayetNo + "#" + true + "#" + currentTableName + "#" + "Arapça Metin");
                                }
                            }
                        }
                    } while (resultCursor.moveToNext());

                    resultCursor.close();
                }
            }

            // sentinel entry so the last real result is also checked by the duplicate filter
            if (searchResultList.size() > 0) {
                searchResultList.add("1000000#" + "115.45" + "#" + "6" + "#" + "5" + "#" + "4");
            }

            Collections.sort(searchResultList, new AlphanumComparator());

            List<String> uniqueSearchResultList = new ArrayList<>();
            // An entry whose verse field contains the next entry's verse field is removed, keeping
            // the last copy of each run; the final element after sorting is never copied.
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

            // Reports the occurrence count, not the number of verses returned, and does so from
            // the worker thread.
            onFoundListener.totalFound(totalFound);
            myDatabase.close();

            MainActivity.isDatabaseInUse = false;

            return uniqueSearchResultList;
        }else {
            return null;
        }
    }

    private Cursor searchCursor(SQLiteDatabase searchDatabase, String currentTableName, String search){
        // Selects rows whose Field_1 equals search, which is bound as a parameter while the table
        // name is concatenated; the caller must close the returned cursor.
        String query = "Select * From " + "main." + currentTableName + " where "+ "Field_1" + " = ?";
        Cursor cursor = searchDatabase.rawQuery(query, new String[]{search});
        return cursor;
    }

    private static boolean stringNullOrEmpty(String str){
        if(str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }
}
