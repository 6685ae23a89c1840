// Stand-in for Cloud Firestore internals (not served as a jar): the cache of documents read from the backend.
package local;

import app.model.IndexInfo;
import app.model.MutableDoc;
import app.model.OffsetValue;

import com.google.firebase.firestore.model.DocumentKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SqlRemoteDocumentCache {
    public final Map<DocumentKey, MutableDoc> documents = new TreeMap<>();

    /** Up to limit documents of the collection that come after the offset, in offset order. */
    public Map<DocumentKey, MutableDoc> getAll(String collection, IndexInfo.Offset offset, int limit) {
        List<MutableDoc> matches = new ArrayList<>();
        for (MutableDoc document : documents.values()) {
            if (document.getKey().getCollectionGroup().equals(collection)
                    && IndexInfo.Offset.fromDocument(document).compareTo(offset) > 0) {
                matches.add(document);
            }
        }
        matches.sort((a, b) -> IndexInfo.Offset.fromDocument(a).compareTo(IndexInfo.Offset.fromDocument(b)));
        Map<DocumentKey, MutableDoc> result = new TreeMap<>();
        for (MutableDoc document : matches.subList(0, Math.min(limit, matches.size()))) {
            result.put(document.getKey(), document);
        }
        return result;
    }
}
