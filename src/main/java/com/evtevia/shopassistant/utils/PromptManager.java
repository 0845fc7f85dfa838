/*
 * Shows the app's short-lived UI: toasts through Toasty with the application context, one loading
 * dialog at a time kept in a static field, and the update dialog. The dialog methods touch views,
 * so they must run on the main thread.
 */
package com.evtevia.shopassistant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evtevia.shopassistant.InitApp;
import com.evtevia.shopassistant.R;

import es.dmoral.toasty.Toasty;

/**
 * Toasts, the loading prompt and the update dialog.
 */
public class PromptManager {
    private static Dialog loading;

    public static void showToast(String message) {
        Toasty.info(InitApp.appContext, message).show();
    }

    public static void showLoading(Context context) {
        // Closes any earlier dialog first, so the field never loses track of one that is still
        // showing.
        dismissLoading();
        loading = ProgressDialog.show(context, null, context.getString(R.string.loading));
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Cleared even when the dialog isn't showing, so a finished activity's dialog isn't held.
        loading = null;
    }

    /**
     * The update button opens the file link; a forced update can't be cancelled or put off.
     * Showing it stores update_hint, so no further update check runs until the next launch.
     */
    public static void showUpdateDialog(Activity activity, String file, boolean force) {
        // With force, the back key and outside taps don't close the dialog, but the update button
        // still closes it after its click, as all AlertDialog buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now,
                        (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(file))));
        if (!force) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
        // Stored as soon as the dialog shows, whatever the user then picks.
        SpManager.putBoolean("update_hint", true);
    }
}
