// Stand-in for Cloud Firestore model (not served as a jar): the pending write over a document.
package app.mutation;

import com.google.firebase.firestore.model.DocumentKey;

public class Overlay {
    private final DocumentKey key;
    private final int batchId;

    public Overlay(DocumentKey key, int batchId) {
        this.key = key;
        this.batchId = batchId;
    }

    public DocumentKey getKey() {
        return key;
    }

    public int getBatchId() {
        return batchId;
    }
}
