// Stand-in for Cloud Firestore (not served as a jar): the network side of the client.
package com.google.firebase.firestore.remote;

import com.google.firebase.firestore.core.OnlineState;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.model.mutation.MutationBatch;

import java.util.ArrayList;
import java.util.List;

public class RemoteStore {
    public boolean networkEnabled;
    public final OnlineStateTracker onlineStateTracker = new OnlineStateTracker();
    public final LocalStore localStore;
    /** Batches handed to the write stream, oldest first. */
    public final List<MutationBatch> writePipeline = new ArrayList<>();

    public RemoteStore(LocalStore localStore) {
        this.localStore = localStore;
    }

    /** Stops the streams; with the network enabled they start again in an unknown state. */
    public void restartNetwork() {
        onlineStateTracker.setState(networkEnabled ? OnlineState.UNKNOWN : OnlineState.OFFLINE);
    }

    /** Moves the pending local batches that are not sent yet into the write pipeline. */
    public void fillWritePipeline() {
        int last = writePipeline.isEmpty() ? -1 : writePipeline.get(writePipeline.size() - 1).batchId;
        for (MutationBatch batch : localStore.mutationQueue.getAllMutationBatches()) {
            if (batch.batchId > last) {
                writePipeline.add(batch);
            }
        }
    }
}
