// Stand-in for Cloud Firestore (not served as a jar): the documents a view added and removed.
package com.google.firebase.firestore.local;

import com.google.firebase.database.collection.ImmutableSortedSet;
import com.google.firebase.firestore.model.DocumentKey;

public class LocalViewChanges {
    public final int targetId;
    public final boolean fromCache;
    public final ImmutableSortedSet<DocumentKey> added;
    public final ImmutableSortedSet<DocumentKey> removed;

    public LocalViewChanges(int targetId, boolean fromCache, ImmutableSortedSet<DocumentKey> added,
                            ImmutableSortedSet<DocumentKey> removed) {
        this.targetId = targetId;
        this.fromCache = fromCache;
        this.added = added;
        this.removed = removed;
    }
}
