/*
 * Reads and updates translation databases stored under DB/ in the app's files directory.
 * getMealProperties turns each row of z_meal_infos into a "col0&col1#...#col10" string.
 * meallerSearchResultList takes such a list, regex-searches the table named in each entry whose
 * search flag is "true", and merges hits that share an order id. The shared myDatabase field is
 * reassigned and closed inside each method, so calls on one instance must run one at a time. The
 * other methods log or update a row's flags, or walk the table list of a database file.
 */
package net.daltafen.quranresearchenglish.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class GlobalDatabaseMethods {

    /**
     * Opened and closed within each method that uses it, so it holds no open connection between
     * calls.
     */
    SQLiteDatabase myDatabase;
    Pattern regPatt = null;

    private boolean stringNullOrEmpty(String str){ return str == null || str.isEmpty(); }

    /**
     * Each element of arrayListMeals must have the getMealProperties form. After splitting on '&'
     * and then '#', index 2 names the table to read and index 9 is the search flag, which are
     * columns 3 and 10 of z_meal_infos. Each match adds "orderId#prefix", where prefix is the part
     * before '&'.
     */
    public List<String> meallerSearchResultList(Context filesDir, String searchQuery, List<String> arrayListMeals){
        List<String> searchResultList = new ArrayList<>();
        long startTime = System.currentTimeMillis(); //fetch starting time
        myDatabase = SQLiteDatabase.openDatabase(filesDir.getFilesDir().getAbsolutePath()+"/DB/daltafen_meal_db.db",null,
                SQLiteDatabase.OPEN_READONLY);
        Log.d("ÇIKTI","searchQuery  : " + searchQuery);
        if(!stringNullOrEmpty(searchQuery)){
            // The query is used as a regular expression, so '.' or '(' keep their regex meaning,
            // and an invalid pattern throws PatternSyntaxException.
            regPatt = Pattern.compile(searchQuery);
            for(int b=0;b<arrayListMeals.size();b++){
                String arraListElement = arrayListMeals.get(b);
                String[] arrayListElementsSplitAnd = arraListElement.split("&");
                String[] infoBolumSplitDiez = arrayListElementsSplitAnd[1].split("#");
                Cursor myCursor = null;
                if(infoBolumSplitDiez[9].equals("true")){ // arama acik olan mealleri filtreliyoruz
                    // The table name is concatenated into the SQL, so it must be the exact name of
                    // a table in the main schema.
                    myCursor = myDatabase.rawQuery("SELECT * FROM main."+infoBolumSplitDiez[2],null);
                    if(myCursor != null){
                        if(myCursor.moveToFirst()){
                            myCursor.moveToFirst();
                            do {
                                String orderID = myCursor.getString(0);
                                String title = myCursor.getString(1);
                                String translation = myCursor.getString(2);

                                if(!stringNullOrEmpty(translation)){
                                    // find() matches anywhere in the translation, and rows with
                                    // null or empty text are skipped. Columns are read by
                                    // position: 0 is the order id, 1 the title and 2 the text.
                                    if(regPatt.matcher(translation).find() == true){ // find ile bulunanlari aliyoruz
                                        // All Matching results
                                        searchResultList.add(orderID+"#"+arrayListElementsSplitAnd[0]);
                                    }
                                }
                            }while (myCursor.moveToNext());
                        }
                    }
                    myCursor.close();
                }
            }// fore
            myDatabase.close();
            if(searchResultList.size() > 0){
                // The merge loop below stops one element short of the end and writes an entry only
                // when comparing it with the next one. An extra entry is therefore appended after
                // a non-empty result, and whichever element sorts last is never copied to the
                // output.
                searchResultList.add("115.45#6"); // sort sikintili oldugundan 115 sorunmayan bir deger atadik sonra kaldiriyoruz listeden
            }

            //57#160*85#77 seklinde bir liste gelir

            // Alphanumeric sort
            Collections.sort(searchResultList, new AlphanumComparator());
            Log.d("ÇIKTI","list.size() Önce  : " + searchResultList.size());

            // 2 esit degeri teke indirgeme islemi
            List<String> list = new ArrayList<>();
            String get1result = "";
            // While an entry's id contains the next entry's id, its prefix is collected in
            // get1result and the entry is removed, and a-- re-checks the same index. For the
            // sorted list ["5#A","5#B","7#C",extra], the output is ["5#A*B","7#C"].
            for(int a=0;a<searchResultList.size()-1;a++){
                String[] getHashSplit = searchResultList.get(a).split("#"); // # oncesi degere bakiyoruz
                if(getHashSplit[0].contains(searchResultList.get(a+1).split("#")[0])){
                    String[] gelenDegerSplit = searchResultList.get(a).split("#");
                    get1result +=gelenDegerSplit[1]+"*";
                    searchResultList.remove(a); // silme islemi yapildi
                    a--; // silinen satirin yerine gelen satir tekrar kontrol ediliyor
                }else{
                    if(!stringNullOrEmpty(get1result)){
                        // The trailing '*' is dropped so that exactly one '*' separates the
                        // collected prefixes from the current entry's own prefix.
                        if(get1result.substring(get1result.length()-1,get1result.length()).equals("*")){
                            get1result = get1result.substring(0,get1result.length()-1); // son duran * siliniyor
                        }
                        String[] getAynıLastSatir = searchResultList.get(a).split("#"); // last satirdakini eklemek icin
                        list.add(getAynıLastSatir[0]+"#"+get1result+"*"+getAynıLastSatir[1]);
                    }else{
                        list.add(searchResultList.get(a)); // tekli satiri eklemek icin
                    }
                    get1result = "";
                }
            }
            // The working list is emptied; only the merged list is returned.
            searchResultList.clear();
            long estimatedTime = System.currentTimeMillis() - startTime; // elapsed time in milli seconds
            Log.d("ÇIKTI","searchResultList.size() Sonra  : " + list.size());
            Log.e("ÇIKTI","TIME : "+ estimatedTime); // LOG CAT console a
            return list;
        }
        // A null or empty query closes the database and returns null, so callers must handle null.
        myDatabase.close();
        return null;

    }

    /**
     * Opens the named database under DB/ and returns one string per z_meal_infos row, joining
     * column 0 with '&' and columns 1 to 10 with '#'. A SQL NULL shows up as the text "null", and
     * an empty table gives an empty list.
     */
    public List<String> getMealProperties(Context filesDir, String dbName){
        List<String> mealProperties = new ArrayList<>();
        Cursor myCursor;
        myDatabase = SQLiteDatabase.openDatabase(filesDir.getFilesDir().getAbsolutePath()+"/DB/"+dbName,null,
                SQLiteDatabase.OPEN_READONLY);
        myCursor = myDatabase.rawQuery("SELECT * FROM main.z_meal_infos",null);
        if(myCursor != null){
            if(myCursor.moveToFirst()){
                myCursor.moveToFirst();
                do {
                    // kolonlar sirasiyla: 0&1#2#3#4#5#6#7#8#9#10
                    mealProperties.add(myCursor.getString(0)+"&"+myCursor.getString(1)+"#"+myCursor.getString(2)
                            +"#"+myCursor.getString(3)+"#"+myCursor.getString(4)+"#"+myCursor.getString(5)
                            +"#"+myCursor.getString(6)+"#"+myCursor.getString(7)+"#"+myCursor.getString(8)
                            +"#"+myCursor.getString(9)+"#"+myCursor.getString(10));

                }while (myCursor.moveToNext());
            }
        }
        myCursor.close();
        myDatabase.close();
        return mealProperties;
    }

    /**
     * Finds the rows whose meal_id equals key and only logs their display_enabled or
     * search_enabled value, depending on text. Nothing is returned, and any other text value logs
     * nothing.
     */
    public void getTekMetinEnabledState(Context filesDir, String key, String text){
        myDatabase = SQLiteDatabase.openDatabase(filesDir.getFilesDir().getAbsolutePath()+"/DB/daltafen_meal_db.db",null,
                SQLiteDatabase.OPEN_READONLY);
        String selectQuery = "SELECT * FROM  z_meal_infos WHERE meal_id=?" ;
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{key});
        if (cursor != null) {               // just to be on the safe side
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    if(text.equals("display_enabled")) {
                        Log.w("ÇIKTI", "DISPLAY : " + cursor.getString(cursor.getColumnIndex("display_enabled")));
                    }else if(text.equals("search_enabled")) {
                        Log.w("ÇIKTI", "SEARCH : " + cursor.getString(cursor.getColumnIndex("search_enabled")));
                    }
                } while (cursor.moveToNext());
            }
        }
        Objects.requireNonNull(cursor);
        cursor.close();
        myDatabase.close();
    }

    /**
     * Opens the database read-write and sets the column named by text to boolsValue on rows whose
     * order_id equals key. text is used as a column name, so it must match a column of
     * z_meal_infos.
     */
    public void changeEnabledState(Context filesDir, String key, String text, String boolsValue){
        myDatabase = SQLiteDatabase.openDatabase(filesDir.getFilesDir().getAbsolutePath()+"/DB/daltafen_meal_db.db",null,
                SQLiteDatabase.OPEN_READWRITE);
        ContentValues updateValues = new ContentValues();
        updateValues.put(text, boolsValue);
        myDatabase.update("z_meal_infos", updateValues, "order_id=?", new String[]{key});
        myDatabase.close();
    }

    /**
     * Runs only when the file exists, so no new database is created. It walks the sqlite_master
     * cursor to its end without reading the names and returns nothing.
     */
    public void getTableNames(Context filesDir, String dbName){
        String customDbFilePath = filesDir.getFilesDir().getAbsolutePath()+"/DB/"+dbName;
        File dbFile = new File(customDbFilePath);
        if(dbFile.exists()) {
            SQLiteDatabase moduledb = SQLiteDatabase.openDatabase(customDbFilePath, null, SQLiteDatabase.OPEN_READONLY);
            Cursor tableNames_cursor = moduledb.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null); // returns table names
            if (tableNames_cursor.moveToFirst()) {
                while (!tableNames_cursor.isAfterLast()) {
                    tableNames_cursor.moveToNext();
                }
            }
            tableNames_cursor.close();
            moduledb.close();
        }
    }
}
