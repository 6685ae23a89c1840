// Stand-in for Cloud Firestore (not served as a jar): a read time.
package com.google.firebase.firestore.model;

/**
 * Orders, compares and hashes versions by one microsecond count, with NONE at zero.
 */
public class SnapshotVersion implements Comparable<SnapshotVersion> {
    public static final SnapshotVersion NONE = new SnapshotVersion(0);

    public final long micros;

    public SnapshotVersion(long micros) {
        this.micros = micros;
    }

    @Override
    public int compareTo(SnapshotVersion other) {
        return Long.compare(micros, other.micros);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SnapshotVersion && micros == ((SnapshotVersion) other).micros;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(micros);
    }

    @Override
    public String toString() {
        return "SnapshotVersion(" + micros + ")";
    }
}
