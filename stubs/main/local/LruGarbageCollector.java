// Stand-in for Cloud Firestore internals (not served as a jar): the LRU garbage collector and its scheduler.
package local;

import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.local.TargetData;

import java.util.Map;

public class LruGarbageCollector {
    /** Collects garbage: this stand-in keeps every target, so a run removes nothing. */
    public Results collect(Map<Integer, TargetData> targets) {
        return new Results();
    }

    /** What a run did; the stand-in's runs remove nothing, so there is nothing to report. */
    public static class Results {
    }

    public static class Scheduler {
        public final LocalStore localStore;
        public final LruGarbageCollector outer;
        public boolean hasRun;
        public int scheduledRuns;

        public Scheduler(LocalStore localStore, LruGarbageCollector outer) {
            this.localStore = localStore;
            this.outer = outer;
        }

        public void scheduleGc() {
            scheduledRuns++;
        }
    }
}
