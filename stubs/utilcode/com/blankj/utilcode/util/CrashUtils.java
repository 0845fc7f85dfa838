/*
 * Stand-in for utilcode's CrashUtils (com.blankj.utilcode.util): writes each uncaught crash to a
 * file in the given folder, tells the listener, then hands the crash to the previous handler.
 */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashUtils {
    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }

    public static void init(File crashDir, OnCrashListener listener) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            String crashInfo = "Time: " + time + "\nThread: " + thread.getName() + "\n" + trace;
            crashDir.mkdirs();
            try (FileWriter writer = new FileWriter(new File(crashDir, time + ".txt"))) {
                writer.write(crashInfo);
            } catch (IOException ignored) {
                // The listener still hears of the crash when the file can't be written.
            }
            listener.onCrash(crashInfo, e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
