/*
 * Stand-in for the shop server (a host whose hundred endpoints would outgrow their callers): a
 * plain HTTP server on this machine's loopback. It records each request and answers in the
 * server's form {"error":0,"message":...}, computed from the request: password login checks the
 * one account it is given, logins set a session cookie that logout expires, and the update check
 * answers the version it is given. start() points the app's OkGo client at it, so the hosts that
 * the code names are never called.
 */
package shopserver;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ShopServer extends Dispatcher implements Closeable {
    private final MockWebServer server = new MockWebServer();
    private final String account;
    private final String password;
    private final int version;

    public ShopServer(String account, String password, int version) {
        this.account = account;
        this.password = password;
        this.version = version;
    }

    public ShopServer start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        pointAppHere();
        return this;
    }

    /** Points the app's OkGo client, as it is now, at this server. */
    public void pointAppHere() {
        pointAppAt(server.url("/"));
    }

    /**
     * The setting: the app's OkGo client sends each request to base instead of the host that the
     * code names, keeping path and query.
     */
    public static void pointAppAt(HttpUrl base) {
        OkGo okGo = OkGo.getInstance();
        OkHttpClient.Builder client = okGo.getOkHttpClient().newBuilder();
        client.interceptors().removeIf(interceptor -> interceptor instanceof PointAt);
        // First, so that the app's own interceptors see the request as it is sent.
        client.interceptors().add(0, new PointAt(base));
        okGo.setOkHttpClient(client.build());
    }

    private static class PointAt implements Interceptor {
        private final HttpUrl base;

        PointAt(HttpUrl base) {
            this.base = base;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }
    }

    /** The next request that reached the server, or null when none comes within 5 s. */
    public RecordedRequest take() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    public int requestCount() {
        return server.getRequestCount();
    }

    /** The query params, then the form params, of a request. */
    public static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new LinkedHashMap<>();
        HttpUrl query = request.getRequestUrl();
        String body = request.getBody().clone().readUtf8();
        HttpUrl form = HttpUrl.get(body.isEmpty() ? "http://form/" : "http://form/?" + body);
        for (HttpUrl url : new HttpUrl[]{query, form}) {
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
        }
        return params;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        Map<String, String> params = params(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("message", request.getMethod() + " " + path);
        MockResponse response = new MockResponse();

        if (path.equals("/api/site/account/login/post")
                && !(account.equals(params.get("account")) && password.equals(params.get("password")))) {
            reply.addProperty("error", 1);
            reply.addProperty("message", "wrong account or password");
        } else if (path.endsWith("/login/post") || path.contains("/wechat-login")) {
            response.addHeader("Set-Cookie", "session=" + UUID.randomUUID() + "; Path=/");
        } else if (path.endsWith("/logout")) {
            response.addHeader("Set-Cookie", "session=; Max-Age=0; Path=/");
        } else if (path.endsWith("/update/check")) {
            reply.addProperty("version", version);
            // Not server.url(): it waits on the lock that close() holds while it waits for this call.
            reply.addProperty("file", request.getRequestUrl().resolve("/app/shop-assistant-" + version + ".apk").toString());
        }
        return response.setHeader("Content-Type", "application/json").setBody(reply.toString());
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
