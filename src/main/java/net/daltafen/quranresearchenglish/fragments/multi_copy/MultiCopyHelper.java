/*
 * Keeps the multi-copy list as a plain text file in the app's internal files folder, one entry per
 * line. createMultiCopyFileToTemp has to run before saveMultiCopyFileAsList, which writes nothing
 * when the file is absent, while readMultiCopyFileToList always reads multiCopy.txt whatever name
 * the other two were given. The paragraph and flag helpers turn entries into that one-line form
 * and back.
 */
package net.daltafen.quranresearchenglish.fragments.multi_copy;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class MultiCopyHelper {


    /**
     * Creates an empty file only when none exists, so an existing list is left untouched; a failed
     * creation is logged, not thrown.
     */
    public static void createMultiCopyFileToTemp(Context context, String file_name) {
        File path = new File(context.getFilesDir().toString() + File.separator);
        if (!path.exists()) {
            return;
        }
        File file = new File(path, file_name);
        if (!file.exists()){
            try {
                if(!file.createNewFile()){
                    Log.e("ÇIKTI", "MULTI COPY DOSYASI OLUŞTURULAMADI");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the whole file with each element's string form followed by CRLF; an empty list
     * empties the file. Errors are printed and swallowed.
     */
    public static void saveMultiCopyFileAsList(Context context, String file_name, List currentBookList) {
        File path = new File(context.getFilesDir().toString());
        File file = new File(path, file_name);
        if (!file.exists()){
            return;
        }
        try {
            String output = "";
            for(int i=0; i<currentBookList.size();i++){
                output += currentBookList.get(i) + "\r\n";
            }
            try (FileOutputStream stream = new FileOutputStream(file);
                 OutputStreamWriter writer = new OutputStreamWriter(stream)) {
                writer.write(output);
                writer.close();
                stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or unreadable and an empty list for an empty file;
     * readLine strips the CRLF that saveMultiCopyFileAsList writes.
     */
    public static List<String> readMultiCopyFileToList(Context context) {
        File file = new File(context.getFilesDir() + "/multiCopy.txt");
        String line;
        List<String> crudeList = new ArrayList<>();
        try (FileInputStream inputStream = new FileInputStream(file);
             InputStreamReader streamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(streamReader)) {
            while ((line = bufferedReader.readLine()) != null) {
                crudeList.add(line);
            }
            bufferedReader.close();
            streamReader.close();
            inputStream.close();
            return crudeList;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Turns newlines into '#' so a multi-line text fits on one stored line.
     */
    public static String paragrafBreakleriTemizle(String sentence){
        if(sentence.contains("\n")){
            sentence = sentence.replace("\n", "#");
        }
        return sentence;
    }

    /**
     * Turns every '#' back into a newline, including any '#' the text held before it was stored.
     */
    public static String paragrafBreakleriYenidenYukle(String sentence){
        if(sentence.contains("#")){
            sentence = sentence.replace("#", "\n");
        }
        return sentence;
    }

    /**
     * Splits a multi-copy entry "text~flag" at its last '~', so a '~' in the copied text stays in
     * the text: index 0 is the text and index 1 the "true"/"false" check flag.
     */
    public static String[] textAndCheckFlag(String entry){
        // An entry with no '~' gives -1 here, and substring then throws.
        int sep = entry.lastIndexOf("~");
        return new String[]{entry.substring(0, sep), entry.substring(sep + 1)};
    }
}
