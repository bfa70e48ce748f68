/*
 * Writes the message to logcat at info level under the given tag.
 */
package com.it.ncerta11thclass;

import android.util.Log;

/**
 * App-wide helpers.
 */
public class MyApp {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
