// Stand-in for Cloud Firestore (not served as a jar): retry delays.
package com.google.firebase.firestore.util;

public class ExponentialBackoff {
    public long lastAttemptTime;
    public long currentDelayMs = 1000;

    public void reset() {
        currentDelayMs = 0;
    }
}
