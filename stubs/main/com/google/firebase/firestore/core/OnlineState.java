// Stand-in for Cloud Firestore (not served as a jar): whether the backend is reachable.
package com.google.firebase.firestore.core;

public enum OnlineState {
    UNKNOWN, ONLINE, OFFLINE
}
