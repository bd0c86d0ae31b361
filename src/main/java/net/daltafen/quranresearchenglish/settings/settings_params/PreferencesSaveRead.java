/*
 * Stores and reads single typed values in the app's default SharedPreferences under keys chosen by
 * the caller. Each method looks up the preferences for the given context on every call, so the
 * class keeps no state of its own. The string, long, integer and boolean writers use commit(),
 * which writes synchronously, while the float writer uses apply(). When a key is absent, the
 * readers return a fixed default: an empty string, false, 0, 0, and 40 for floats.
 */
package net.daltafen.quranresearchenglish.settings.settings_params;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// All save and read methods from Android Shared Preferences
public class PreferencesSaveRead {

    // save strings to sharedPREF
    static public void saveStringsToPref(Context context, String PREFS_KEY, String prefs_string_value)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREFS_KEY, prefs_string_value);
        editor.commit();
    }

    // save Longs to sharedPREF
    static public void saveLongsToPref(Context context, String PREFS_KEY, Long prefs_string_value)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // The boxed Long is unboxed here, so passing null throws NullPointerException. The same
        // holds for the Integer, Boolean and Float writers.
        editor.putLong(PREFS_KEY, prefs_string_value);
        editor.commit();
    }

    /**
     * Any existing value under the same key is overwritten with an int, whatever type that value
     * had before.
     */
    static public void saveIntegersPref(Context context, String PREFS_KEY, Integer prefs_string_value)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PREFS_KEY, prefs_string_value);
        editor.commit();
    }

    // save Booleans to sharedPREF
    static public void saveBoolsToPref(Context context, String PREFS_KEY, Boolean prefs_string_value)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(PREFS_KEY, prefs_string_value);
        editor.commit();
    }

    // save Float to sharedPREF
    static public void saveFloatsToPref(Context context, String PREFS_KEY, Float prefs_string_value)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(PREFS_KEY, prefs_string_value);
        // apply() queues the disk write and returns at once, unlike the commit() calls above. A
        // read made straight afterwards still sees the new value from memory.
        editor.apply();
    }

    // Read String values from sharedPREF
    public static String readStringsFromSharedPrefs(Context context, String PREFS_KEY)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A key must be read with the same type it was written with, because SharedPreferences
        // getters throw ClassCastException when the stored value has another type.
        return new String(sharedpreferences.getString(PREFS_KEY, "")); // Varsayılanı ""
    }

    // Read Boolean values from sharedPREF
    public static Boolean readBooleansFromSharedPrefs(Context context, String PREFS_KEY)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new Boolean(sharedpreferences.getBoolean(PREFS_KEY, false)); // Varsayılanı false
    }

    public static Integer readIntegersFromSharedPrefs(Context context, String PREFS_KEY)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Because 0 is also the default, a stored 0 cannot be told apart from a missing key. The
        // update check relies on this: any positive server number counts as new when nothing has
        // been saved.
        return new Integer(sharedpreferences.getInt(PREFS_KEY, 0)); // Varsayilani 0
    }

    // Read Long values from sharedPREF
    public static Long readLongsFromSharedPrefs(Context context, String PREFS_KEY)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new Long(sharedpreferences.getLong(PREFS_KEY, 0)); // Varsayilani 0
    }

    // Read Float values from sharedPREF
    public static Float readFloatsFromSharedPrefs(Context context, String PREFS_KEY)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // 40 is returned when the key was never saved, and the primitive float is autoboxed to
        // Float.
        return pref.getFloat(PREFS_KEY, 40); // Varsayilani 40
    }
}
