/*
 * Reads and writes the app's settings in one private SharedPreferences file, fetched from Utils'
 * Application on every call; Android caches that instance per name. Missing strings read as an
 * empty string and missing flags as false. Writes use apply, so reads right after see the new
 * value while the disk write runs in the background.
 */
package com.evtevia.shopassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;

/**
 * The app's settings, in one SharedPreferences file. Reads the Application from Utils, so it works
 * before InitApp.appContext is set.
 */
public class SpManager {
    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("shop_assistant", Context.MODE_PRIVATE);
    }

    /** Opens the settings file, which starts loading it from disk. */
    public static void init() {
        sp();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getSessionId() {
        return sp().getString("session_id", "");
    }

    public static String getApiKey() {
        return sp().getString("api_key", "");
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static boolean isStore() {
        // is_store, and is_merch below, choose the goods endpoints, as the goods test shows.
        return getBoolean("is_store");
    }

    public static boolean isMerch() {
        return getBoolean("is_merch");
    }

    /** Logs the user out: the session id and the session's cookies are dropped. */
    public static void clearSession() {
        // Drops every cookie in whatever store OkGo's cookie jar holds, not just this session's;
        // the token and role flags stay until clearUserInfo runs.
        sp().edit().remove("session_id").apply();
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
    }

    public static void clearUserInfo() {
        // Leaves session_id alone; the tests show that loginByUnionId clears these and session_id
        // as well.
        sp().edit().remove("token").remove("is_store").remove("is_merch").apply();
    }
}
