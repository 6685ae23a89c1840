// Stand-in for Cloud Firestore internals (not served as a jar): the index backfiller and its scheduler.
package local;

import com.google.firebase.firestore.local.IndexManager;
import com.google.firebase.firestore.local.LocalDocumentsView;

import java.util.function.Supplier;

import util.AsyncQueue;

/**
 * Only holds its collaborators and a document cap; neither it nor its Scheduler runs any backfill,
 * unlike Firestore's index backfiller.
 */
public class IndexBackfillTask {
    public static final long BACKFILL_DELAY_MS = 60000;

    public final SqlPersistence persistence;
    public final Supplier<IndexManager> indexStoreSource;
    public final Supplier<LocalDocumentsView> documentsViewSource;
    public final int maxDocuments;

    public IndexBackfillTask(SqlPersistence persistence, Supplier<IndexManager> indexStoreSource,
                             Supplier<LocalDocumentsView> documentsViewSource, int maxDocuments) {
        this.persistence = persistence;
        this.indexStoreSource = indexStoreSource;
        this.documentsViewSource = documentsViewSource;
        this.maxDocuments = maxDocuments;
    }

    public static class Scheduler {
        public final IndexBackfillTask outer;
        public final AsyncQueue asyncQueue;

        public Scheduler(IndexBackfillTask outer, AsyncQueue asyncQueue) {
            this.outer = outer;
            this.asyncQueue = asyncQueue;
        }
    }
}
