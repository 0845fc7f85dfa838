/*
 * Always hands out a new ServicePusher behind the Pusher interface.
 */
package com.evtevia.shopassistant.push.base;

import com.evtevia.shopassistant.push.service.ServicePusher;

public class PusherFactory {
    public static Pusher create() {
        return new ServicePusher();
    }
}
