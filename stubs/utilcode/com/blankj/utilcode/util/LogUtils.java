/*
 * Stand-in for utilcode's LogUtils (com.blankj.utilcode.util): error logs under the global tag,
 * with the caller's place as a head line and a border when those are switched on.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void e(Object... contents) {
        StringBuilder text = new StringBuilder();
        if (CONFIG.logHead) {
            text.append(new Throwable().getStackTrace()[1]).append('\n');
        }
        for (Object content : contents) {
            text.append(content);
        }
        Log.e(CONFIG.globalTag, CONFIG.border ? "┌────────\n" + text + "\n└────────" : text.toString());
    }

    public static final class Config {
        private String globalTag = "LogUtils";
        /**
         * Head and border start off in this stub, unlike utilcode, where both switches start on.
         */
        private boolean logHead;
        private boolean border;

        public Config setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            logHead = logHeadSwitch;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            border = borderSwitch;
            return this;
        }
    }
}
