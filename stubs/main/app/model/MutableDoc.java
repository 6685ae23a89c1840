// Stand-in for Cloud Firestore model (not served as a jar): a document read from the backend.
package app.model;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.SnapshotVersion;

public class MutableDoc implements Doc {
    private final DocumentKey key;
    private final SnapshotVersion readTime;

    public MutableDoc(DocumentKey key, SnapshotVersion readTime) {
        this.key = key;
        this.readTime = readTime;
    }

    @Override
    public DocumentKey getKey() {
        return key;
    }

    @Override
    public SnapshotVersion getReadTime() {
        return readTime;
    }
}
