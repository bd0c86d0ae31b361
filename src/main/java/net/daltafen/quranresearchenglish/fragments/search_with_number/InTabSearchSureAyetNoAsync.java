/*
 * Searches one read-only SQLite file on a background thread and returns result lines ordered by
 * the entries of the shared SearchWithNumberResultFragment.model.dataList. The caller passes the
 * query, the database file name and "arabic" or "turkish". The Arabic path scans arabic_harekeli
 * with a regex that allows marks between letters, while the Turkish path scans each table named by
 * the dataList entries. Each result is a "#"-joined line: cursor position, ayetNo, "true", table
 * name, label and text. onPostExecute clears MainActivity.isDatabaseInUse, closes the database,
 * hides the progress overlay and notifies the listener, which must be set before execute.
 */
package net.daltafen.quranresearchenglish.fragments.search_with_number;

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

public class InTabSearchSureAyetNoAsync extends AsyncTask<String, String, List<String>> {

    /**
     * Opened in doInBackground and closed in onPostExecute, which AsyncTask runs on the main
     * thread after the background work finishes.
     */
    SQLiteDatabase myDatabase;

    /**
     * Reset at the start of each run and raised once per matching row, not once per match. The
     * listener's totalFound receives the result list size instead of this field.
     */
    int totalFound = 0;

    /**
     * AsyncTask calls these on the main thread. onUpdateProgress fires once per table searched in
     * Turkish mode; then totalFound fires only when there are results, followed by
     * onListCompleted.
     */
    public interface OnFoundListener {

        void onListCompleted(List<String> folderArrayList);

        void totalFound(int totalFound);

        void onUpdateProgress(String updater);

    }


    OnFoundListener onFoundListener;

    public void setOnFoundListener(OnFoundListener onFoundListener) {
        this.onFoundListener = onFoundListener;
    }


    @Override
    protected void onPostExecute(List<String> strings) {

        if (strings.size() > 0) onFoundListener.totalFound(strings.size());
        onFoundListener.onListCompleted(strings);

        if (MainActivity.getMainActivity().progressOverlay.getVisibility() == View.VISIBLE) {
            MainActivity.getMainActivity().progressOverlay.setVisibility(View.GONE);
        }

        if (myDatabase != null) myDatabase.close();
        MainActivity.isDatabaseInUse = false;

        super.onPostExecute(strings);

    }

    @Override
    protected void onProgressUpdate(String... values) {
        onFoundListener.onUpdateProgress(values[0]);

        super.onProgressUpdate(values);
    }

