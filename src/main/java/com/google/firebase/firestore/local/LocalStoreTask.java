package com.google.firebase.firestore.local;

/** Starts a user component of the local store: kind 0 the index manager, 1 the mutation queue. */
public final class LocalStoreTask implements Runnable {
    public final LocalStore localStore;
    public final int kind;

    public LocalStoreTask(LocalStore localStore, int kind) {
        this.localStore = localStore;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            localStore.indexManager.start();
        } else {
            localStore.mutationQueue.start();
        }
    }
}
