/*
 * Reads and writes single String, int and boolean values, and removes keys, in one app-private
 * SharedPreferences file named by PREF_FILE_NAME. Each method looks the file up again from the
 * given Context, so callers share no state beyond the file itself. Writes go through apply, which
 * updates the in-memory values at once and saves to disk in the background without reporting
 * failure.
 */
package com.melnoto.partyfinder.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static final String PREF_FILE_NAME = "userPrefs";

    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(preferenceName, preferenceValue);
        // apply returns before the disk write, yet a read right after still sees the new value.
        editor.apply();
    }

    public static String readFromPreferences(Context context, String preferenceName, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // The default is returned only when the key is absent; a key stored with a different type,
        // such as an int, makes the typed getters throw ClassCastException.
        return preferences.getString(preferenceName, defaultValue);
    }

    public static void saveToPreferences(Context context, String preferenceName, int preferenceValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(preferenceName, preferenceValue);
        editor.apply();
    }

    public static int readFromPreferences(Context context, String preferenceName, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(preferenceName, defaultValue);
    }

    public static void saveToPreferences(Context context, String preferenceName, boolean preferenceValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(preferenceName, preferenceValue);
        editor.apply();
    }

    public static boolean readFromPreferences(Context context, String preferenceName, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(preferenceName, defaultValue);
    }

    public static void removeFromPreferences(Context context, String preferenceName) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Removing a key that is not present has no effect.
        editor.remove(preferenceName);

        editor.apply();
    }
}
