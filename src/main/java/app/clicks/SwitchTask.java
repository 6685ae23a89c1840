/*
 * Runs one of several unrelated jobs chosen by kind. Each job casts the untyped target to the type
 * that kind expects, so a mismatched pair throws ClassCastException. The jobs start a BLE scan,
 * reveal the splash layout, run and reschedule the index backfill, run garbage collection and
 * schedule the next run, build overlays once from pending mutations, mark a stream open, mark the
 * client offline after a timeout, raise an internal error, or run a delayed task.
 */
package app.clicks;

import android.util.Log;
import android.view.View;

import app.ble.BleManager;
import app.map.TaskWrapper;

import com.google.firebase.firestore.auth.User;

import kotlin.jvm.internal.Intrinsics;

import com.obvanex.bletracker.AddDeviceActivity;
import com.obvanex.bletracker.SplashActivity;

import common.CommonUtils;

import components.TransactionSupplier;

import com.google.firebase.firestore.core.OnlineState;

import databinding.ScreenBinding;

import local.LruGarbageCollector;
import local.IndexBackfillTask;
import com.google.firebase.firestore.local.IndexManager;
import com.google.firebase.firestore.local.LocalDocumentsView;
import com.google.firebase.firestore.local.LocalStore;
import local.OverlayMigration;
import local.RowCollector;
import local.SqlMutationQueue;
import local.SqlOverlayCache;
import local.SqlPersistence;
import local.SqlRemoteDocumentCache;

import com.google.firebase.firestore.util.Logger;

import com.google.firebase.firestore.model.mutation.MutationBatch;

import com.google.firebase.firestore.remote.AbstractStream;
import com.google.firebase.firestore.remote.OnlineStateTracker;
import com.google.firebase.firestore.remote.Stream;
import remote.StreamTask;

