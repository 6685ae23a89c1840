// Stand-in for Cloud Firestore (not served as a jar): the client that owns the sync engine.
package com.google.firebase.firestore.core;

public class FirestoreClient {
    public SyncEngine syncEngine;
}
