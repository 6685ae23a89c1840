// Stand-in for Cloud Firestore internals (not served as a jar): the SQLite queue of pending local writes.
package local;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.local.IndexManager;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.mutation.Mutation;
import com.google.firebase.firestore.model.mutation.MutationBatch;
import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one user's pending writes in the mutations table, storing each batch as its newline-joined
 * document paths rather than the serialized mutations Firestore stores.
 */
public class SqlMutationQueue {
    private final SqlPersistence persistence;
    private final String uid;
    public ByteString lastStreamToken = ByteString.EMPTY;
    public boolean started;

    /**
     * The serializer and index manager arguments are ignored here.
     */
    public SqlMutationQueue(SqlPersistence persistence, Object serializer, User user, IndexManager indexManager) {
        this.persistence = persistence;
        this.uid = user.uid;
    }

    public void start() {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        persistence.db.insertWithOnConflict("mutation_queues", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
        started = true;
    }

    /**
     * Kept only in this field; Firestore also writes the token to the queue's row.
     */
    public void setLastStreamToken(ByteString token) {
        lastStreamToken = token;
    }

    /** Stores a new batch of writes under the next batch id. */
    public MutationBatch addMutationBatch(Timestamp localWriteTime, List<Mutation> mutations) {
        int batchId = 1;
        try (Cursor cursor = persistence.db.rawQuery("SELECT MAX(batch_id) FROM mutations WHERE uid = ?", new String[]{uid})) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                batchId = cursor.getInt(0) + 1;
            }
        }
        StringBuilder paths = new StringBuilder();
        for (Mutation mutation : mutations) {
            paths.append(paths.length() == 0 ? "" : "\n").append(mutation.key.path);
        }
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("batch_id", batchId);
        values.put("mutations", paths.toString().getBytes(StandardCharsets.UTF_8));
        persistence.db.insert("mutations", null, values);
        start();
        return new MutationBatch(batchId, localWriteTime, mutations);
    }

    public List<MutationBatch> getAllMutationBatches() {
        List<MutationBatch> batches = new ArrayList<>();
        try (Cursor cursor = persistence.db.rawQuery(
                "SELECT batch_id, mutations FROM mutations WHERE uid = ? ORDER BY batch_id", new String[]{uid})) {
            while (cursor.moveToNext()) {
                batches.add(decodeBatch(cursor.getInt(0), cursor.getBlob(1)));
            }
        }
        return batches;
    }

    /** A stored batch: its writes are the document paths, one per line. */
    public MutationBatch decodeBatch(int batchId, byte[] bytes) {
        List<Mutation> mutations = new ArrayList<>();
        for (String path : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            if (!path.isEmpty()) {
                mutations.add(new Mutation(new DocumentKey(path)));
            }
        }
        // Batches read back get a null write time, unlike Firestore, which restores the stored
        // one.
        return new MutationBatch(batchId, null, mutations);
    }
}
