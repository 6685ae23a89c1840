// Stand-in for Cloud Firestore internals (not served as a jar): a guarded section.
package app.sync;

public interface SyncGuard {
    interface Section {
    }
}
