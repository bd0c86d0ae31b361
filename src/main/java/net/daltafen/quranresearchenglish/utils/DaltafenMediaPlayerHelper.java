/*
 * Static helpers that test whether audio files exist under the app's internal files directory and
 * split the active reader setting into two parts.
 */
package net.daltafen.quranresearchenglish.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

import net.daltafen.quranresearchenglish.settings.settings_params.SettingsParameters;

public class DaltafenMediaPlayerHelper {


    private static boolean stringNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Checks existence only, at filesDir/internalFolder/subFolder/name, so a truncated file still
     * counts.
     */
    public static boolean isMp3FileExist(Context context, String internalFolder, String subFolder, String name) {
        File file = new File(context.getFilesDir(), internalFolder + File.separator
                +subFolder+File.separator+ name);
        if(!file.exists()) {
            Log.e("ÇIKTI", "isFileExistInInternalFolder: DOSYA MEVCUT DEĞİL  -  "+file);
            return false;
        } else {
            return true;
        }
    }

    public static boolean isMealMp3FileExist(Context context, String internalFolder, String name) {
        // java.io.File collapses the doubled separator, so this resolves to
        // filesDir/internalFolder/name.
        File file = new File(context.getFilesDir(), internalFolder + File.separator
                +File.separator+ name);
        if(!file.exists()) {
            Log.e("ÇIKTI", "isFileExistInInternalFolder: DOSYA MEVCUT DEĞİL  -  "+file);
            return false;
        } else {
            return true;
        }
    }

    public static String[] aktifOkuyucuPref() {
        // Expects a value of the form "a#b&c"; e.g. "x#y&z" becomes ["x", "z"], while a value
        // without '&' throws ArrayIndexOutOfBoundsException at splitReader[1].
        String[] splitReader = SettingsParameters._hatimlerAktifOkuyucuName.split("&");

        String[] readerPref = new String[2];
        readerPref[0] = splitReader[0].split("#")[0];
        readerPref[1] = splitReader[1];
        return readerPref;

    }
}
