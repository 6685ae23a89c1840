// Stand-in for Cloud Firestore (not served as a jar): the online state shown to the app.
package com.google.firebase.firestore.remote;

import android.util.Log;

import com.google.firebase.firestore.core.OnlineState;

public class OnlineStateTracker {
    public OnlineState state = OnlineState.UNKNOWN;
    public Object offlineTimer;
    private boolean warned;

    public void setState(OnlineState newState) {
        state = newState;
    }

    /** Warns once, then logs at debug level. */
    public void logOfflineWarning(String message) {
        if (warned) {
            Log.d("OnlineStateTracker", message);
        } else {
            Log.w("OnlineStateTracker", message);
            warned = true;
        }
    }
}
