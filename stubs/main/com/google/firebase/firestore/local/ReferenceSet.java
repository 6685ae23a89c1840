// Stand-in for Cloud Firestore (not served as a jar): references from targets to documents.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.model.DocumentKey;

import java.util.HashMap;
import java.util.Map;

public class ReferenceSet {
    /** Count of references per (key, target id). */
    public final Map<String, Integer> references = new HashMap<>();

    public void addReferences(Iterable<DocumentKey> keys, int targetId) {
        for (DocumentKey key : keys) {
            references.merge(key + "#" + targetId, 1, Integer::sum);
        }
    }

    public void removeReferences(Iterable<DocumentKey> keys, int targetId) {
        for (DocumentKey key : keys) {
            references.computeIfPresent(key + "#" + targetId, (k, n) -> n > 1 ? n - 1 : null);
        }
    }
}
