/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the intent to IWXAPI.handleIntent,
 * which calls onReq or onResp. A request just ends the activity. A sign-in response with a
 * non-empty code starts loginByWechat, and the activity then finishes without waiting for the
 * reply.
 */
package com.evtevia.shopassistant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback: an auth response with a code signs the user in, and the activity ends.
 */
public class MyWXEntryActivity extends Activity implements IWXAPIEventHandler {
    // The app id that InitApp registers.
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before handleIntent runs; onNewIntent reuses this same instance.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return this intent rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, and auth responses whose code is null or empty, only finish the
        // activity.
        if (resp instanceof SendAuth.Resp && !MyStringUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            AccountServiceApi.loginByWechat(((SendAuth.Resp) resp).code)
                    .subscribe(new SimpleNetObserver<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean loginBean) {
                            // Signed in: the session cookie of the reply is kept by the cookie store.
                        }
                    });
        }
        // Runs at once, so the login subscription outlives the activity.
        finish();
    }
}
