/*
 * Stand-in for OkGo's cache modes (com.lzy.okgo.cache.CacheMode): the one the app sets.
 */
package com.lzy.okgo.cache;

/**
 * This stub has only one constant, while OkGo's enum has several.
 */
public enum CacheMode {
    /** Ask the server; when the request fails, answer with the last good reply to it. */
    REQUEST_FAILED_READ_CACHE
}
