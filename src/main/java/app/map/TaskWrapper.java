/*
 * Adapts several callback interfaces to one class, with kind and the runtime type of target
 * deciding what each call means. Kind 0 wraps a LoginFragment for the type picker. Kind 1 wraps a
 * BindConfirmFragment as the reply listener for the bind command. backfillIndexes treats target as
 * an IndexBackfillTask. mapRow decodes cursor rows for an overlay cache (kind 4) or a mutation
 * queue (any other kind). Only mapRow reads kind. Every other method casts target directly, so
 * calling it on a wrapper built for another target type throws ClassCastException. Callers must
 * pair each kind with the matching target.
 */
package app.map;

import android.app.Activity;
import android.database.Cursor;

import listener.VoidListener;
import model.PickerItem;

import com.obvanex.view.PickerScrollView;

import local.IndexBackfillTask;
import com.google.firebase.firestore.local.LocalDocumentsResult;
import local.SqlMutationQueue;
import com.google.firebase.firestore.local.LocalDocumentsView;
import com.google.firebase.firestore.local.IndexManager;
import local.SqlOverlayCache;
import com.google.firebase.firestore.util.Logger;
import app.model.Doc;
import com.google.firebase.firestore.model.DocumentKey;
import app.model.IndexInfo;
import app.model.MutableDoc;
import app.model.OffsetValue;
import com.google.firebase.firestore.model.SnapshotVersion;
import app.mutation.Overlay;
import app.store.Stream;
import app.sync.SyncGuard;
import com.google.firebase.firestore.util.Function;
import app.util.Producer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class TaskWrapper implements PickerScrollView.OnSelectListener, SyncGuard.Section, Producer, Function, Stream.Handler, VoidListener {
    public final int kind;
    public final Object target;

    public TaskWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /** Kind 0: the picked type's name and id become the login page's tag name and type. */
    @Override
    public final void onSelect(PickerItem item) {
        LoginFragment fragment = (LoginFragment) target;
        fragment.tagNameInput = item.showConetnt;
        // typeId must be a decimal integer string, or parseInt throws NumberFormatException and
        // selectedIndex keeps its old value.
        fragment.selectedIndex = Integer.parseInt(item.typeId);
    }

    /** Kind 1: the tag acknowledged the bind command, so its next notification is its serial. */
    @Override
    public final void onSuccess() {
        BindConfirmFragment fragment = (BindConfirmFragment) target;
        // Registers this same wrapper as the presenter's TAG_SN handler. Nothing is shown at this
        // point.
        fragment.presenter.TAG_SN = this;
    }

    /** Kind 1: the tag refused the bind command. */
    @Override
    public final void onFailure() {
        BindConfirmFragment fragment = (BindConfirmFragment) target;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Reported as a connect failure through StatusRunnable mode 0.
            activity.runOnUiThread(new StatusRunnable(fragment, 0));
        }
    }

    /**
     * Runs the index backfill and returns how many documents were processed. For example, with
     * maxDocuments 50, a first collection yielding 30 and a second yielding 20 gives 50.
     */
    @Override
    public final Object backfillIndexes() {
        IndexBackfillTask task = (IndexBackfillTask) target;
        IndexManager indexStore = task.indexStoreSource.get();
        HashSet processed = new HashSet();
        // The document budget shared across all collections in one run.
        int remaining = task.maxDocuments;
        // Work through collections until the budget is used up or a collection comes round again.
        while (remaining > 0) {
            String collection = indexStore.nextCollection();
            // nextCollection can return a collection already handled in this run. Stopping there
            // ensures each collection is processed at most once per call.
            if (collection == null || processed.contains(collection)) {
                break;
            }
            Logger.debug("IndexBackfiller", "Processing collection: %s", collection);
            IndexManager store = task.indexStoreSource.get();
            LocalDocumentsView view = task.documentsViewSource.get();
            IndexInfo.Offset offset = store.getOffset(collection);
            // At most remaining documents are read, starting from the collection's stored offset.
            Map<DocumentKey, MutableDoc> docs = view.remoteDocuments.getAll(collection, offset, remaining);
            // Overlays fill only the budget that is left. With remaining 50 and 30 documents read,
            // up to 20 overlays newer than the offset's batch id are fetched. With 50 documents
            // read, none are.
            Map<DocumentKey, Overlay> overlays = remaining - docs.size() > 0 ? view.overlayCache.getOverlays(collection, offset.getBatchId(), remaining - docs.size()) : Collections.emptyMap();
            int largestBatchId = -1;
            for (Overlay overlay : overlays.values()) {
                // An overlay whose document was not read becomes a new entry. Documents already
                // read keep their entry, and the overlay is applied later in computeViews.
                if (!docs.containsKey(overlay.getKey())) {
                    docs.put(overlay.getKey(), view.toDocument(overlay.getKey(), overlay));
                }
                // Stays -1 when there are no overlays. The max with the old batch id below then
                // keeps the previous value.
                largestBatchId = Math.max(largestBatchId, overlay.getBatchId());
            }
            view.applyMasks(overlays, docs.keySet());
            LocalDocumentsResult result = LocalDocumentsResult.of(largestBatchId, view.computeViews(docs, overlays, Collections.emptySet()));
            store.updateEntries(result.documents);
            Iterator<Map.Entry<DocumentKey, Doc>> it = result.documents.iterator();
            // Starting from the old offset means the new offset can only stay the same or move
            // forward, even if the collection yields no documents.
            IndexInfo.Offset maxOffset = offset;
            while (it.hasNext()) {
                IndexInfo.Offset candidate = IndexInfo.Offset.fromDocument(it.next().getValue());
                if (candidate.compareTo(maxOffset) > 0) {
                    maxOffset = candidate;
                }
            }
            SnapshotVersion readTime = maxOffset.getReadTime();
            DocumentKey key = maxOffset.getKey();
            OffsetValue newOffset = new OffsetValue(readTime, key, Math.max(result.largestBatchId, offset.getBatchId()));
            Logger.debug("IndexBackfiller", "Updating offset: %s", newOffset);
            store.updateOffset(collection, newOffset);
            // For example, 50 - 30 leaves 20 for the next collection. Reaching 0 ends the loop.
            remaining -= result.documents.size();
            processed.add(collection);
        }
        // The number of documents actually processed, for example 50 - 0 = 50.
        return Integer.valueOf(task.maxDocuments - remaining);
    }

    @Override
    public final Object mapRow(Object obj) {
        switch (this.kind) {
            case 4:
                SqlOverlayCache overlayStore = (SqlOverlayCache) this.target;
                Cursor overlayRow = (Cursor) obj;
                Objects.requireNonNull(overlayStore);
                // Overlay rows carry the blob in column 0 and an int in column 1. Mutation rows
                // use the opposite order, int first and blob second.
                return overlayStore.decodeEntry(overlayRow.getBlob(0), overlayRow.getInt(1));
            default:
                SqlMutationQueue batchStore = (SqlMutationQueue) this.target;
                Cursor batchRow = (Cursor) obj;
                Objects.requireNonNull(batchStore);
                return batchStore.decodeBatch(batchRow.getInt(0), batchRow.getBlob(1));
        }
    }
}
