/*
 * Checks what the app does when an activity comes back to the foreground and when any activity
 * starts. A return from the background sends one update check per launch. When the server offers a
 * version higher than the installed one, a dialog opens and its positive button opens the apk
 * link. Each activity start broadcasts a launcher badge update with the number of active
 * notifications and the name of the launcher activity.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import club.dorritec.shopassistant.wxapi.WXEntryActivity;

import com.evtevia.shopassistant.api.shop.ShopServiceApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class ForegroundTest extends AppTestBase {
    private static final String UPDATE_CHECK = "/shop/apps/manageapp/manage/update/check";

    /**
     * setup creates and resumes the activity; pause and stop, then restart and resume, is the
     * round trip through the background that triggers the check.
     */
    private static ActivityController<WXEntryActivity> toBackgroundAndBack() {
        return Robolectric.buildActivity(WXEntryActivity.class).setup().pause().stop().restart().resume();
    }

    @Test
    public void aReturnFromTheBackgroundChecksForAnUpdateOncePerLaunch() throws Exception {
        ActivityController<WXEntryActivity> screen = toBackgroundAndBack();
        // The dialog appears only after the check's reply is handled, so waiting for it also waits
        // for the request.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(UPDATE_CHECK, server.take().getRequestUrl().encodedPath());
        assertEquals(1, server.requestCount());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString(), download.getDataString().endsWith("/app/shop-assistant-13.apk"));

        // A second return in the same launch sends no check. The settings reply gives pending
        // requests time to arrive, and a total of two (the check plus the settings call) shows
        // nothing else went out.
        screen.pause().stop().restart().resume();
        reply(ShopServiceApi.getSettings());
        assertEquals(2, server.requestCount());
        server.take();

        // After a relaunch the once-per-launch limit starts again, so the next return checks
        // again. The new dialog is told apart from the first by identity.
        relaunch();
        screen.pause().stop().restart().resume();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals(UPDATE_CHECK, server.take().getRequestUrl().encodedPath());
    }

    @Test
    public void theInstalledVersionOrOlderShowsNoUpdateDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed versionCode equal to the offered 13 means the check finds nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 13;
        toBackgroundAndBack();
        assertEquals(UPDATE_CHECK, server.take().getRequestUrl().encodedPath());
        // The settings reply gives the check's reply time to be handled before the test asserts
        // that no dialog appeared.
        reply(ShopServiceApi.getSettings());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachActivityStartSetsTheLauncherBadgeToTheActiveNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        // The device's part: the app's launch entry and a launcher that takes the badge.
        ShadowPackageManager device = shadowOf(app.getPackageManager());
        ComponentName launch = new ComponentName(app, "com.evtevia.shopassistant.LaunchActivity");
        device.addActivityIfNotPresent(launch);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        device.addIntentFilterForActivity(launch, launcher);
        // A home activity and a BADGE_COUNT_UPDATE receiver in one package form the launcher side.
        ComponentName home = new ComponentName("launcher.home", "launcher.home.Home");
        device.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        device.addIntentFilterForActivity(home, homeFilter);
        ComponentName badgeReceiver = new ComponentName("launcher.home", "launcher.home.BadgeReceiver");
        device.addReceiverIfNotPresent(badgeReceiver);
        device.addIntentFilterForReceiver(badgeReceiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = new Notification.Builder(app, "orders").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // Ids 1 and 2 are active, so the first start must report a badge of 2; after id 1 is
        // cancelled, the next start must report 1.
        notifications.notify(1, notification);
        notifications.notify(2, notification);
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        // The default of -1 makes a broadcast without the extra fail rather than pass.
        assertEquals(2, lastBadge(app).getIntExtra("badge_count", -1));
        assertEquals(launch.getClassName(), lastBadge(app).getStringExtra("badge_count_class_name"));

        notifications.cancel(1);
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        assertEquals(1, lastBadge(app).getIntExtra("badge_count", -1));
    }

    /**
     * Walks all broadcasts in the order they were sent and keeps the last badge update, so each
     * check sees the latest start; returns null when none was sent.
     */
    private static Intent lastBadge(Application app) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().equals("android.intent.action.BADGE_COUNT_UPDATE")) {
                last = intent;
            }
        }
        return last;
    }
}
