/*
 * Drives WXEntryActivity through creation, pause and stop, then restart and resume, and waits up
 * to five seconds for an alert dialog. It then prints every request the ShopServer recorded, the
 * latest toast and the latest dialog. AppTestBase starts a new server and restores the process for
 * each test, so the printed requests come only from this run.
 */
package com.evtevia.shopassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import club.dorritec.shopassistant.wxapi.WXEntryActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Starts the app in Robolectric, its host, against the shop server stand-in: an activity comes to
 * the foreground, goes to the background and back. Prints what the app did. Not a test: run it
 * with mvn -B test -Dtest=AppHost
 */
public class AppHost extends AppTestBase {
    @Test
    public void run() throws Exception {
        ActivityController<WXEntryActivity> screen = Robolectric.buildActivity(WXEntryActivity.class).setup();
        System.out.println("== InitApp started; " + screen.get().getLocalClassName() + " in the foreground");
        screen.pause().stop();
        System.out.println("== to the background");
        screen.restart().resume();
        System.out.println("== back to the foreground");
        // The deadline is part of the condition, so the wait ends after five seconds with no
        // dialog instead of failing on the ten-second timeout in await.
        long end = System.currentTimeMillis() + 5_000;
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null || System.currentTimeMillis() > end);

        // The loop reads the recorded count once and takes exactly that many requests, in the
        // order they arrived.
        for (int i = server.requestCount(); i > 0; i--) {
            RecordedRequest request = server.take();
            System.out.println("request: " + request.getMethod() + " " + request.getRequestUrl().encodedPath()
                    + " " + ShopServer.params(request) + " cookie=" + request.getHeader("Cookie"));
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }
}
