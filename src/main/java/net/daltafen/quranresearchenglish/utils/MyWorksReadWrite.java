/*
 * Keeps a user's open result tabs as plain text files in a "temp" folder under the app's private
 * files directory, and moves that folder into and out of zip archives kept in a "works" folder.
 * Each tab file holds lines of "&"-separated fields: readTabFileContentToModel turns one file into
 * a ResultDataModel, while readAllTabFilesFromTempFolder lists every tab file with its name, path
 * and first four fields. A tabs list file and a tab positions file must first be made by their
 * create methods, because the matching write methods return without writing when the file is
 * absent. The yedekleme methods copy files byte by byte into another location.
 */
package net.daltafen.quranresearchenglish.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.daltafen.quranresearchenglish.data_models.ResultDataModel;
import net.daltafen.quranresearchenglish.fragments.FragmentFactory;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;

public class MyWorksReadWrite {
    /**
     * Makes the temp folder if needed, then writes data to temp/tabName, replacing any earlier
     * content because FileOutputStream opens without append. A failed mkdir or createNewFile is
     * only logged, and a failed write is only printed, so the caller gets no sign of failure. Text
     * is encoded with the platform default charset of OutputStreamWriter.
     */
    public static void writeNewTabToTemp(Context context, String tabName, String data) {
        File tabFile;
        File tempFolder = new File(context.getFilesDir() + File.separator + "temp");
        if (!tempFolder.exists()) {
            boolean folderCreateResult = tempFolder.mkdir();
            if (!folderCreateResult) {
                Log.e("ÇIKTI", "MyWorksReadWrite: TEMP KLASÖRÜ OLUŞTURULAMADI");
            }
        }
        tabFile = new File(tempFolder, tabName);
        if (!tabFile.exists()) {
            try {
                boolean fileCreateResult = tabFile.createNewFile();
                if (!fileCreateResult) {
                    Log.e("ÇIKTI", "MyWorksReadWrite: TAB DOSYASI OLUŞTURULAMADI");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(tabFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(data);
            // Closing osw flushes its buffered characters into fos; without this close the file
            // could be left empty.
            osw.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the private files root, not from temp, giving one entry per line with line
     * terminators removed. An empty file gives an empty list. A missing file gives null, because
     * FileNotFoundException is an IOException.
     */
    public static List<String> readFileFromInternalStorageToList(Context context, String filename) {
        try {
            FileInputStream fis = context.openFileInput(filename);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            List<String> data = new ArrayList<>();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                data.add(line);
            }
            bufferedReader.close();
            isr.close();
            fis.close();
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Appends "\r\n" after every element, so ["a","b"] becomes "a\r\nb\r\n" and a null element
     * becomes "null". The result goes to the private files root with MODE_PRIVATE, replacing old
     * content. readLine strips the "\r\n" again, so readFileFromInternalStorageToList returns the
     * same strings. Any exception is swallowed, and nothing is written.
     */
    public static void writeFileToInternalStorageAsList(Context context, String filename, List listData) {
        try {
            String data = "";
            for (int i = 0; i < listData.size(); i++) {
                data += listData.get(i) + "\r\n";
            }
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(data.getBytes());
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Each line must split on "&" into at least six fields: str[1] chooses one of twelve result
     * types, str[0], str[2] and str[3] and str[4] pass through unchanged, and str[5] is split on
     * tabs. For example, "x&RESULT_NOTES&p&q&r&u\tv" gives type RESULT_NOTES with the list [u, v].
     * mainRDM is overwritten for each matching line, so the last recognised line wins. Unknown
     * types leave it unchanged, and an empty file returns null. A line with fewer than six fields
     * throws ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public static ResultDataModel readTabFileContentToModel(String tabFilePath) {
        ResultDataModel mainRDM = null;

        File tabFile = new File(tabFilePath);
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(tabFile))) {
            String tabFileLine;

            while ((tabFileLine = bufferedReader.readLine()) != null) {
                String[] str = tabFileLine.split("&");
                // String.split drops trailing empty strings, so "u\tv\t" gives [u, v] and not
                // three items.
                ArrayList<String> tabScreenDataAsInTab = new ArrayList<>(Arrays.asList(str[5].split("\t")));
                if (str[1].equals("RESULT_FIHRIST")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_FIHRIST
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_ARABIC_SEARCH")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_ARABIC_SEARCH
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_TURKISH_SEARCH")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_TURKISH_SEARCH
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_SEARCH_WITH_NUMBER")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_SEARCH_WITH_NUMBER
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_READ_MEAL")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_READ_MEAL
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_READ_MEAL_SURE")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_READ_MEAL_SURE
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_READ_HATIM")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_READ_HATIM
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_NOTES")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_NOTES
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_DICTIONARY")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_DICTIONARY
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_FAVORITES")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_FAVORITES
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_EZBER")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_EZBER
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                } else if (str[1].equals("RESULT_EZBER_SAYFA")) {
                    mainRDM = new ResultDataModel(str[0], FragmentFactory.ResultFragmentType.RESULT_EZBER_SAYFA
                            , str[2], str[3], str[4], tabScreenDataAsInTab, tabFilePath);
                }
            }
            bufferedReader.close();
            return mainRDM;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Creates temp/filename only when temp already exists, because this method never creates the
     * folder. writeNewTabToTemp or extractZipFileToTemp must therefore have run first. An existing
     * file is left as it is.
     */
    public static void createMainTabsListFileToTemp(Context context, String filename) {
        File tempFolder = new File(context.getFilesDir() + File.separator + "temp");
        if (!tempFolder.exists()) {
            return;
        }
        File tabsListFile = new File(tempFolder, filename);
        if (!tabsListFile.exists()) {
            try {
                boolean fileCreateResult = tabsListFile.createNewFile();
                if (!fileCreateResult) {
                    Log.e("ÇIKTI", "MYWORKSREADWRİTE: SEKME DOSYALARI LİSTESİ KAYDEDİLEMEDİ");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes each element followed by "\r\n" into temp/filename, replacing old content. It returns
     * silently unless both the folder and the file already exist, so createMainTabsListFileToTemp
     * has to be called first.
     */
    public static void saveMainTabsListFileAsList(Context context, String filename, List files) {
        File tempFolder = new File(context.getFilesDir() + File.separator + "temp");
        if (!tempFolder.exists()) {
            return;
        }
        File tabsListFile = new File(tempFolder, filename);
        if (!tabsListFile.exists()) {
            return;
        }

        try {
            String data = "";
            for (int i = 0; i < files.size(); i++) {
                data += files.get(i) + "\r\n";
            }

            FileOutputStream fos = new FileOutputStream(tabsListFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(data);
            osw.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reads temp/mainTabsList.txt whatever filename is passed, returning one entry per
     * line.
     */
    public static List<String> readMainTabsListFileAsList(Context context, String filename) {
        File tabsListFile = new File(context.getFilesDir() + "/temp/mainTabsList.txt");
        List<String> data = new ArrayList<>();
        try {
            FileInputStream fis = new FileInputStream(tabsListFile);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);


            String line;
            while ((line = bufferedReader.readLine()) != null) {
                data.add(line);
            }

            bufferedReader.close();
            isr.close();
            fis.close();
            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            return null;
        }
        // Reached only through the FileNotFoundException branch, so a missing file also yields
        // null after its stack trace is printed.
        return null;
    }

    /**
     * Same rule as createMainTabsListFileToTemp: the file is created only inside an existing temp
     * folder, and an existing file is kept.
     */
    public static void createTabPositionFileToTemp(Context context, String listFileName) {
        File tempFolder = new File(context.getFilesDir() + File.separator + "temp");
        if (!tempFolder.exists()) {
            return;
        }
        File tabsListFile = new File(tempFolder, listFileName);
        if (!tabsListFile.exists()) {
            try {
                boolean fileCreateResult = tabsListFile.createNewFile();
                if (!fileCreateResult) {
                    Log.e("ÇIKTI", "MYWORKSREADWRITE: TAB POSITION LİSTESİ KAYDEDİLEMEDİ");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both temp and temp/filename to exist, otherwise it returns without writing. Lines are
     * joined with "\r\n", so readTabPositionFileToList returns the same strings.
     */
    public static void writeTabPositionListToTemp(Context context, String filename, List files) {
        File tempFolder = new File(context.getFilesDir() + File.separator + "temp");
        if (!tempFolder.exists()) {
            return;
        }
        File tabsListFile = new File(tempFolder, filename);
        if (!tabsListFile.exists()) {
            return;
        }
        try {
            String data = "";
            for (int i = 0; i < files.size(); i++) {
                data += files.get(i) + "\r\n";
            }

            FileOutputStream fos = new FileOutputStream(tabsListFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(data);
            osw.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reads temp/tabPositionsFile.txt regardless of filename. It returns null when the file
     * is missing or unreadable.
     */
    public static List<String> readTabPositionFileToList(Context context, String filename) {
        File tabsListFile = new File(context.getFilesDir() + "/temp/tabPositionsFile.txt");
        List<String> data = new ArrayList<>();
        try {
            FileInputStream fis = new FileInputStream(tabsListFile);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);


            String line;
            while ((line = bufferedReader.readLine()) != null) {
                data.add(line);
            }

            bufferedReader.close();
            isr.close();
            fis.close();
            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * The boolean result of delete is ignored, so a missing file, or a directory that still has
     * contents, fails without any report.
     */
    public static void deleteFilesFromInternalStorage(String fileNamePath) {
        File file = new File(fileNamePath);
        file.delete();
    }

    /**
     * Sonraki işlemlere sunulacak list yapısı
     * ilk index dosya ismi
     * ikinci mutlak yolu
     * üçüncü içeriği
     */
    public static List<String> readAllTabFilesFromTempFolder(Context context) {
        // Returns null, not an empty list, when temp does not exist.
        List<String> list = new ArrayList<>();
        File tempFolder = new File(context.getFilesDir() + File.separator + "temp");
        if (!tempFolder.exists()) {
            return null;
        }
        File[] tempFolderTabFiles = tempFolder.listFiles();
        // File ordering compares path names as text, so reversing it puts "tab2" before "tab10"
        // because '2' sorts after '1'.
        Arrays.sort(tempFolderTabFiles, Collections.<File>reverseOrder());


        for (int i = 0; i < tempFolderTabFiles.length; i++) {
            // The three bookkeeping files live in the same folder but are not tab files, so they
            // are kept out of the result.
            if (!tempFolderTabFiles[i].getName().equals("workname.txt") && !tempFolderTabFiles[i].getName().equals("tabPositionsFile.txt") && !tempFolderTabFiles[i].getName().equals("mainTabsList.txt")) {
                String data = openAndReadFile(tempFolder, tempFolderTabFiles[i].getName());
                // If openAndReadFile returns null after an I/O error, the entry ends in the text
                // "null".
                list.add(tempFolderTabFiles[i].getName() + "&" + tempFolderTabFiles[i].getAbsolutePath() + "&" + data);
            }
        }
        return list;
    }

    /**
     * Lists each direct entry of the works folder as "name&absolutePath", in whatever order
     * listFiles returns. Returns null when works does not exist.
     */
    public static List<String> readAllZipFilesFromWorksFolder(Context context) {
        List<String> list = new ArrayList<>();
        File works = new File(context.getFilesDir() + File.separator + "works");
        if (!works.exists()) {
            return null;
        }
        File[] worksFolderWorksFiles = works.listFiles();

        for (int i = 0; i < worksFolderWorksFiles.length; i++) {
            list.add(worksFolderWorksFiles[i].getName() + "&" + worksFolderWorksFiles[i].getAbsolutePath());
        }
        return list;
    }

    /**
     * Keeps only the first four "&" fields of each line, rejoined with "&", and appends lines with
     * no separator. So "a&b&c&d&e&f" followed by "g&h&i&j&k&l" gives "a&b&c&dg&h&i&j". An empty
     * file gives "", an I/O error gives null, and a line with fewer than four fields throws an
     * exception that is not caught.
     */
    private static String openAndReadFile(File folder, String filename) {
        File file = new File(folder, filename);
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            String tabFileLine;
            String stringBuilder = "";
            while ((tabFileLine = bufferedReader.readLine()) != null) {
                String[] str = tabFileLine.split("&");
                stringBuilder += str[0] + "&" + str[1] + "&" + str[2] + "&" + str[3];
            }
            bufferedReader.close();
            return stringBuilder;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads temp/filename and joins its lines with the terminators removed, so "My" and "Work" on
     * two lines give "MyWork". Returns null if the file is missing or unreadable.
     */
    public static String openAndReadWorkNameFile(Context context, String filename) {
        File folder = new File(context.getFilesDir() + File.separator + "temp");
        File file = new File(folder, filename);
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            String tabFileLine;
            String stringBuilder = "";
            while ((tabFileLine = bufferedReader.readLine()) != null) {
                stringBuilder += tabFileLine;
            }
            bufferedReader.close();
            return stringBuilder;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Adds every direct entry of tempFolderPath to the archive at zipFilePath, using DEFLATE at
     * normal level. It returns without change when the source folder is missing. Only ZipException
     * is caught, and it is only printed, so the caller cannot tell a failed zip apart from a
     * successful one.
     */
    public static void addFilesToZip(String tempFolderPath, String zipFilePath) {
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            ArrayList<File> fileArrayList = new ArrayList<>();
            File sourceFile = new File(tempFolderPath);
            if (!sourceFile.exists()) {
                return;
            }
            File[] multipleFilesArray = sourceFile.listFiles();
            for (int i = 0; i < multipleFilesArray.length; i++) {
                fileArrayList.add(new File(multipleFilesArray[i].getAbsolutePath()));
            }

            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(CompressionMethod.DEFLATE);
            parameters.setCompressionLevel(CompressionLevel.NORMAL);

            zipFile.addFiles(fileArrayList, parameters);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts every entry of the archive into tempFolderPath. Failures are only printed.
     */
    public static void extractZipFileToTemp(String zipFilePath, String tempFolderPath) {
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            zipFile.extractAll(tempFolderPath);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    //delete all files from temp folder
    public static void deleteFilesFromTempFolderAfterZipped(String tempFolderPath) {
        // Deletes each direct entry of the folder but not the folder itself. Delete results are
        // ignored, so a subdirectory that still has contents stays behind.
        File folder = new File(tempFolderPath);
        if (!folder.exists()) {
            return;
        }
        File[] fileList = folder.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            File fileToDelete = new File(fileList[i].getAbsolutePath());
            fileToDelete.delete();
        }
    }


    /**
     * Makes yedeklemePath with a single-level mkdir, so its parent must already exist. If mkdir
     * fails, nothing is copied and no error is raised. The copy goes to destinationToBackup, which
     * is a path separate from yedeklemePath. Open, read and write errors propagate to the caller.
     */
    public static void filesToYedekleme(String yedeklemePath, String filePath, String destinationToBackup)
            throws IOException {
        boolean istrue = false;
        File file = new File(yedeklemePath);
        if (!file.exists())
            istrue = file.mkdir();
        else
            istrue = true;


        if (istrue) {
            File fc = new File(filePath);
            FileInputStream in = new FileInputStream(fc);
            OutputStream out = new FileOutputStream(destinationToBackup);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which stops the loop. Each pass writes only the
            // len bytes actually read, never the whole 1024-byte buffer.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // Close the streams
            out.flush();
            out.close();
            in.close();
        }
    }

    /**
     * Handles one level only: each child of a source directory goes straight to
     * yedeklemeCopySingleFile, not back into this method. dest is created together with any
     * missing parents.
     */
    public static void yedeklemeCopyAllFiles(File src, File dest)
            throws IOException {
        if (src.isDirectory()) {
            // if directory not exists, create it
            if (!dest.exists()) {
                dest.mkdirs();
            }
            // list all the directory contents
            String files[] = src.list();

            for (int file = 0; file < files.length; file++) {
                // construct the src and dest file structure
                File srcFile = new File(src, files[file]);
                File destFile = new File(dest, files[file]);
                yedeklemeCopySingleFile(srcFile, destFile);
            }
        } else {
            // if file, then copy it
            yedeklemeCopySingleFile(src, dest);
        }
    }


    /**
     * Copies src into dest 1024 bytes at a time, replacing dest's content. Exceptions propagate to
     * the caller.
     */
    public static void yedeklemeCopySingleFile(File src, File dest) throws FileNotFoundException, IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        in.close();
        out.close();
    }
}
