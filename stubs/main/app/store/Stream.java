// Stand-in for Cloud Firestore internals (not served as a jar): a stream handler.
package app.store;

public interface Stream {
    interface Handler {
    }
}
