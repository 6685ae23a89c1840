// Stand-in for Cloud Firestore (not served as a jar): the writes of one local batch.
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.DocumentKey;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stores id, write time and mutations as given; getKeys returns their keys without duplicates, in
 * path order.
 */
public class MutationBatch {
    public final int batchId;
    public final Timestamp localWriteTime;
    public final List<Mutation> mutations;

    public MutationBatch(int batchId, Timestamp localWriteTime, List<Mutation> mutations) {
        this.batchId = batchId;
        this.localWriteTime = localWriteTime;
        this.mutations = mutations;
    }

    public Set<DocumentKey> getKeys() {
        Set<DocumentKey> keys = new TreeSet<>();
        for (Mutation mutation : mutations) {
            keys.add(mutation.key);
        }
        return keys;
    }
}
