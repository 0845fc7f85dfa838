/*
 * Stand-in for utilcode's AppUtils (com.blankj.utilcode.util), beside the other utilcode
 * stand-ins: the installed app's version code, from the package manager.
 */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {
    /** The installed app's version code, or -1 when its package is not found. */
    public static int getAppVersionCode() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
