/*
 * Stores user notes in one SQLite table and serves them to the notes screens either as rows or as
 * "&"-joined summary strings. Rows are keyed by note_unique_name: insertToDb adds a row, and
 * updateDb, deleteFromDb and getNoteDataFromDb find rows by that column. allNotesList and the two
 * search methods read every row and build the same summary, "unique&display&work&date&" plus a
 * fifth part. That fifth part is a single space for listings and title hits, and a text snippet
 * around the match for content hits.
 */
package net.daltafen.quranresearchenglish.fragments.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daltafen.quranresearchenglish.utils.LiteralFallbackPattern;

/**
 * SQLiteOpenHelper calls onCreate when the database file has no schema yet, and onUpgrade when the
 * version passed to the constructor is higher than the stored one.
 */
public class NotlarDbHelper extends SQLiteOpenHelper {

    private String DB_TABLE_NAME = "table_notes";

    /**
     * Seven columns, and only _id is a key. note_unique_name has no UNIQUE constraint, so
     * inserting the same name twice gives two rows, and later updates or deletes by that name
     * affect both.
     */
    String DATABASE_CREATE =
            "create table " + DB_TABLE_NAME + "("
                    + "_id integer primary key autoincrement, "
                    + "note_unique_name text,"
                    + "note_display_name text,"
                    + "work_name text,"
                    + "curr_date text,"
                    + "color_name text,"
                    + "main_note text);";


    public NotlarDbHelper(Context context, String DB_NAME, SQLiteDatabase.CursorFactory factory, int DB_VERSION) {

        // DB_VERSION decides whether onUpgrade runs on the next open.
        super(context, DB_NAME, factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.e("ÇIKTI", "onClick: DATABASE AÇIK");
        // This runs inside the helper's first open, so the table exists before any insert or query
        // made through this helper.
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w("ÇIKTI", "ÖNCEKİ SÜRÜM " + oldVersion + " DEN YENİ SÜRÜME" + newVersion
                + "YÜKSELTİLDİ, ESKİ DATALAR SİLİNECEK");

        try {
            // An upgrade drops the notes table and rebuilds it empty, so every stored note is lost
            // when the version rises. A SQLException here is ignored and the open carries on.
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_NAME);
            onCreate(db);
        } catch (SQLException ignored) {
        }
    }

    //DB ye veri ekler
    public void insertToDb(SQLiteDatabase db, String str_unique_name, String str_fixed_name, String str_display_name, String currDate, String color_name, String main_note) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("note_unique_name", str_unique_name);
        // str_fixed_name is stored as note_display_name and str_display_name as work_name. The
        // list methods read these columns back in that order.
        contentValues.put("note_display_name", str_fixed_name);
        contentValues.put("work_name", str_display_name);
        contentValues.put("curr_date", currDate);
        contentValues.put("color_name", color_name);
        contentValues.put("main_note", main_note);

