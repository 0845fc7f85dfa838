/*
 * Checks what InitApp's onCreate sets up. Robolectric makes the first launch from the manifest
 * before each test; AppTestBase.relaunch forces a returning launch. The first launch must
 * configure OkGo's timeouts, cookie store, retries and cache, blank two stored keys, and install
 * no crash handler or pusher. A returning launch adds a push-token report after 30 seconds and a
 * crash handler that writes a file, logs, and then passes the crash on. crash throws on a fresh
 * thread so that the exception reaches the default uncaught handler.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;

import com.evtevia.shopassistant.api.ShopAssistantCookieStore;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pushservice.PushService;
import shopserver.ShopServer;

/** Launches of InitApp, as Robolectric created it: the first one, then returning ones. */
public class AppStartTest extends AppTestBase {
    /**
     * This is Robolectric's application instance; relaunch calls onCreate again on this same
     * object.
     */
    private final InitApp app = (InitApp) RuntimeEnvironment.getApplication();

    /**
     * The join makes the handler finish its file, log and chaining before the caller asserts; only
     * the new thread dies.
     */
    private static void crash(RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw e;
        });
        thread.start();
        thread.join();
    }

    @Test
    public void firstLaunchSetsUpTheAppWithoutCrashLogOrPush() throws Exception {
        // Robolectric's launch of InitApp from the manifest was the first one.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        assertEquals(15_000, client.connectTimeoutMillis());
        assertEquals(60_000, client.readTimeoutMillis());
        assertTrue(OkGo.getInstance().getCookieJar().getCookieStore() instanceof ShopAssistantCookieStore);
        assertEquals(3, OkGo.getInstance().getRetryCount());
        assertEquals(CacheMode.REQUEST_FAILED_READ_CACHE, OkGo.getInstance().getCacheMode());
        // An empty string rather than the null default shows that the launch wrote these keys.
        assertEquals("", app.getSharedPreferences("shop_assistant", 0).getString("goodsKey", null));
        assertEquals("", app.getSharedPreferences("shop_assistant", 0).getString("goods_cate_ids", null));
        assertFalse(SpManager.getBoolean("update_hint", true));
        assertFalse(SpManager.getBoolean("inChat", true));
        assertNull(InitApp.pusher);
        // With no handler from the first launch, the crash goes to the earlier handler and no
        // crash directory is created.
        crash(new IllegalStateException("till broke"));
        assertFalse(new File(app.getExternalCacheDir(), "crash").exists());

        PromptManager.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getColor(R.color.toasty_info),
                ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
    }

    @Test
    public void returningLaunchReportsThePushToken30sLaterOnlyWhenLoggedIn() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        relaunch();
        // 31 seconds is past the report delay. With no token stored, the settings request is the
        // only one the server records.
        main.idleFor(Duration.ofSeconds(31));
        reply(ShopServiceApi.getSettings());
        assertEquals(1, server.requestCount());
        server.take();

        SpManager.putString("token", "login-token");
        relaunch();
        main.idleFor(Duration.ofSeconds(29));
        // requestCount counts every request of the test, so 1 here is the earlier settings
        // request: nothing new has gone out at 29 seconds.
        assertEquals(1, server.requestCount());
        // One more second reaches the 30-second delay, and the report is sent.
        main.idleFor(Duration.ofSeconds(1));
        RecordedRequest report = server.take();
        assertEquals("/shop/apps/manageapp/manage/token/set", report.getRequestUrl().encodedPath());
        assertEquals(Map.of("app_device", Build.BRAND, "app_token", PushService.getToken(app)), ShopServer.params(report));
    }

    @Test
    public void crashAfterAReturningLaunchIsWrittenLoggedAndPassedOn() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        // Installed before relaunch so that the app's crash handler takes this one as the handler
        // to pass crashes on to; restoreProcess puts the original back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        relaunch();

        RuntimeException e = new IllegalStateException("till broke");
        crash(e);

        File[] files = new File(app.getExternalCacheDir(), "crash").listFiles();
        // Exactly one file shows that a single crash is written once.
        assertEquals(1, files.length);
        assertTrue(Files.readString(files[0].toPath()).contains("till broke"));
        assertTrue(ShadowLog.getLogsForTag("helper-app").stream()
                .anyMatch(log -> log.msg.contains("escrash:") && log.msg.contains("till broke")));
        assertEquals(List.of(e), passedOn);
    }
}
