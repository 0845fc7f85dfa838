/*
 * Common base of reply types: a public error code and a message.
 */
package com.easy.module.net;

/**
 * The server's reply form: error 0 is success, otherwise message says why.
 */
public class BaseResponse {
    public int error;
    public String message;
}
