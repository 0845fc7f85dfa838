/*
 * Keeps OkHttp cookies as a set of strings per host in a private SharedPreferences file.
 * saveCookie merges the new cookies over the stored ones with the same name and path, then writes
 * back only the unexpired ones. loadCookie returns the stored cookies that match the URL. read
 * parses entries and drops expired ones, and the synchronized methods keep each read-merge-write
 * whole.
 */
package com.evtevia.shopassistant.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in SharedPreferences by host, so the session survives a restart of the app.
 * Expired cookies are dropped.
 */
public class ShopAssistantCookieStore implements CookieStore {
    private final SharedPreferences preferences;

    public ShopAssistantCookieStore(Context context) {
        preferences = context.getSharedPreferences("shop_assistant_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> byName = new LinkedHashMap<>();
        // Stored cookies go in first, so an incoming cookie with the same name plus path replaces
        // that entry.
        for (Cookie cookie : read(url)) {
            byName.put(cookie.name() + cookie.path(), cookie);
        }
        for (Cookie cookie : cookies) {
            byName.put(cookie.name() + cookie.path(), cookie);
        }
        Set<String> kept = new HashSet<>();
        for (Cookie cookie : byName.values()) {
            // A cookie sent with a past expiry is removed here; OkHttp gives session cookies a
            // far-future expiry, so they stay.
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                kept.add(cookie.toString());
            }
        }
        // Keyed by the request host alone, so other hosts never read these cookies.
        preferences.edit().putStringSet(url.host(), kept).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : read(url)) {
            // matches checks the domain, path and secure flag against this URL.
            if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public synchronized void removeAllCookie() {
        preferences.edit().clear().apply();
    }

    private List<Cookie> read(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String value : preferences.getStringSet(url.host(), Collections.emptySet())) {
            Cookie cookie = Cookie.parse(url, value);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
