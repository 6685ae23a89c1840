// Stand-in for Cloud Firestore internals (not served as a jar): the SQLite persistence over Android's SQLite.
package local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.Producer;

import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.local.IndexManager;
import com.google.firebase.firestore.model.DocumentKey;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import util.Consumer;

/**
 * Wraps an already open SQLite database and creates its four tables in the constructor. Each
 * runTransaction overload commits only when the operation returns normally. The Producer overload
 * runs backfillIndexes through the Supplier overload.
 */
public class SqlPersistence {
    public final SQLiteDatabase db;
    public final Object serializer = new Object();
    public final SqlRemoteDocumentCache remoteDocumentCache = new SqlRemoteDocumentCache();
    private final Map<String, IndexManager> indexManagers = new HashMap<>();
    private final ReferenceDelegate referenceDelegate = new ReferenceDelegate();

    /** Opens the store in this SQLite database and creates its tables. */
    public SqlPersistence(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS data_migrations (migration_name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mutation_queues (uid TEXT PRIMARY KEY, last_stream_token BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mutations (uid TEXT, batch_id INTEGER, mutations BLOB, PRIMARY KEY (uid, batch_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS document_overlays (uid TEXT, path TEXT, largest_batch_id INTEGER, PRIMARY KEY (uid, path))");
    }

    public Query query(String sql) {
        return new Query(sql);
    }

    public void execute(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public IndexManager indexManagerFor(User user) {
        return indexManagers.computeIfAbsent(user.uid, uid -> new IndexManager());
    }

    public ReferenceDelegate getReferenceDelegate() {
        return referenceDelegate;
    }

    public void runTransaction(String action, Runnable operation) {
        db.beginTransaction();
        try {
            operation.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public <T> T runTransaction(String action, Supplier<T> operation) {
        db.beginTransaction();
        try {
            T result = operation.get();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public Object runTransaction(String action, Producer operation) {
        return runTransaction(action, (Supplier<Object>) operation::backfillIndexes);
    }

    public class Query {
        private final String sql;

        Query(String sql) {
            this.sql = sql;
        }

        /** Calls the consumer once per row, with the cursor on that row. */
        public void forEach(Consumer consumer) {
            try (Cursor cursor = db.rawQuery(sql, null)) {
                while (cursor.moveToNext()) {
                    consumer.onResult(cursor);
                }
            }
        }
    }

    /** Counts the references that keep each document in the cache. */
    public static class ReferenceDelegate {
        public final Map<DocumentKey, Integer> references = new HashMap<>();

        public void removeReference(DocumentKey key) {
            references.computeIfPresent(key, (k, n) -> n > 1 ? n - 1 : null);
        }
    }
}
