// Stand-in for Cloud Firestore internals (not served as a jar): a transaction body with a result.
package app.util;

public interface Producer {
    Object backfillIndexes();
}
