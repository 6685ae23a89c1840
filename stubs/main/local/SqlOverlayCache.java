// Stand-in for Cloud Firestore internals (not served as a jar): the SQLite cache of document overlays.
package local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.mutation.Overlay;

import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.model.DocumentKey;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class SqlOverlayCache {
    private final SqlPersistence persistence;
    private final String uid;

    public SqlOverlayCache(SqlPersistence persistence, Object serializer, User user) {
        this.persistence = persistence;
        this.uid = user.uid;
    }

    public void saveOverlay(Overlay overlay) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("path", overlay.getKey().path);
        values.put("largest_batch_id", overlay.getBatchId());
        persistence.db.insertWithOnConflict("document_overlays", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Up to count overlays of the collection above the batch id, lowest batch first. */
    public Map<DocumentKey, Overlay> getOverlays(String collection, int sinceBatchId, int count) {
        Map<DocumentKey, Overlay> overlays = new TreeMap<>();
        try (Cursor cursor = persistence.db.rawQuery("SELECT path, largest_batch_id FROM document_overlays "
                        + "WHERE uid = ? AND path LIKE ? AND largest_batch_id > ? ORDER BY largest_batch_id, path LIMIT ?",
                new String[]{uid, collection + "/%", String.valueOf(sinceBatchId), String.valueOf(count)})) {
            while (cursor.moveToNext()) {
                Overlay overlay = decodeEntry(cursor.getString(0).getBytes(StandardCharsets.UTF_8), cursor.getInt(1));
                overlays.put(overlay.getKey(), overlay);
            }
        }
        return overlays;
    }

    /** A stored overlay: the document path and the batch that wrote it. */
    public Overlay decodeEntry(byte[] bytes, int largestBatchId) {
        return new Overlay(new DocumentKey(new String(bytes, StandardCharsets.UTF_8)), largestBatchId);
    }
}
