// Stand-in for Cloud Firestore model (not served as a jar): the field index offset.
package app.model;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.SnapshotVersion;

public interface IndexInfo {
    /** How far an index is filled: read time, then key, then batch id. */
    abstract class Offset implements Comparable<Offset> {
        public abstract SnapshotVersion getReadTime();

        public abstract DocumentKey getKey();

        public abstract int getBatchId();

        public static Offset fromDocument(Doc document) {
            return new OffsetValue(document.getReadTime(), document.getKey(), -1);
        }

        @Override
        public int compareTo(Offset other) {
            int order = getReadTime().compareTo(other.getReadTime());
            if (order == 0) {
                order = getKey().compareTo(other.getKey());
            }
            return order != 0 ? order : Integer.compare(getBatchId(), other.getBatchId());
        }
    }
}
