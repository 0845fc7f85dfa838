/*
 * Sets the launcher icon badge through ShortcutBadger to the number of notifications that
 * NotificationManager reports as active for this app.
 */
package com.evtevia.shopassistant.utils;

import android.app.NotificationManager;
import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtils {
    /**
     * Sets the launcher badge to the number of the app's notifications still showing.
     */
    public static void refreshBadge(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getActiveNotifications exists only from API 23 on.
        ShortcutBadger.applyCount(context, manager.getActiveNotifications().length);
    }
}
