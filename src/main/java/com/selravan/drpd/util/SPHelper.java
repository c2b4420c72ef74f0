/*
 * Static helpers read, write, list and clear key/value pairs in a named SharedPreferences file.
 * Every method first resolves the file through getSP, so a null name sends the call to one shared
 * default file. Reads fall back to fixed defaults when a key is absent, and each write commits a
 * single key synchronously.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;

public class SPHelper {
    /**
     * File name used whenever a caller passes null as the preferences name.
     */
    private static final String default_config = "sp_config_file";
    /************************************************
     *
     *		定义SharedPreferences
     *
     ************************************************/
    private static final SharedPreferences getSP(Context context, String sp_name) {
        if (sp_name == null) {
            sp_name = default_config;
        }
        return context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
    }

    /**
     * Lets callers tell a stored value from the fallback defaults below, since a stored 0, "" or
     * false reads the same as an absent key.
     */
    public static final boolean isSpContainKey(Context context, String sp_name, String key) {
        SharedPreferences sp = getSP(context, sp_name);
        return sp.contains(key);
    }

    public static final String getSpStringValue(Context context, String sp_name, String key) {
        SharedPreferences sp = getSP(context, sp_name);
        // An absent key yields the empty string, not null.
        return sp.getString(key, "");
    }

    public static final int getSpIntValue(Context context, String sp_name, String key) {
        SharedPreferences sp = getSP(context, sp_name);
        return sp.getInt(key, 0);
    }

    public static final long getSpLongValue(Context context, String sp_name, String key) {
        SharedPreferences sp = getSP(context, sp_name);
        return sp.getLong(key, 0);
    }

    public static final boolean getSpBooleanValue(Context context, String sp_name, String key) {
        SharedPreferences sp = getSP(context, sp_name);
        return sp.getBoolean(key, false);
    }

    /**
     * Same as the three-argument overload, but the caller picks the result for an absent key, for
     * example true for a flag that should start on.
     */
    public static final boolean getSpBooleanValue(Context context, String sp_name, String key, boolean defaultValue) {
        SharedPreferences sp = getSP(context, sp_name);
        return sp.getBoolean(key, defaultValue);
    }

    public static final void saveSpValue(Context context, String sp_name, String key, long value) {
        SharedPreferences sp = getSP(context, sp_name);
        Editor edit = sp.edit();
        // commit writes before returning, so a read right after sees the value; its boolean
        // success result is discarded.
        edit.putLong(key, value).commit();
    }

    public static final void saveSpValue(Context context, String sp_name, String key, String value) {
        SharedPreferences sp = getSP(context, sp_name);
        Editor edit = sp.edit();
        edit.putString(key, value).commit();
    }

    public static final void saveSpValue(Context context, String sp_name, String key, int value) {
        SharedPreferences sp = getSP(context, sp_name);
        Editor edit = sp.edit();
        edit.putInt(key, value).commit();
    }

    public static final void saveSpValue(Context context, String sp_name, String key, boolean value) {
        SharedPreferences pref = getSP(context, sp_name);
        Editor editor = pref.edit();
        editor.putBoolean(key, value).commit();
    }

    public static final Map<String, ?> getAllSpValue(Context context, String sp_name) {
        SharedPreferences pref = getSP(context, sp_name);
        // Returns every entry of the resolved file, with each value boxed in the type it was saved
        // as.
        return pref.getAll();
    }

    public static final void clearSp(Context context, String sp_name) {
        SharedPreferences pref = getSP(context, sp_name);
        // Removes all keys of the named file, or of the default file when the name is null, in one
        // commit.
        pref.edit().clear().commit();
    }
}
