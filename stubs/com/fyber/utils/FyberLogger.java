/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: the SDK's switchable log.
 */
package com.fyber.utils;

import android.util.Log;

public class FyberLogger {
    private static boolean enabled = false;

    public static void enableLogging(boolean enable) {
        enabled = enable;
    }

    public static void i(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
