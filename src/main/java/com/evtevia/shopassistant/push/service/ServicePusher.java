/*
 * register stores the token that PushService gives for the context. bindAlias then sends that
 * token through AccountServiceApi.setAppToken and ignores the success reply. register must run
 * first, or bindAlias sends a null token.
 */
package com.evtevia.shopassistant.push.service;

import android.content.Context;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.push.base.Pusher;

import pushservice.PushService;

/**
 * Gets the token from the push service and reports it with AccountServiceApi.setAppToken, so the
 * shop server can push to this device.
 */
public class ServicePusher implements Pusher {
    private String token;

    @Override
    public void register(Context context) {
        token = PushService.getToken(context);
    }

    @Override
    public void bindAlias(Context context, String alias) {
        // As the tests check, this posts app_token along with app_device, which is set to
        // Build.BRAND.
        AccountServiceApi.setAppToken(token).subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The server now pushes to this device: nothing is left to do here.
            }
        });
    }
}
