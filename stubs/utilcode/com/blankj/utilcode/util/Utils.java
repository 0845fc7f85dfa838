/*
 * Stand-in for utilcode's Utils (com.blankj.utilcode.util): the only served version's crash
 * listener does not take the (String, Throwable) that the app passes. Keeps the Application, or
 * finds the running one.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /** The running Application; the one given to init while none can be found. */
    public static Application getApp() {
        try {
            Object running = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (running != null) {
                return (Application) running;
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return sApp;
    }
}