import util.AsyncQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public final class SwitchTask implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind)
        {
        case 0:
            AddDeviceActivity activity = (AddDeviceActivity) target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // A null BleManager skips the scan silently. A null Bluetooth adapter logs and returns
            // after the listener has already been installed.
            BleManager ble = activity.bleManager;
            if (ble != null) {
                // The listener is set before the scan starts, so that the first result reaches
                // BleScanCallback.
                ble.deviceListener = new BleScanCallback(activity);
                Log.d("ble", "scanningDevice");
                if (ble.bluetoothAdapter == null) {
                    Log.d("ble", "bluetoothAdapter is null");
                    return;
                } else {
                    ArrayList scanned = ble.scannedDevices;
                    // Clearing results from an earlier scan keeps stale devices out of this one.
                    if ((scanned != null) && (scanned.size() > 0)) {
                        ble.scannedDevices.clear();
                    }

                    // This value is only logged; the scan length comes from maxWaitSeconds.
                    int scanInterval = 15;
                    Log.d("ble begin sacan", "interval=" + scanInterval);
                    ble.bluetoothAdapter.startLeScan(ble.scanCallback);
                    ble.maxWaitSeconds = 15;
                    // A timeout thread is created only if none exists. An existing one keeps
                    // running and uses the reset maxWaitSeconds.
                    if (ble.timeoutThread == null) {
                        ble.timeoutThread = ble.new TimeoutThread();
                        ble.timeoutThread.start();
                    }

                    return;
                }
            }
            break;
        case 1:
            SplashActivity splash = (SplashActivity) target;
            Intrinsics.checkNotNullParameter(splash, "this$0");
            ScreenBinding binding = splash.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedProperty("binding");
                throw null;
            }
            binding.imageView.setVisibility(View.GONE);
            binding.root.setVisibility(View.VISIBLE);
            break;
        case 2:
            IndexBackfillTask.Scheduler scheduler = (IndexBackfillTask.Scheduler) target;
            IndexBackfillTask backfiller = scheduler.outer;
            // The backfill runs inside one persistence transaction, which returns the number of
            // documents written.
            int documentsWritten = (Integer) backfiller.persistence.runTransaction("Backfill Indexes", new TaskWrapper(backfiller, 3));
            Logger.log(1, "IndexBackfiller", "Documents written: %s", documentsWritten);
            // Reschedule the next backfill.
            scheduler.asyncQueue.enqueueAfterDelay(AsyncQueue.TimerId.INDEX_BACKFILL, IndexBackfillTask.BACKFILL_DELAY_MS, new SwitchTask(scheduler, 2));
            break;
        case 3:
            LruGarbageCollector.Scheduler gcScheduler = (LruGarbageCollector.Scheduler) target;
            LocalStore localStore = gcScheduler.localStore;
            LruGarbageCollector collector = gcScheduler.outer;
            LruGarbageCollector.Results results = (LruGarbageCollector.Results) localStore.persistence.runTransaction("Collect garbage", new TransactionSupplier(localStore, collector, 1));
            // hasRun is set before scheduleGc, so the next scheduling can see that a collection
            // has already happened.
            gcScheduler.hasRun = true;
            gcScheduler.scheduleGc();
            break;
        case 4:
            OverlayMigration migration = (OverlayMigration) target;
            Objects.requireNonNull(migration);
            // The one-element array lets the row callback report back. If it is still false, no
            // migration is pending and nothing is changed.
            Boolean[] found = {false};
            migration.persistence.query("SELECT migration_name FROM data_migrations").forEach(new RowCollector(found, 2));
            if (!found[0]) {
                return;
            }

            HashSet uids = new HashSet();
            migration.persistence.query("SELECT DISTINCT uid FROM mutation_queues").forEach(new RowCollector(uids, 3));
            SqlRemoteDocumentCache remoteDocumentCache = migration.persistence.remoteDocumentCache;
            Iterator uidIterator = uids.iterator();

            while(uidIterator.hasNext()) {
                String uid = (String)uidIterator.next();
                User user = new User(uid);
                SqlPersistence userPersistence = migration.persistence;
                IndexManager indexManager = userPersistence.indexManagerFor(user);
                SqlPersistence queuePersistence = migration.persistence;
                SqlMutationQueue mutationQueue = new SqlMutationQueue(queuePersistence, queuePersistence.serializer, user, indexManager);
                // For each user, the keys of all documents touched by any pending mutation batch
                // are gathered. Overlays are then recalculated and saved for exactly those keys.
                Set keys = new HashSet();
                Iterator batchIterator = mutationQueue.getAllMutationBatches().iterator();

                while(batchIterator.hasNext()) {
                    MutationBatch batch = (MutationBatch)batchIterator.next();
                    keys.addAll(batch.getKeys());
                }

                SqlPersistence overlayPersistence = migration.persistence;
                SqlOverlayCache overlayCache = new SqlOverlayCache(overlayPersistence, overlayPersistence.serializer, user);
                indexManager = migration.persistence.indexManagerFor(user);
                (new LocalDocumentsView(remoteDocumentCache, mutationQueue, overlayCache, indexManager)).recalculateAndSaveOverlays(keys);
            }

            SqlPersistence migrationPersistence = migration.persistence;
            // Deleting the marker row means the next start finds no pending migration, even when
            // no users were found.
            migrationPersistence.execute("DELETE FROM data_migrations WHERE migration_name = ?", new Object[] {"BUILD_OVERLAYS"});
            break;
        case 5:
            AbstractStream.StreamObserver observer = (AbstractStream.StreamObserver) target;
            Logger.log(1, observer.owner.getClass().getSimpleName(), "(%x) Stream is open", System.identityHashCode(observer.owner));
            AbstractStream stream = observer.owner;
            // The stream is marked Open, and backoff is reset, so a later reconnect starts from
            // the shortest delay.
            stream.state = Stream.State.Open;
            stream.backoff.reset();
            // A check task is queued only when none is pending, which avoids stacking timers on
            // repeated open events.
            if (stream.delayedTask == null) {
                stream.delayedTask = stream.asyncQueue.enqueueAfterDelay(stream.timerId, AbstractStream.CHECK_DELAY_MS, new StreamTask(stream, 1));
            }
            break;
        case 6:
            OnlineStateTracker timer = (OnlineStateTracker) target;
            // The timer reference is cleared first, because this task is the timer that has just
            // fired.
            timer.offlineTimer = null;
            CommonUtils.checkState(timer.state == OnlineState.UNKNOWN, "Timer should be canceled if we transitioned to a different state.");
            // The 10 in the message is fixed here and does not come from the timer's actual delay.
            timer.logOfflineWarning(String.format(Locale.ENGLISH, "Backend didn't respond within %d seconds\n", 10));
            timer.setState(OnlineState.OFFLINE);
            break;
        case 7:
            Throwable throwable = (Throwable) target;
            // An OutOfMemoryError is rethrown as a new one with an explanatory message, with the
            // original as its cause. Any other throwable is wrapped in a RuntimeException.
            if (throwable instanceof OutOfMemoryError) {
                OutOfMemoryError error = new OutOfMemoryError("Firestore (" + "24.4.0" + ") ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                error.initCause(throwable);
                throw error;
            }
            throw new RuntimeException("Internal error in Cloud Firestore (" + "24.4.0" + ").", throwable);
        case 8:
            AsyncQueue.DelayedTask delayedTask = (AsyncQueue.DelayedTask) target;
            delayedTask.outer.verifyIsCurrentThread();
            // A null scheduledFuture skips the task. Otherwise the task is marked done before it
            // runs.
            if (delayedTask.scheduledFuture != null) {
                delayedTask.markDone();
                delayedTask.task.run();
            }
            break;
        default:
            // The target must be a RuntimeException, which is thrown as it is.
            RuntimeException exception = (RuntimeException) target;
            throw exception;
        }
    }

}
