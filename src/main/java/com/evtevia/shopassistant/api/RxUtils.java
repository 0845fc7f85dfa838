/*
 * Wraps a blocking OkHttp call in an RxJava Observable. request runs send on the io scheduler,
 * parses the body and delivers the result on the main looper. send builds a GET query or a form
 * body and runs it on OkGo's client, retrying I/O errors as OkGo's retry count allows. It keeps
 * each good body in static in-memory maps, which OkGo's cache mode may fall back on when every try
 * fails. Each subscription sends the request anew.
 */
package com.evtevia.shopassistant.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns a request into an Observable: sent on OkGo's client off the main thread, parsed with Gson
 * into the given class (String.class keeps the body as it is) and delivered on the main thread.
 */
public class RxUtils {
    /**
     * Shared by all calls, since Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();
    // Last good reply and its time, by request, for CacheMode.REQUEST_FAILED_READ_CACHE.
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    private static final Map<String, Long> CACHE_TIMES = new ConcurrentHashMap<>();

    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz) {
        return request(method, url, clazz, new HashMap<>());
    }

    public static <T> Observable<T> requestWithParams(HttpMethod method, String url, Class<T> clazz, Map<String, String> params) {
        return request(method, url, clazz, params);
    }

    /**
     * GET puts the params in the query, POST in a form body; null values are left out.
     */
    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz, Map<String, String> params) {
        return Observable.fromCallable(() -> {
                    String body = send(method, url, params);
                    // String.class skips Gson and returns the raw body; for other types an empty
                    // body parses to null, which fromCallable turns into an error.
                    return clazz == String.class ? clazz.cast(body) : GSON.fromJson(body, clazz);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command)));
    }

    private static String send(HttpMethod method, String url, Map<String, String> params) throws Exception {
        Request.Builder request = new Request.Builder();
        if (method == HttpMethod.GET) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            request.url(query.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            // Every non-GET verb carries the form body, which is empty when all params are null.
            request.url(url).method(method.name(), form.build());
        }

        OkGo okGo = OkGo.getInstance();
        // TreeMap sorts the params so their order can't change the key: GET, url u, b=2 and a=1
        // give "GET u {a=1, b=2}". A null param key throws here.
        String key = method + " " + url + " " + new TreeMap<>(params);
        Request call = request.build();
        Exception failure = null;
        // The first try and then retryCount more, while the request fails to connect or read.
        for (int i = 0; i <= okGo.getRetryCount(); i++) {
            try (Response response = okGo.getOkHttpClient().newCall(call).execute()) {
                // An HTTP error status stops retrying at once and falls through to the cache
                // check.
                if (!response.isSuccessful()) {
                    failure = new HttpException("HTTP " + response.code() + " " + response.message());
                    break;
                }
                // Read before the response closes; an I/O error here is retried too.
                String body = response.body().string();
                CACHE.put(key, body);
                CACHE_TIMES.put(key, System.currentTimeMillis());
                return body;
            } catch (IOException e) {
                failure = e;
            }
        }

        Long cachedAt = CACHE_TIMES.get(key);
        // A negative cache time never expires; otherwise the body must be at most that many ms
        // old. E.g. stored at 1000, now 4000, cache time 5000: the age is 3000, so the cached body
        // is returned.
        if (okGo.getCacheMode() == CacheMode.REQUEST_FAILED_READ_CACHE && cachedAt != null
                && (okGo.getCacheTime() < 0 || System.currentTimeMillis() - cachedAt <= okGo.getCacheTime())) {
            return CACHE.get(key);
        }
        throw failure;
    }
}
