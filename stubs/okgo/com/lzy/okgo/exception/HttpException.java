/*
 * Stand-in for OkGo's HttpException (com.lzy.okgo.exception): the server answered with a status
 * outside 2xx.
 */
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
