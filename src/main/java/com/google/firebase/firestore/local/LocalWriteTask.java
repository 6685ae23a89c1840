/*
 * Runs a local write as a supplier: the mutations become one batch in the local store's mutation
 * queue, then the current local documents for the given keys are read and turned into views.
 */
package com.google.firebase.firestore.local;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.mutation.Mutation;
import com.google.firebase.firestore.model.mutation.MutationBatch;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/** Writes mutations locally as one batch; the result carries the new batch id. */
public final class LocalWriteTask implements Supplier<LocalDocumentsResult> {
    public final LocalStore localStore;
    public final Set<DocumentKey> keys;
    public final List<Mutation> mutations;
    public final Timestamp localWriteTime;

    public LocalWriteTask(LocalStore localStore, Set<DocumentKey> keys, List<Mutation> mutations, Timestamp localWriteTime) {
        this.localStore = localStore;
        this.keys = keys;
        this.mutations = mutations;
        this.localWriteTime = localWriteTime;
    }

    @Override
    public LocalDocumentsResult get() {
        // The batch is queued before the documents are read; its batchId is the id the returned
        // result reports.
        MutationBatch batch = localStore.mutationQueue.addMutationBatch(localWriteTime, mutations);
        // An empty map is passed as the second argument, and the same key set is both read and
        // passed on.
        return LocalDocumentsResult.of(batch.batchId, localStore.localDocuments.computeViews(
                localStore.localDocuments.getDocuments(keys), Collections.emptyMap(), keys));
    }
}
