// Stand-in for Cloud Firestore internals (not served as a jar): a scheduler callback.
package schedule;

public interface Scheduler {
    interface Callback {
    }
}