        // The row id from insert, or -1 on failure, is not returned to the caller.
        database.insert(DB_TABLE_NAME, null, contentValues);
    }

    //DB de güncelleme yapar
    public void updateDb(SQLiteDatabase db, String str_unique_name, String str_fixed_name, String str_display_name, String currDate, String color_name, String main_note) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // note_unique_name is left out of the values, so an update never renames a note. It only
        // rewrites the other five columns of the rows with that name.
        contentValues.put("note_display_name", str_fixed_name);
        contentValues.put("work_name", str_display_name);
        contentValues.put("curr_date", currDate);
        contentValues.put("color_name", color_name);
        contentValues.put("main_note", main_note);

        // If no row has that name, nothing changes and no row is created.
        database.update(DB_TABLE_NAME, contentValues, "note_unique_name = ? ", new String[]{str_unique_name});
    }

    //DB den sileme yapar
    public void deleteFromDb(SQLiteDatabase db,String str_unique_name) {

        SQLiteDatabase database = this.getWritableDatabase();
        // Deletes every row whose note_unique_name equals the argument. An unknown name deletes
        // nothing.
        database.delete(DB_TABLE_NAME, "note_unique_name = ? ", new String[]{str_unique_name});
    }

    //DB den DATA çeker
    public Cursor getNoteDataFromDb(SQLiteDatabase db, String str_unique_name) {

        SQLiteDatabase database = this.getReadableDatabase();
        // The returned cursor starts before the first row. The caller must move it before reading
        // and must close it.
        Cursor myCursor = database.rawQuery("select * from " + DB_TABLE_NAME + " where note_unique_name = " + str_unique_name, null);
        return myCursor;
    }


    public List<String> allNotesList(SQLiteDatabase db) {

        List<String> resultList = new ArrayList<>();

        String selectFromQuery = "select * from " + DB_TABLE_NAME;

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor myCursor = database.rawQuery(selectFromQuery, null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {

            // Each row becomes "unique&display&work&date& ". Splitting on "&" therefore gives five
            // parts, the last being one space, which is the slot the content search fills with a
            // snippet.
            resultList.add(myCursor.getString(myCursor.getColumnIndex("note_unique_name"))
                    + "&" + myCursor.getString(myCursor.getColumnIndex("note_display_name"))
                    + "&" + myCursor.getString(myCursor.getColumnIndex("work_name"))
                    + "&" + myCursor.getString(myCursor.getColumnIndex("curr_date"))
                    + "& ");

            myCursor.moveToNext();

        }

        myCursor.close();
        return resultList;
    }


    //Başlıklarda arama yapar
    public List<String> searchInTitlesList(SQLiteDatabase db, String queryString) {

        List<String> resultList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();

        if (stringNullOrEmpty(queryString)) {

            // A null or empty query returns null rather than an empty list, so callers must check
            // for null.
            return null;

        } else {

            Pattern pattern_contains_only_query = LiteralFallbackPattern.compile(queryString);
            Matcher matcher_contains_only_query;

            String selectAllQuery = "SELECT * FROM " + DB_TABLE_NAME;

            Cursor cursor = database.rawQuery(selectAllQuery, null);

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {

                cursor.moveToFirst();
                do {

                    String noteUniqueName = cursor.getString(cursor.getColumnIndex("note_unique_name"));
                    String noteDisplayName = cursor.getString(cursor.getColumnIndex("note_display_name"));

                    String mainNote = cursor.getString(cursor.getColumnIndex("main_note"));


                    // Notes without a display name are never title hits. A continue inside a
                    // do-while jumps to the moveToNext condition, so the loop still advances.
                    if (noteDisplayName == null || noteDisplayName.isEmpty()) {
                        continue;
                    }

                    boolean containsIsFound = false;


                    //eğer ilgili queryyi içeriyorsa doğrudan list e ekle
                    matcher_contains_only_query = pattern_contains_only_query.matcher(noteDisplayName);
                    // Only note_display_name is tested, and find succeeds on a match anywhere in
                    // the title.
                    if (matcher_contains_only_query.find()) {
                        containsIsFound = true;
                    }


                    //ilgili metin için içerik bulunduysa liste halinde ekle sonuca
                    if (containsIsFound) {
                        // Same summary format as allNotesList, with a single space as the fifth
                        // part.
                        resultList.add(cursor.getString(cursor.getColumnIndex("note_unique_name"))
                                + "&" + cursor.getString(cursor.getColumnIndex("note_display_name"))
                                + "&" + cursor.getString(cursor.getColumnIndex("work_name"))
                                + "&" + cursor.getString(cursor.getColumnIndex("curr_date"))
                                + "& ");
                    }

                } while (cursor.moveToNext());
            }
            assert cursor != null;
            cursor.close();

            return resultList;
        }
    }


    //notların içeriğinde arama yapar
    public List<String> searchInNotesList(SQLiteDatabase db, String queryString) {

        List<String> resultList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();

        if (stringNullOrEmpty(queryString)) {

            // As in the title search, a null or empty query returns null.
            return null;

        } else {

            Pattern pattern_contains_only_query = LiteralFallbackPattern.compile(queryString);
            Matcher matcher_contains_only_query;

            String selectAllQuery = "SELECT * FROM " + DB_TABLE_NAME;

            Cursor cursor = database.rawQuery(selectAllQuery, null);

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {

                cursor.moveToFirst();
                do {

                    String noteUniqueName = cursor.getString(cursor.getColumnIndex("note_unique_name"));
                    String noteDisplayName = cursor.getString(cursor.getColumnIndex("note_display_name"));

                    String anaNot = cursor.getString(cursor.getColumnIndex("main_note"));

                    // Notes with no body are skipped. Only the first match in each body is used to
                    // build the snippet.
                    if (!stringNullOrEmpty(anaNot)) {
                        matcher_contains_only_query = pattern_contains_only_query.matcher(anaNot);

                        if (matcher_contains_only_query.find()) {

                            //bulunan eşleşmenin başından 30 harf olarak aşağı basılacak

                            char[] anaMetinCharaArray = anaNot.replace("\n", " ")
                                    .toCharArray();


                            String beforeQueryText = "";


                            // Copies from 30 characters before the match start through the match
                            // end. Negative indices are skipped, so a match near the beginning
                            // gets fewer leading characters. For example, start 10 and end 15 copy
                            // indices 0 to 14.
                            for (int i = matcher_contains_only_query.start() - 30;
                                 i < matcher_contains_only_query.end(); i++) {
                                //-30 dan büyükse alma o zmn önce öne hiç eklenmeyecek
                                if (i >= 0) {

                                    beforeQueryText += anaMetinCharaArray[i];
                                }
                            }


                            //eşleşmeden sonra 30 karakter eklenecek
                            for (int i = matcher_contains_only_query.end();
                                 i < anaMetinCharaArray.length && i != (matcher_contains_only_query.end() + 30); i++) {


                                beforeQueryText += anaMetinCharaArray[i];


                            }


                            // With the numbers above, the snippet is "..." plus 45 characters plus
                            // "...". The dots are added even when nothing was cut off.
                            beforeQueryText = "..." + beforeQueryText + "...";

                            // The snippet is the fifth "&" part. A snippet that itself contains
                            // "&" splits into extra parts when callers split on "&".
                            resultList.add(cursor.getString(cursor.getColumnIndex("note_unique_name"))
                                    + "&" + cursor.getString(cursor.getColumnIndex("note_display_name"))
                                    + "&" + cursor.getString(cursor.getColumnIndex("work_name"))
                                    + "&" + cursor.getString(cursor.getColumnIndex("curr_date"))
                                    + "&" + beforeQueryText);

                        }
                    }

                } while (cursor.moveToNext());
            }
            assert cursor != null;
            cursor.close();
            return resultList;
        }
    }




    /**
     * True only for null or "". Whitespace-only text counts as non-empty.
     */
    private static boolean stringNullOrEmpty(String input) {
        return (input == null || input.isEmpty());
    }

}
