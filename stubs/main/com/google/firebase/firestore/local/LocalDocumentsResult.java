// Stand-in for Cloud Firestore (not served as a jar): documents computed locally and the largest batch id applied.
package com.google.firebase.firestore.local;

import app.model.Doc;

import com.google.firebase.firestore.model.DocumentKey;

import java.util.Map;
import java.util.Set;

public class LocalDocumentsResult {
    public final int largestBatchId;
    public final Set<Map.Entry<DocumentKey, Doc>> documents;

    public LocalDocumentsResult(int largestBatchId, Set<Map.Entry<DocumentKey, Doc>> documents) {
        this.largestBatchId = largestBatchId;
        this.documents = documents;
    }

    public static LocalDocumentsResult of(int largestBatchId, Set<Map.Entry<DocumentKey, Doc>> documents) {
        return new LocalDocumentsResult(largestBatchId, documents);
    }
}
