/*
 * Stand-in for OkGo's HttpMethod (com.lzy.okgo.model): the methods the app sends.
 */
package com.lzy.okgo.model;

public enum HttpMethod {
    /**
     * Only GET and POST here, unlike OkGo's fuller enum.
     */
    GET,
    POST
}
