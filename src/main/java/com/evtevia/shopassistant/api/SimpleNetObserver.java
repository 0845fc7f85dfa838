/*
 * Observer that keeps the response emitted by a request and, once the stream completes, either
 * hands it to onSuccess or shows the server's message when its error field is nonzero. Failures
 * that reach onError are sorted into an ExceptionReason and shown as a toast after the loading
 * prompt is dismissed. The response field is the only state, and it is shared between onNext and
 * onComplete, so a response must arrive through onNext before completion for anything to be
 * delivered.
 */
package com.evtevia.shopassistant.api;

import android.text.TextUtils;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.InitApp;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.utils.PromptManager;
import com.google.gson.JsonParseException;
import com.lzy.okgo.exception.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

/**
 * 网络观察者简单实现 用于统一处理错误和处理请求返回流程
 */
public abstract class SimpleNetObserver<T extends BaseResponse> implements Observer {
    //网络请求返回的对象，用于在请求结束时统一处理
    private T response;

    //网络错误类型分类
    public enum ExceptionReason {
        /*
        解析错误
         */
        PARSE_ERROR,

        /*
        网络问题
         */
        BAD_NETWORK,

        /*
        连接错误
         */
        CONNECT_ERROR,

        /*
        连接超时
         */
        CONNECT_TIMEOUT,
        /*
        未知错误
         */
        UNKNOWN_ERROR;
    }

    /**
     * Subclasses implement only this; onComplete calls it when a response was stored and its error
     * field equals 0.
     */
    public abstract void onSuccess(T baseResponse);

    @Override
    public void onSubscribe(Disposable d) {

    }

    //请求成功的回调，保存返回的response对象
    @Override
    public void onNext(Object t) {
        // Each emission overwrites the stored response, so if several items arrive only the last
        // one is handled in onComplete.
        setResponse((T) t);
    }

    public void setResponse(T response) {
        this.response = response;
    }

    @Override
    public void onError(Throwable e) {
        // Dismissed first so a failed request does not leave the loading prompt up; under the
        // RxJava contract onComplete does not follow onError, so this is where failures clean up.
        PromptManager.dismissLoading();
        //对错误的分类处理
        if (e instanceof HttpException) {
            showError(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            showError(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            showError(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            showError(ExceptionReason.PARSE_ERROR);
        } else {
            showError(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    public void showError(ExceptionReason reason) {
        // Each reason maps to one string resource read through the application context;
        // UNKNOWN_ERROR shares its branch with default.
        switch (reason) {
            case CONNECT_ERROR:
                PromptManager.showToast(InitApp.appContext.getString(R.string.connect_error));
                break;

            case CONNECT_TIMEOUT:
                PromptManager.showToast(InitApp.appContext.getString(R.string.connect_timeout));
                break;

            case BAD_NETWORK:
                PromptManager.showToast(InitApp.appContext.getString(R.string.bad_network));
                break;

            case PARSE_ERROR:
                PromptManager.showToast(InitApp.appContext.getString(R.string.parse_error));
                break;

            case UNKNOWN_ERROR:
            default:
                PromptManager.showToast(InitApp.appContext.getString(R.string.unknown_error));
                break;
        }
    }

    @Override
    public void onComplete() {
        // With no stored response, for example when the stream completes without emitting, neither
        // onSuccess nor showResponseError runs.
        if (response != null) {
            if (response.error != 0) {
                showResponseError(response);
            } else {
                onSuccess(response);
            }
        }
    }

    //显示服务器返回的说明，Error不为0为错误
    public void showResponseError(T baseResponse) {
        // The loading prompt is dismissed even when no message follows.
        PromptManager.dismissLoading();
        String message = baseResponse.message;
        //服务器返回了提示信息时显示出来
        if (!TextUtils.isEmpty(message))
            PromptManager.showToast(message);
    }
}
