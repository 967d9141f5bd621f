package com.prinenia.bgames.objects;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log that can silence every level with one flag.
 */
public class Logcat {

    /**
     * Public and mutable: set it to false before logging starts to drop all output, including wtf
     * reports; it is not final, so any class may toggle it at runtime.
     */
    public static boolean ALLOW_LOG = true;

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void e(String tag, String message) {
        if (ALLOW_LOG) {
            Log.e(tag, message);
        }
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void d(String tag, String message) {
        if (ALLOW_LOG) {
            Log.d(tag, message);
        }
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void v(String tag, String message) {
        if (ALLOW_LOG) {
            Log.v(tag, message);
        }
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void i(String tag, String message) {
        if (ALLOW_LOG) {
            Log.i(tag, message);
        }
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void w(String tag, String message) {
        if (ALLOW_LOG) {
            Log.w(tag, message);
        }
    }


    /**
     * Report a condition that should never happen, via {@link android.util.Log#wtf}.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void wtf(String tag, String message) {
        // Log.wtf may end the process depending on system settings, so the flag also gates that
        // side effect.
        if (ALLOW_LOG) {
            Log.wtf(tag, message);
        }
    }

}
