/*
 * Checks both WeChat entry activities with auth answers built the way the WeChat SDK builds them.
 * authAnswer puts a SendAuth.Resp into a bundle, lets MMessageActV2.send start the entry activity,
 * and returns the intent Robolectric recorded, which the test then launches. A successful answer
 * must post the code to the wechat-login endpoint and finish the activity; a cancelled one must
 * finish it without sending a request.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

public class WXEntryTest extends AppTestBase {
    /** WeChat's auth answer, as the WeChat SDK sends it to an entry activity. */
    private static Intent authAnswer(Class<?> entry, String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // Under Robolectric, send only records the started intent and does not run the activity.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bothEntriesSignInWithTheAuthCodeAndFinish() throws Exception {
        for (Class<? extends Activity> entry : List.of(club.dorritec.shopassistant.wxapi.WXEntryActivity.class,
                cn.tortanex.xls.wxapi.WXEntryActivity.class)) {
            // Each entry's class name serves as the auth code, so the request shows which entry
            // sent it.
            Activity activity = Robolectric.buildActivity(entry, authAnswer(entry, entry.getName(), BaseResp.ErrCode.ERR_OK)).setup().get();
            assertTrue(activity.isFinishing());
            RecordedRequest login = server.take();
            assertEquals("/shop/apps/manageapp/manage/account/wechat-login", login.getRequestUrl().encodedPath());
            assertEquals(Map.of("code", entry.getName()), ShopServer.params(login));
        }
    }

    @Test
    public void cancelledAuthSendsNothingAndFinishes() throws Exception {
        Class<? extends Activity> entry = cn.tortanex.xls.wxapi.WXEntryActivity.class;
        Activity activity = Robolectric.buildActivity(entry, authAnswer(entry, null, BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertTrue(activity.isFinishing());
        // The settings reply gives any request from the entry time to arrive first; a total of one
        // means only the settings call reached the server.
        reply(ShopServiceApi.getSettings());
        assertEquals(1, server.requestCount());
    }
}
