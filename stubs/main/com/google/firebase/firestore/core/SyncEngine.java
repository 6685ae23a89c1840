// Stand-in for Cloud Firestore (not served as a jar): the sync engine between local store and remote store.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.remote.RemoteStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncEngine {
    public User currentUser;
    public final Map<Integer, List<TaskCompletionSource>> pendingWritesCallbacks = new HashMap<>();
    public final Map<User, Map<Integer, TaskCompletionSource>> mutationUserCallbacks = new HashMap<>();
    public LocalStore localStore;
    public RemoteStore remoteStore;
    /** Receives the documents of the current views each time snapshots are emitted. */
    public Runnable callback;

    public void emitNewSnapshots() {
        if (callback != null) {
            callback.run();
        }
    }

    public void assertCallback(String method) {
        if (callback == null) {
            throw new IllegalStateException("Trying to call " + method + " before setting callback");
        }
    }
}
