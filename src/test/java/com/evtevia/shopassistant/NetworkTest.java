/*
 * Exercises the app's request layer through SimpleNetObserver, as a screen uses it. Each call is
 * made with the loading prompt showing, and subscribe waits until that prompt is dismissed, either
 * by onSuccess or by the observer's failure path. The tests cover the session cookie from login to
 * logout against ShopServer, the toast shown for each kind of failure, and OkGo's retries with the
 * fall back to the cache. successes collects every successful response for the assertions.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.OkGo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class NetworkTest extends AppTestBase {
    private final List<BaseResponse> successes = new ArrayList<>();

    /** Subscribes as a screen does, with the loading prompt up, and waits until it is dismissed. */
    private void subscribe(Observable<? extends BaseResponse> request) throws InterruptedException {
        // The prompt needs an activity. The latest dialog afterwards is that prompt, and its
        // dismissal shows that the request has finished, whether it succeeded or failed.
        PromptManager.showLoading(Robolectric.setupActivity(Activity.class));
        Dialog loading = ShadowDialog.getLatestDialog();
        request.subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                successes.add(baseResponse);
                // onSuccess dismisses the prompt itself; on failure SimpleNetObserver must dismiss
                // it, or await times out.
                PromptManager.dismissLoading();
            }
        });
        await(() -> !loading.isShowing());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void loginSessionIsSentBackKeptAcrossARestartAndEndedByClearSessionOrLogout() throws Exception {
        subscribe(AccountServiceApi.loginByPassword("manager", "wrong"));
        // A rejected login still dismisses the prompt and shows the server's message as a toast,
        // and it never reaches onSuccess.
        assertEquals("wrong account or password", toast());
        assertTrue(successes.isEmpty());
        server.take();

        subscribe(AccountServiceApi.loginByPassword("manager", "secret"));
        RecordedRequest login = server.take();
        assertEquals("POST", login.getMethod());
        assertEquals("secret", ShopServer.params(login).get("password"));
        // The server echoes the method and path in message, which shows that the POST reached the
        // login endpoint.
        assertEquals("POST /api/site/account/login/post", successes.get(0).message);

        subscribe(AccountServiceApi.getAccountInfo());
        String cookie = server.take().getHeader("Cookie");
        assertTrue(cookie, cookie.startsWith("session="));

        // Getting the same cookie after a relaunch shows that the cookie store keeps the session
        // across launches.
        relaunch();
        subscribe(AccountServiceApi.getAccountInfo());
        assertEquals(cookie, server.take().getHeader("Cookie"));

        SpManager.clearSession();
        subscribe(AccountServiceApi.getAccountInfo());
        assertNull(server.take().getHeader("Cookie"));

        // The WeChat login opens a session again. The logout request still carries the cookie, and
        // only requests after logout go without one.
        subscribe(AccountServiceApi.loginByWechat("code"));
        subscribe(AccountServiceApi.logout());
        server.take();
        assertTrue(server.take().getHeader("Cookie").startsWith("session="));
        subscribe(AccountServiceApi.getAccountInfo());
        assertNull(server.take().getHeader("Cookie"));
    }

    @Test
    public void eachFailureShowsItsToastAndDismissesTheLoadingPrompt() throws Exception {
        MockWebServer broken = new MockWebServer();
        broken.enqueue(new MockResponse().setResponseCode(500));
        broken.enqueue(new MockResponse().setBody("<html>"));
        broken.enqueue(new MockResponse().setBody(""));
        // i runs from 0 to 3 and queues four silent replies: the timeout request and its three
        // retries.
        for (int i = 0; i <= 3; i++) {
            broken.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        }
        // Replies are served in queue order, so each call below meets the next queued failure.
        ShopServer.pointAppAt(broken.url("/"));

        subscribe(MemberServiceApi.getMemberInfo("http-error"));
        assertEquals(string(R.string.bad_network), toast());
        subscribe(MemberServiceApi.getMemberInfo("parse-error"));
        assertEquals(string(R.string.parse_error), toast());
        subscribe(MemberServiceApi.getMemberInfo("empty"));
        assertEquals(string(R.string.unknown_error), toast());

        // A 100 ms read timeout turns the silent replies into timeouts quickly.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .readTimeout(100, TimeUnit.MILLISECONDS).build());
        subscribe(MemberServiceApi.getMemberInfo("timeout"));
        assertEquals(string(R.string.connect_timeout), toast());

        // With the server shut down the connection is refused, which must give connect_error.
        broken.shutdown();
        subscribe(MemberServiceApi.getMemberInfo("refused"));
        assertEquals(string(R.string.connect_error), toast());
        assertTrue(successes.isEmpty());
    }

    @Test
    public void retriesAFailedRequestThenAnswersFromTheCacheOnceTheServerIsGone() throws Exception {
        MockWebServer flaky = new MockWebServer();
        // Three dropped connections, then a good body: a retry count of 3 allows 1 + 3 = 4
        // attempts, so the fourth succeeds.
        for (int i = 0; i < 3; i++) {
            flaky.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        }
        flaky.enqueue(new MockResponse().setBody("{\"error\":0,\"message\":\"fourth try\"}"));
        ShopServer.pointAppAt(flaky.url("/"));

        subscribe(MemberServiceApi.getMemberTrade("retried"));
        assertEquals(4, flaky.getRequestCount());
        flaky.shutdown();
        // This call goes to the shut-down server and fails. REQUEST_FAILED_READ_CACHE must then
        // answer with the cached fourth-try reply, which becomes the second success.
        subscribe(MemberServiceApi.getMemberTrade("retried"));

        assertEquals(2, successes.size());
        assertEquals("fourth try", successes.get(1).message);
    }
}