    @Override
    protected List<String> doInBackground(String... strings) {

        // Expects three strings: the query, the database file name under filesDir/DB, and the
        // language.
        final String arama = strings[0];
        final String databaseName = strings[1];
        final String language = strings[2];

        totalFound = 0;

        List<String> resultList = new ArrayList<>();


        /*

        0 int hastadaki konum satircount

        1 int ayet hastadaki sıra no

        2 bool true / false ( bolumYazisi başlık mı )

        3 string hangi bölüm

        4 string hangi konum başlığında

        5 string aranan metin

         */

        long startMs = System.currentTimeMillis();


        // Set before the file is opened and reset only in onPostExecute.
        MainActivity.isDatabaseInUse = true;

        myDatabase = SQLiteDatabase.openDatabase(MainActivity.getMainActivity()
                .getApplicationContext().getFilesDir().getAbsolutePath() + "/DB/" + databaseName, null,
                SQLiteDatabase.OPEN_READONLY);


            if (language.equals("arabic")) {

                if (!stringNullOrEmpty(arama)) {


                    // Built from strings[0], the same value as arama. Any marks typed in the query
                    // are dropped by the builder.
                    Pattern stringPattern = Pattern.compile(arabicHarekeliRegexOlustur(strings[0]));


                    String selectAllQuery = "SELECT * FROM main.arabic_harekeli";
                    Cursor cursor = myDatabase.rawQuery(selectAllQuery, null);

                    // looping through all rows and adding to list
                    if (cursor != null && cursor.moveToFirst()) {

                        cursor.moveToFirst();

                        do {


                            String ayetNo = cursor.getString(0);
                            String sureAdi = cursor.getString(1);
                            String ayet = cursor.getString(2);


                            // sureAdi is expected in the form "(A-B)". For "(2-255)" the brackets
                            // are removed, the split gives "2" and "255", and konuBaslik becomes
                            // "﴿255-2﴾". A value without "-" throws
                            // ArrayIndexOutOfBoundsException.
                            sureAdi = sureAdi.replace("(", "").replace(")", "");
                            String konuBaslik = "﴿" + sureAdi.split("-")[1] + "-" + sureAdi.split("-")[0] + "﴾";


                            // Inside a do-while, continue jumps to the moveToNext condition, so
                            // empty rows are skipped rather than repeated.
                            if (stringNullOrEmpty(ayet)) {
                                continue;
                            }

                            boolean isFound = false;
                            Matcher stringMatcher = stringPattern.matcher(ayet);
                            if (stringMatcher.find()) {

                                isFound = true; //true ise bu ayette eşleşme bulundu
                                totalFound++;


                            }

                            if (isFound) {
                                // The fourth and fifth fields are the fixed texts
                                // "arabic_harekesiz" and "Arapça Metin". The ordering pass below
                                // keeps a line only if it contains some dataList entry.
                                resultList.add(cursor.getPosition() + "#"
                                        + ayetNo + "#"
                                        + "true" + "#"
                                        + "arabic_harekesiz" + "#"
                                        + "Arapça Metin" + "#"
                                        + ayet + " " + konuBaslik);


                            }

                        } while (cursor.moveToNext());
                    }

                    cursor.close();


                    //deneme bolum yazisi
                    if (resultList.size() > 0) {


                        // A fixed entry is added whenever there is at least one match, so it goes
                        // through the sort and both passes below alongside the real results.
                        resultList.add("1000000#115.45#6#5#4#3");

                    }


                    // AlphanumComparator sets the order. The duplicate pass below compares only
                    // neighbours, so it depends on this sort.
                    Collections.sort(resultList, new AlphanumComparator());


                    List<String> choppedTempArray = new ArrayList<>();

                    // Walks neighbouring lines in sorted order. When the current line's ayetNo
                    // field contains the next line's, the current line is removed and the same
                    // index is checked again; "12" followed by "2" drops the "12" line, as does an
                    // exact repeat. The loop stops one short of the end, so the last sorted line
                    // is never copied to choppedTempArray.
                    for (int resultIndex = 0; resultIndex < resultList.size() - 1; resultIndex++) {

                        //sadece #al ikinciyi checklesin ayet no
                        if (resultList.get(resultIndex).split("#")[1].contains(resultList.get(resultIndex + 1).split("#")[1])) {

                            //normal ve göreceli index sırası zonelarına ekleme yapılmayacak
                            resultList.remove(resultIndex);
                            resultIndex--;
                            continue;

                        }

                        //normal ve göreceli index sırası zone ekleme - listeye eklendi

                        choppedTempArray.add(resultList.get(resultIndex));


                    } //for döngüsü bitiş

                    //chopped temp array ekli


                    resultList.clear();


                    List<String> correctlyOrderedResultList = new ArrayList<>();

                    int klzngrst = 0;
                    // Keeps a line only if it contains a dataList entry at or after klzngrst, then
                    // moves klzngrst to that entry. klzngrst is not moved past the entry, so
                    // several lines may match the same one. Lines with no such later entry are
                    // dropped.
                    for (int chpindx = 0; chpindx < choppedTempArray.size(); chpindx++) {

                        String daang2 = choppedTempArray.get(chpindx);

                        //dataList sonuna gelindiyse artık gidecek yer yok
                        if (klzngrst >= SearchWithNumberResultFragment.model.dataList.size()) {
                            break;
                        }

                        for (int dtst2 = klzngrst; dtst2 < SearchWithNumberResultFragment.model.dataList.size(); dtst2++) {

                            if (daang2.contains(SearchWithNumberResultFragment.model.dataList.get(dtst2))) {

                                correctlyOrderedResultList.add(daang2);
                                klzngrst = dtst2;
                                break;

                            }


                        }



                    }


                    choppedTempArray.clear();


                    return correctlyOrderedResultList;

                } else {


                    // An empty query returns null, and onPostExecute receives null as its result.
                    return null;

                }

            }


        else if (language.equals("turkish")) {


            if (!stringNullOrEmpty(arama)) {


                Pattern stringPattern = Pattern.compile(arama);


                List<String> daang = new ArrayList<>();

                int arapDilSayisi = 0;
                // Collects the non-Arabic dataList entries in order and stops at the second entry
                // whose table field is "arabic_harekesiz". Entries after that are not searched.
                for (int konumIndex = 0; konumIndex < SearchWithNumberResultFragment.model.dataList.size(); konumIndex++) {

                    if (SearchWithNumberResultFragment.model.dataList.get(konumIndex).split("#")[3].equals("arabic_harekesiz")) {
                        arapDilSayisi++;

                        if (arapDilSayisi >= 2) {

                            break;

                        }
                    } else {

                        daang.add(SearchWithNumberResultFragment.model.dataList.get(konumIndex));
                    }
                }


                for (int indx = 0; indx < daang.size(); indx++) {

                    // The table name is field 3 of the dataList entry, and every row of that table
                    // is read.
                    String selectAllQuery = "SELECT * FROM main." + daang.get(indx).split("#")[3];

                    // publishProgress makes onProgressUpdate run on the main thread, passing this
                    // entry's label (field 4) to the listener before the table is scanned.
                    publishProgress(daang.get(indx).split("#")[4]);


                    Cursor cursor = myDatabase.rawQuery(selectAllQuery, null);

                    // looping through all rows and adding to list
                    if (cursor != null && cursor.moveToFirst()) {

                        cursor.moveToFirst();

                        do {

                            /*
                            0 int hastadaki konum satircount sıra. start at 0 araştırılan sütun sırası

                            1 int ayet hastadaki sıra no

                            2 bool true / false ( bolumYazisi başlık mı )

                            3 string hangi bölüm

                            4 string hangi konum başlığında

                            5 string aranan metin
                            */
                            String ayetNo = cursor.getString(0);
                            String sureAdi = cursor.getString(1);
                            String ayet = cursor.getString(2);


                            if (stringNullOrEmpty(ayet)) {
                                continue;
                            }


                            boolean isFound = false;
                            Matcher stringMatcher = stringPattern.matcher(ayet);
                            if (stringMatcher.find()) {

                                isFound = true; //true ise bu ayette eşleşme bulundu
                                totalFound++;


                            }

                            if (isFound) {
                                // Unlike the Arabic path, the text field starts with "ayetNo: ",
                                // and the table name and label come from the dataList entry.
                                resultList.add(cursor.getPosition() + "#"
                                        + ayetNo + "#"
                                        + "true" + "#"
                                        + daang.get(indx).split("#")[3] + "#"
                                        + daang.get(indx).split("#")[4] + "#"
                                        + ayetNo + ": " + ayet);


                            }

                        }
                        while (cursor.moveToNext());
                    }
                    cursor.close();
                }


                //deneme bolum yazisi
                if (resultList.size() > 0) {


                    // The same fixed entry as in the Arabic path, added only when there are
                    // matches.
                    resultList.add("1000000#115.45#6#5#4#3");

                }


                Collections.sort(resultList, new AlphanumComparator());


                List<String> correctlyOrderedResult = new ArrayList<>();


                // For each dataList entry in order, takes the first remaining sorted line that
                // contains it and removes that line. Each entry therefore contributes at most one
                // line, each line is used once, and lines containing no entry are left out.
                for (int konumIndx = 0; konumIndx < SearchWithNumberResultFragment.model.dataList.size(); konumIndx++) {


                    String od2 = SearchWithNumberResultFragment.model.dataList.get(konumIndx);

                    for (int entry2 = 0; entry2 < resultList.size(); entry2++) {

                        if (resultList.get(entry2).contains(od2)) {

                            correctlyOrderedResult.add(resultList.get(entry2));
                            resultList.remove(entry2);
                            break;
                        }


                    }

                }


                resultList.clear();


                return correctlyOrderedResult;



            } else {


                return null;

            }


        }


        // Any language other than "arabic" or "turkish" returns null without reading a table.
        return null;

    }


