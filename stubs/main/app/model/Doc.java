// Stand-in for Cloud Firestore model (not served as a jar): a document.
package app.model;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.SnapshotVersion;

public interface Doc {
    DocumentKey getKey();

    SnapshotVersion getReadTime();
}
