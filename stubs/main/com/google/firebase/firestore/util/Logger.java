// Stand-in for Cloud Firestore (not served as a jar): its log.
package com.google.firebase.firestore.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /** Level 1 logs at debug, any other at warning. */
    public static void log(int level, String tag, String format, Object... args) {
        String message = String.format(format, args);
        if (level == 1) {
            Log.d(tag, message);
        } else {
            Log.w(tag, message);
        }
    }

    public static void debug(String tag, String format, Object... args) {
        log(1, tag, format, args);
    }
}
