// Stand-in for Cloud Firestore (not served as a jar): the local store of documents, targets and pending writes.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.auth.User;

import java.util.HashMap;
import java.util.Map;

import local.SqlMutationQueue;
import local.SqlOverlayCache;
import local.SqlPersistence;

public class LocalStore {
    public final SqlPersistence persistence;
    public SqlMutationQueue mutationQueue;
    public IndexManager indexManager;
    public LocalDocumentsView localDocuments;
    public final ReferenceSet localViewReferences = new ReferenceSet();
    public final Map<Integer, TargetData> targetDataByTarget = new HashMap<>();

    public LocalStore(SqlPersistence persistence, User user) {
        this.persistence = persistence;
        initializeUserComponents(user);
    }

    /** Swaps in the mutation queue, index manager and document view of this user. */
    public void initializeUserComponents(User user) {
        indexManager = persistence.indexManagerFor(user);
        mutationQueue = new SqlMutationQueue(persistence, persistence.serializer, user, indexManager);
        localDocuments = new LocalDocumentsView(persistence.remoteDocumentCache, mutationQueue,
                new SqlOverlayCache(persistence, persistence.serializer, user), indexManager);
    }
}
