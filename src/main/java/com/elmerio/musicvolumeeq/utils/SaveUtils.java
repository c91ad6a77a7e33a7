/*
 * Static getters and setters over one private preferences file named musicvolumeeq. Every call
 * looks the file up again, and every write commits synchronously before returning.
 */
package com.elmerio.musicvolumeeq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's one SharedPreferences file, so values survive a restart.
 */
public class SaveUtils {
    private static final String FILE_NAME = "musicvolumeeq";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit blocks until the value is on disk, so it survives a process kill right after; its
        // boolean result is ignored.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // Gives 0 when the key is absent. A key stored with another type makes getInt throw
        // ClassCastException.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }
}
