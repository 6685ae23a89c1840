// Stand-in for Cloud Firestore (not served as a jar): network reachability.
package com.google.firebase.firestore.remote;

public interface ConnectivityMonitor {
    enum NetworkStatus {
        UNREACHABLE, REACHABLE
    }
}
