/*
 * Wraps SharedPreferences as static put, get, remove and clear helpers addressed by file name and
 * key. They reach storage through the application context from MyApplication, so callers need no
 * Context of their own. Each overload without a name uses the "DEFAULT" file, so a value is read
 * back only through the same file it was written to. Every write uses commit, which writes to disk
 * on the calling thread before it returns.
 */
package com.brisavia.morebenefittravel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brisavia.morebenefittravel.MyApplication;

import java.util.Set;

public class SharedPreferencesUtil {
    /**
     * File name used by every overload that takes no name; the "token" read by LoginUtil is stored
     * here.
     */
    private static final String DEFAULT = "DEFAULT";

    public static void putString(String key, String value) {
        putString(DEFAULT, key, value);
    }

    public static void putString(String name, String key, String value) {
        // Looked up on each call rather than kept in a field, so each call works on the file given
        // by name.
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        // commit returns a success flag, which is dropped here.
        sp.edit().putString(key, value).commit();
    }

    public static void putStringSet(String key, Set<String> value) {
        putStringSet(DEFAULT, key, value);
    }

    public static void putStringSet(String name, String key, Set<String> value) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        sp.edit().putStringSet(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(DEFAULT, key, value);
    }

    public static void putBoolean(String name, String key, boolean value) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static void putLong(String key,long value){
        putLong(DEFAULT,key,value);
    }
    public static void putLong(String name, String key, long value) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    public static void putInt(String key, int value) {
        putInt(DEFAULT, key, value);
    }

    public static void putInt(String name, String key, int value) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        putFloat(DEFAULT, key, value);
    }

    public static void putFloat(String name, String key, float value) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        sp.edit().putFloat(key, value).commit();
    }


///////////////////get分割线/////////////////

    public static String getString(String key, String defValue) {
        // With a default of "", callers cannot tell a missing key from a stored empty string.
        return getString(DEFAULT, key, defValue);
    }

    public static String getString(String name, String key, String defValue) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context
            .MODE_PRIVATE);
        // If the key holds a value of another type, for example one written by putInt,
        // SharedPreferences throws ClassCastException.
        return sp.getString(key, defValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return getStringSet(DEFAULT, key, defValue);
    }

    public static Set<String> getStringSet(String name, String key, Set<String> defValue) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context
            .MODE_PRIVATE);
        // Under the SharedPreferences contract the returned set must not be modified; copy it,
        // change the copy, and store it again with putStringSet.
        return sp.getStringSet(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(DEFAULT, key, defValue);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context
            .MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt(DEFAULT, key, defValue);
    }

    public static int getInt(String name, String key, int defValue) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context
            .MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * defValue is an int here and widens to long when passed on, so a default outside the int
     * range needs the three-argument form.
     */
    public static long getLong(String key, int defValue) {
        return getLong(DEFAULT, key, defValue);
    }

    public static long getLong(String name, String key, long defValue) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context
                .MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * The int default converts to float when passed on; for example, 3 becomes 3.0f.
     */
    public static float getFloat(String key, int defValue) {
        return getFloat(DEFAULT, key, defValue);
    }

    public static float getFloat(String name, String key, float defValue) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context
            .MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }


    public static void remove(String key) {
        remove(DEFAULT, key);
    }

    public static void remove(String name, String key) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context
            .MODE_PRIVATE);
        // Removing a key that is not present changes nothing.
        sp.edit().remove(key).commit();
    }


    public static void clear() {
        clear(DEFAULT);
    }

    /**
     * Empties only the file given by name; other files are left alone.
     */
    public static void clear(String name) {
        SharedPreferences sp = MyApplication.getApplication().getSharedPreferences(name, Context
            .MODE_PRIVATE);
        // Clearing DEFAULT also removes "token", after which LoginUtil.checkLogin reports not
        // logged in.
        sp.edit().clear().commit();
    }
}
