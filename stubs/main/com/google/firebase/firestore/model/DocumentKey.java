// Stand-in for Cloud Firestore (not served as a jar): a document path.
package com.google.firebase.firestore.model;

import com.google.firebase.database.collection.ImmutableSortedSet;

/**
 * Keys are bare path strings, compared, hashed and printed as that string; getCollectionGroup
 * returns everything before the last slash, where Firestore returns only the parent collection's
 * id.
 */
public class DocumentKey implements Comparable<DocumentKey> {
    public static final ImmutableSortedSet<DocumentKey> EMPTY_KEY_SET = new ImmutableSortedSet<>();

    public final String path;

    public DocumentKey(String path) {
        this.path = path;
    }

    /** The collection this document lies in. */
    public String getCollectionGroup() {
        return path.substring(0, Math.max(0, path.lastIndexOf('/')));
    }

    @Override
    public int compareTo(DocumentKey other) {
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentKey && path.equals(((DocumentKey) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
