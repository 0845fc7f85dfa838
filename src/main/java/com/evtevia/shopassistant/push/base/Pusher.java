/*
 * Two calls that take a Context: register, then bindAlias with an alias string; ServicePusher
 * implements both.
 */
package com.evtevia.shopassistant.push.base;

import android.content.Context;

/**
 * Push registration: gets this device's push token and reports it to the shop server.
 */
public interface Pusher {
    void register(Context context);

    void bindAlias(Context context, String alias);
}