    private static boolean stringNullOrEmpty(String input) {
        return (input == null || input.isEmpty());
    }

    /**
     * Builds a pattern in which each non-mark query character may be followed by any run of the
     * listed marks or spaces, and marks in the query are skipped. For letters X, fatha, Y it gives
     * "X[...]*Y[...]*", matching X and Y with any marks or spaces between and after them. Null or
     * empty input returns null.
     */
    private static String arabicHarekeliRegexOlustur(String queryText) {

        if (stringNullOrEmpty(queryText)) {
            return null;
        }

        char[] secondCharArray = queryText.toCharArray();

        String secondRegex = "";

        for (char ch : secondCharArray) {

            if (!(

                    ch == '\u064E' ||   //fatra /u+064e
                            ch == '\u064F' ||   //ötre /u+064f
                            ch == '\u0650' ||   //kesra /u+0650
                            ch == '\u0651' ||   //şeddeli
                            ch == '\u0670' ||   //üstün /u+0670
                            ch == '\u0652' ||   //cezim /u+0652
                            ch == '\u0656' ||   //el üstünde
                            ch == '\u064c' ||   //ötratan /u+064c
                            ch == '\u064b' ||   //fetraatan /u+064b
                            ch == '\u064d'      //kesratan /u+064d
            )) {

                // The character class also contains spaces, so spaces between the query letters
                // are allowed as well as marks.
                secondRegex += ch + "[\u064E \u064F \u0650 \u0651" +
                        "\u0670\u0652 " +
                        "\u0656 " +
                        "\u064c \u064b \u064d ]*";

            }

        }

        Log.w("ÇIKTI", "arabicRegexOlustur: " + secondRegex);


        return secondRegex;
    }

}
