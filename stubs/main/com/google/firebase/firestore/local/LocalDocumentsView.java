// Stand-in for Cloud Firestore (not served as a jar): the local view of documents with their pending writes.
package com.google.firebase.firestore.local;

import app.model.Doc;
import app.model.MutableDoc;
import app.mutation.Overlay;

import com.google.firebase.database.collection.ImmutableSortedSet;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.SnapshotVersion;
import com.google.firebase.firestore.model.mutation.MutationBatch;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import local.SqlMutationQueue;
import local.SqlOverlayCache;
import local.SqlRemoteDocumentCache;

public class LocalDocumentsView {
    public final SqlRemoteDocumentCache remoteDocuments;
    public final SqlMutationQueue mutationQueue;
    public final SqlOverlayCache overlayCache;
    public final IndexManager indexManager;

    public LocalDocumentsView(SqlRemoteDocumentCache remoteDocuments, SqlMutationQueue mutationQueue,
                              SqlOverlayCache overlayCache, IndexManager indexManager) {
        this.remoteDocuments = remoteDocuments;
        this.mutationQueue = mutationQueue;
        this.overlayCache = overlayCache;
        this.indexManager = indexManager;
    }

    /** The documents of these keys as they are known locally; unknown keys are left out. */
    public Map<DocumentKey, MutableDoc> getDocuments(Iterable<DocumentKey> keys) {
        Map<DocumentKey, MutableDoc> documents = new TreeMap<>();
        for (DocumentKey key : keys) {
            MutableDoc document = remoteDocuments.documents.get(key);
            if (document != null) {
                documents.put(key, document);
            }
        }
        return documents;
    }

    /** Saves, for each key, an overlay from the latest pending batch that writes it. */
    public void recalculateAndSaveOverlays(Set<DocumentKey> keys) {
        for (MutationBatch batch : mutationQueue.getAllMutationBatches()) {
            for (DocumentKey key : batch.getKeys()) {
                if (keys.contains(key)) {
                    overlayCache.saveOverlay(new Overlay(key, batch.batchId));
                }
            }
        }
    }

    public MutableDoc toDocument(DocumentKey key, Overlay overlay) {
        return new MutableDoc(key, SnapshotVersion.NONE);
    }

    /** Overlays carry no field masks here, so the documents stay as they are. */
    public void applyMasks(Map<DocumentKey, Overlay> overlays, Set<DocumentKey> keys) {
    }

    public Set<Map.Entry<DocumentKey, Doc>> computeViews(Map<DocumentKey, MutableDoc> documents,
                                                         Map<DocumentKey, Overlay> overlays, Set<DocumentKey> recalculate) {
        return new TreeMap<DocumentKey, Doc>(documents).entrySet();
    }
}
