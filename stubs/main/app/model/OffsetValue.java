// Stand-in for Cloud Firestore model (not served as a jar): an index offset value.
package app.model;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.SnapshotVersion;

/**
 * Equals is identity here, unlike Firestore's AutoValue offset, even when compareTo gives 0.
 */
public class OffsetValue extends IndexInfo.Offset {
    private final SnapshotVersion readTime;
    private final DocumentKey key;
    private final int batchId;

    public OffsetValue(SnapshotVersion readTime, DocumentKey key, int batchId) {
        this.readTime = readTime;
        this.key = key;
        this.batchId = batchId;
    }

    @Override
    public SnapshotVersion getReadTime() {
        return readTime;
    }

    @Override
    public DocumentKey getKey() {
        return key;
    }

    @Override
    public int getBatchId() {
        return batchId;
    }

    @Override
    public String toString() {
        return "Offset(" + readTime + ", " + key + ", " + batchId + ")";
    }
}
