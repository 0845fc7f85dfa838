package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;

import com.evtevia.shopassistant.api.ShopAssistantCookieStore;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTestBase {
    @Test
    public void firstLaunchSetsUpTheAppWithoutCrashLogOrPush() {
        InitApp app = (InitApp) RuntimeEnvironment.getApplication();
        SpManager.putString("goodsKey", "shoes");
        SpManager.putBoolean("update_hint", true);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        InitApp.pusher = null;

        app.onCreate();

        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        assertEquals(15_000, client.connectTimeoutMillis());
        assertEquals(60_000, client.readTimeoutMillis());
        assertTrue(OkGo.getInstance().getCookieJar().getCookieStore() instanceof ShopAssistantCookieStore);
        assertEquals(3, OkGo.getInstance().getRetryCount());
        assertEquals(CacheMode.REQUEST_FAILED_READ_CACHE, OkGo.getInstance().getCacheMode());
        assertEquals("", app.getSharedPreferences("shop_assistant", 0).getString("goodsKey", null));
        assertEquals("", app.getSharedPreferences("shop_assistant", 0).getString("goods_cate_ids", null));
        assertFalse(SpManager.getBoolean("update_hint", true));
        assertFalse(SpManager.getBoolean("inChat", true));
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        assertNull(InitApp.pusher);

        PromptManager.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getColor(R.color.toasty_info),
                ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
    }
}
