// Stand-in for Cloud Firestore (not served as a jar): the index of each collection and how far it has been filled.
package com.google.firebase.firestore.local;

import app.model.Doc;
import app.model.IndexInfo;

import com.google.firebase.firestore.model.DocumentKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexManager {
    /** Indexed collections with their offsets; the least recently updated comes first. */
    public final LinkedHashMap<String, IndexInfo.Offset> offsets = new LinkedHashMap<>();
    /** Documents written into the index. */
    public final List<DocumentKey> indexed = new ArrayList<>();
    public boolean started;

    public void start() {
        started = true;
    }

    public String nextCollection() {
        return offsets.isEmpty() ? null : offsets.keySet().iterator().next();
    }

    public IndexInfo.Offset getOffset(String collection) {
        return offsets.get(collection);
    }

    public void updateEntries(Iterable<Map.Entry<DocumentKey, Doc>> documents) {
        for (Map.Entry<DocumentKey, Doc> entry : documents) {
            indexed.add(entry.getKey());
        }
    }

    public void updateOffset(String collection, IndexInfo.Offset offset) {
        offsets.remove(collection);
        offsets.put(collection, offset);
    }
}
