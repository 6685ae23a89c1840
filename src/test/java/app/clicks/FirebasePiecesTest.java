/*
 * Robolectric tests for small dispatch classes such as DispatchTask, SwitchTask, MultiCallback,
 * TaskWrapper and ResponseHandlerRunnable, each built with a target and an integer kind that picks
 * one action. Each test builds a target, runs the action once, then checks the target's fields or
 * the exception thrown. The tests share an in-memory SQLite persistence and the user alice, and
 * syncEngine wires a LocalStore, a RemoteStore and a snapshot callback into one engine. They cover
 * component providers, user changes, local view references and writes, stream and network state,
 * task continuations and error mapping, and persistence jobs such as index backfill, garbage
 * collection and overlay migration.
 */
package app.clicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.map.TaskWrapper;
import app.model.MutableDoc;
import app.model.OffsetValue;
import app.mutation.Overlay;
import app.tasks.KeyAction;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.components.LazySet;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.OnlineState;
import com.google.firebase.firestore.core.SyncEngine;
import com.google.firebase.firestore.local.IndexManager;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.local.LocalViewChanges;
import com.google.firebase.firestore.local.TargetData;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.SnapshotVersion;
import com.google.firebase.firestore.model.mutation.Mutation;
import com.google.firebase.firestore.remote.AbstractStream;
import com.google.firebase.firestore.remote.ConnectivityMonitor;
import com.google.firebase.firestore.remote.RemoteStore;
import com.google.firebase.firestore.remote.Stream;
import com.google.firebase.firestore.util.BackgroundQueue;
import com.google.firebase.firestore.util.ExponentialBackoff;
import com.google.firebase.firestore.util.ThrottledForwardingExecutor;
import com.google.firebase.inject.Provider;
import com.google.protobuf.ByteString;

import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.map.ResponseHandlerRunnable;
import local.LruGarbageCollector;
import local.IndexBackfillTask;
import local.OverlayMigration;
import local.SqlOverlayCache;
import local.SqlPersistence;
import util.AsyncQueue;

@RunWith(RobolectricTestRunner.class)
public class FirebasePiecesTest {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, and JUnit builds a new instance per
     * test, so no rows carry over between tests.
     */
    private final SqlPersistence persistence = new SqlPersistence(SQLiteDatabase.create(null));
    private final User alice = new User("alice");

    private static DocumentKey key(String path) {
        return new DocumentKey(path);
    }

    /**
     * The engine's callback appends snapshots to the caller's list, so a test can count how often
     * snapshots are raised.
     */
    private SyncEngine syncEngine(List<String> events) {
        SyncEngine engine = new SyncEngine();
        engine.currentUser = alice;
        engine.localStore = new LocalStore(persistence, alice);
        engine.remoteStore = new RemoteStore(engine.localStore);
        engine.callback = () -> events.add("snapshots");
        return engine;
    }

    @Test
    public void componentsProvideOnceAndLazySetsResolve() {
        List<Object> handled = new ArrayList<>();
        OptionalProvider<Object> optional = new OptionalProvider<>(handled::add);
        Provider<Object> provider = () -> "value";
        // Kind 2 makes the provider the optional's delegate and passes it to the handler; a second
        // provide on the same optional throws with the quoted message.
        new DispatchTask(optional, provider, 2).run();
        assertSame(provider, optional.delegate);
        assertEquals(List.of(provider), handled);
        IllegalStateException twice = assertThrows(IllegalStateException.class, () -> new DispatchTask(optional, provider, 2).run());
        assertEquals("provide() can be called only once.", twice.getMessage());

        LazySet<Object> lazy = new LazySet<>();
        // Kind 3 on a lazy set without an actual set only queues the provider; once actualSet
        // exists, a later provider's value goes straight into it.
        new DispatchTask(lazy, provider, 3).run();
        assertEquals(1, lazy.providers.size());
        lazy.actualSet = new HashSet<>();
        new DispatchTask(lazy, (Provider<Object>) () -> "later", 3).run();
        assertEquals(Set("later"), lazy.actualSet);

        // The no-op handler accepts a provider without throwing.
        OptionalProvider.NOOP_HANDLER.handle(provider);
        // MultiCallback kind 0 returns the registrar's components as an equal list.
        assertEquals(List.of("component"), new MultiCallback(0).getComponents(() -> List.of("component")));
    }

    private static HashSet<Object> Set(Object... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    @Test
    public void credentialChangeFailsPendingWritesAndSwapsUser() {
        List<String> events = new ArrayList<>();
        FirestoreClient client = new FirestoreClient();
        // Kind 5 on a client without a syncEngine throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(client, alice, 5).run());
        client.syncEngine = syncEngine(events);
        client.syncEngine.remoteStore.networkEnabled = true;
        client.syncEngine.remoteStore.onlineStateTracker.setState(OnlineState.ONLINE);
        TaskCompletionSource<Void> waiting = new TaskCompletionSource<>();
        // One waiter under batch 1 gives the user switch something to cancel.
        client.syncEngine.pendingWritesCallbacks.put(1, new ArrayList<>(List.of(waiting)));

        // Switching to bob fails the waiter with CANCELLED and empties the map, starts the index
        // manager and mutation queue, raises snapshots once and moves the online state from ONLINE
        // to UNKNOWN.
        new DispatchTask(client, new User("bob"), 5).run();
        assertEquals("bob", client.syncEngine.currentUser.uid);
        assertEquals(FirebaseFirestoreException.Code.CANCELLED, ((FirebaseFirestoreException) waiting.getTask().getException()).code);
        assertTrue(client.syncEngine.pendingWritesCallbacks.isEmpty());
        assertTrue(client.syncEngine.localStore.indexManager.started);
        assertTrue(client.syncEngine.localStore.mutationQueue.started);
        assertEquals(List.of("snapshots"), events);
        assertEquals(OnlineState.UNKNOWN, client.syncEngine.remoteStore.onlineStateTracker.state);
    }

    @Test
    public void localStoreViewChangesTokenAndWrites() {
        List<String> events = new ArrayList<>();
        SyncEngine engine = syncEngine(events);
        LocalStore store = engine.localStore;
        SnapshotVersion version = new SnapshotVersion(42);
        // Target 7 with snapshot version 42, which the view change below is applied to.
        store.targetDataByTarget.put(7, new TargetData("query", 7, 3L, "listen", version, SnapshotVersion.NONE, ByteString.EMPTY));
        // The first key set holds tags/a and tags/b, the second only tags/a; after kind 6 only
        // tags/b is referenced for target 7, once, and the target's last limbo-free version
        // becomes 42.
        LocalViewChanges changes = new LocalViewChanges(7, false, DocumentKey.EMPTY_KEY_SET.insert(key("tags/a")).insert(key("tags/b")),
                DocumentKey.EMPTY_KEY_SET.insert(key("tags/a")));
        new DispatchTask(store, List.of(changes), 6).run();
        assertEquals(Map.of("tags/b#7", 1), store.localViewReferences.references);
        assertEquals(version, store.targetDataByTarget.get(7).lastLimboFreeSnapshotVersion);
        LocalViewChanges unknown = new LocalViewChanges(9, false, DocumentKey.EMPTY_KEY_SET, DocumentKey.EMPTY_KEY_SET);
        // A change for target 9, which has no target data, throws.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(store, List.of(unknown), 6).run());

        ByteString token = ByteString.copyFromUtf8("token");
        // Kind 7 stores the token as the mutation queue's last stream token.
        new DispatchTask(store, token, 7).run();
        assertEquals(token, store.mutationQueue.lastStreamToken);

        FirestoreClient client = new FirestoreClient();
        client.syncEngine = engine;
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        List<Mutation> writes = List.of(new Mutation(key("tags/a")), new Mutation(key("tags/a")));
        // Two writes to the same key become one batch, batch 1; its callback is kept under alice,
        // one entry joins the write pipeline and snapshots are raised once.
        new ResponseHandlerRunnable(client, writes, done, 1).run();
        assertEquals(1, store.mutationQueue.getAllMutationBatches().size());
        assertSame(done, engine.mutationUserCallbacks.get(alice).get(1));
        assertEquals(1, engine.remoteStore.writePipeline.size());
        assertEquals(List.of("snapshots"), events);
        engine.callback = null;
        // With the engine's callback cleared, the same run throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new ResponseHandlerRunnable(client, writes, done, 1).run());
    }

    @Test
    public void streamsAndNetworkState() throws Exception {
        AsyncQueue queue = new AsyncQueue();
        AbstractStream stream = new AbstractStream(queue, AsyncQueue.TimerId.LISTEN_STREAM_IDLE);
        AbstractStream.StreamObserver observer = new AbstractStream.StreamObserver(stream);
        // Before the stream has been opened, kind 8 with a status throws.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(observer, Status.UNAVAILABLE, 8).run());

        stream.backoff.currentDelayMs = 5000;
        // SwitchTask kind 5 opens the stream: state becomes Open, the 5000 ms backoff delay resets
        // to 0 and a delayed task is scheduled.
        new SwitchTask(observer, 5).run();
        assertEquals(Stream.State.Open, stream.state);
        assertEquals(0, stream.backoff.currentDelayMs);
        assertTrue(stream.delayedTask != null);
        // Kind 9 hands a message to the stream, which records it in received.
        new DispatchTask(observer, "message", 9).run();
        assertEquals(List.of("message"), stream.received);

        Metadata headers = new Metadata();
        headers.put(Metadata.Key.of("X-Google-Service", Metadata.ASCII_STRING_MARSHALLER), "locator");
        headers.put(Metadata.Key.of("x-secret", Metadata.ASCII_STRING_MARSHALLER), "hidden");
        // Kind 10 logs the headers under the AbstractStream tag; the last log line must show
        // x-google-service=locator in lower case and must not show the other header's value.
        new DispatchTask(observer, headers, 10).run();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AbstractStream");
        String logged = logs.get(logs.size() - 1).msg;
        assertTrue(logged, logged.contains("x-google-service=locator") && !logged.contains("hidden"));

        // On the open stream, kind 8 with UNAVAILABLE moves it to Error and keeps that status as
        // closeStatus.
        new DispatchTask(observer, Status.UNAVAILABLE, 8).run();
        assertEquals(Stream.State.Error, stream.state);
        assertEquals(Status.UNAVAILABLE, stream.closeStatus);
        queue.shutdown();

        RemoteStore remote = new RemoteStore(new LocalStore(persistence, alice));
        remote.networkEnabled = true;
        remote.onlineStateTracker.setState(OnlineState.ONLINE);
        // With the network enabled, REACHABLE leaves an ONLINE tracker ONLINE, while UNREACHABLE
        // moves it to UNKNOWN.
        new DispatchTask(remote, ConnectivityMonitor.NetworkStatus.REACHABLE, 13).run();
        assertEquals(OnlineState.ONLINE, remote.onlineStateTracker.state);
        new DispatchTask(remote, ConnectivityMonitor.NetworkStatus.UNREACHABLE, 13).run();
        assertEquals(OnlineState.UNKNOWN, remote.onlineStateTracker.state);

        // SwitchTask kind 6 moves the tracker from UNKNOWN to OFFLINE; running it again from
        // OFFLINE throws.
        new SwitchTask(remote.onlineStateTracker, 6).run();
        assertEquals(OnlineState.OFFLINE, remote.onlineStateTracker.state);
        assertThrows(IllegalStateException.class, () -> new SwitchTask(remote.onlineStateTracker, 6).run());
    }

    @Test
    public void asyncTasksAndContinuations() throws Exception {
        List<String> events = new ArrayList<>();
        KeyAction action = () -> events.add("performed");
        // Kind 4 runs the entry's key action, which adds performed.
        new DispatchTask(Map.entry(action, "unused"), null, 4).run();
        TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        // Kind 14 runs the callable and completes the source with its result.
        new DispatchTask(result, (java.util.concurrent.Callable<Object>) () -> "called", 14).run();
        assertEquals("called", result.getTask().getResult());
        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        // A callable that throws a checked IOException fails the source with that exception, and
        // the run rethrows as a RuntimeException.
        assertThrows(RuntimeException.class, () -> new DispatchTask(failed, (java.util.concurrent.Callable<Object>) () -> {
            throw new java.io.IOException("down");
        }, 14).run());
        assertEquals("down", failed.getTask().getException().getMessage());
        // Built with 0; after kind 15 runs its task, the executor's semaphore shows one free
        // permit.
        ThrottledForwardingExecutor executor = new ThrottledForwardingExecutor(0);
        new DispatchTask(executor, (Runnable) () -> events.add("slot"), 15).run();
        assertEquals(1, executor.availableSlots.availablePermits());
        ExponentialBackoff backoff = new ExponentialBackoff();
        // Kind 16 runs the attempt and stamps lastAttemptTime with a positive time.
        new DispatchTask(backoff, (Runnable) () -> events.add("attempt"), 16).run();
        assertTrue(backoff.lastAttemptTime > 0);
        BackgroundQueue background = new BackgroundQueue();
        // Kind 11 runs the task and releases one completedTasks permit.
        new DispatchTask(background, (Runnable) () -> events.add("background"), 11).run();
        assertEquals(1, background.completedTasks.availablePermits());
        // Each of the four tasks ran once, in call order.
        assertEquals(List.of("performed", "slot", "attempt", "background"), events);

        // SwitchTask kind 7 rethrows an OutOfMemoryError as one with the out-of-memory message and
        // wraps any other exception in a RuntimeException with the internal-error message; kind 99
        // rethrows the same IllegalArgumentException instance.
        OutOfMemoryError oom = assertThrows(OutOfMemoryError.class, () -> new SwitchTask(new OutOfMemoryError(), 7).run());
        assertTrue(oom.getMessage().startsWith("Firestore (24.4.0) ran out of memory"));
        RuntimeException internal = assertThrows(RuntimeException.class, () -> new SwitchTask(new Exception("x"), 7).run());
        assertEquals("Internal error in Cloud Firestore (24.4.0).", internal.getMessage());
        IllegalArgumentException crash = new IllegalArgumentException();
        assertSame(crash, assertThrows(IllegalArgumentException.class, () -> new SwitchTask(crash, 99).run()));

        AsyncQueue queue = new AsyncQueue();
        CountDownLatch ran = new CountDownLatch(1);
        // A 10 ms delayed task runs and then clears its scheduledFuture; SwitchTask kind 8 on a
        // task that has already run throws.
        AsyncQueue.DelayedTask delayed = queue.enqueueAfterDelay(AsyncQueue.TimerId.INDEX_BACKFILL, 10, ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNull(delayed.scheduledFuture);
        assertThrows(IllegalStateException.class, () -> new SwitchTask(delayed, 8).run());
        queue.shutdown();

        // MultiCallback kind 8 turns a token result into a task of its token string; kind 0 passes
        // a null result through as null.
        assertEquals("token", ((Task<?>) new MultiCallback(8).then(Tasks.forResult((token.TokenResult) () -> "token"))).getResult());
        assertEquals(null, new MultiCallback(0).then(Tasks.forResult(null)));
        // A failure carrying a gRPC PERMISSION_DENIED status becomes a FirebaseFirestoreException
        // with that code; an IOException, which carries no status, becomes UNKNOWN.
        FirebaseFirestoreException denied = assertThrows(FirebaseFirestoreException.class,
                () -> new MultiCallback(0).then(Tasks.forException(Status.PERMISSION_DENIED.asRuntimeException())));
        assertEquals(FirebaseFirestoreException.Code.PERMISSION_DENIED, denied.code);
        FirebaseFirestoreException unknown = assertThrows(FirebaseFirestoreException.class,
                () -> new MultiCallback(0).then(Tasks.forException(new java.io.IOException("io"))));
        assertEquals(FirebaseFirestoreException.Code.UNKNOWN, unknown.code);
        boolean[] halfClosed = {false};
        // onResult on a call needs only halfClose; the other methods do nothing here.
        new MultiCallback(0).onResult(new ClientCall<Object, Object>() {
            @Override
            public void start(Listener<Object> listener, Metadata headers) {
            }

            @Override
            public void request(int count) {
            }

            @Override
            public void cancel(String message, Throwable cause) {
            }

            @Override
            public void halfClose() {
                halfClosed[0] = true;
            }

            @Override
            public void sendMessage(Object message) {
            }
        });
        assertTrue(halfClosed[0]);
    }

    @Test
    public void persistenceJobs() throws Exception {
        IndexManager indexes = new IndexManager();
        LocalStore store = new LocalStore(persistence, alice);
        // Both collections start with an offset before every document; the remote cache holds
        // tags/a at version 5, tags/b at 6 and places/p at 9.
        indexes.offsets.put("tags", new OffsetValue(SnapshotVersion.NONE, key(""), -1));
        indexes.offsets.put("places", new OffsetValue(SnapshotVersion.NONE, key(""), -1));
        persistence.remoteDocumentCache.documents.put(key("tags/a"), new MutableDoc(key("tags/a"), new SnapshotVersion(5)));
        persistence.remoteDocumentCache.documents.put(key("tags/b"), new MutableDoc(key("tags/b"), new SnapshotVersion(6)));
        persistence.remoteDocumentCache.documents.put(key("places/p"), new MutableDoc(key("places/p"), new SnapshotVersion(9)));
        // With the final argument 2, one backfill run indexes two documents, tags/a and tags/b,
        // and moves the tags offset to tags/b, leaving places/p for the scheduled run.
        IndexBackfillTask backfiller = new IndexBackfillTask(persistence, () -> indexes, () -> store.localDocuments, 2);
        assertEquals(2, new TaskWrapper(backfiller, 3).backfillIndexes());
        assertEquals(List.of(key("tags/a"), key("tags/b")), indexes.indexed);
        assertEquals(key("tags/b"), indexes.getOffset("tags").getKey());
        AsyncQueue queue = new AsyncQueue();
        // The scheduler's run, SwitchTask kind 2, indexes the remaining places/p after the first
        // two.
        new SwitchTask(new IndexBackfillTask.Scheduler(backfiller, queue), 2).run();
        assertEquals(List.of(key("tags/a"), key("tags/b"), key("places/p")), indexes.indexed);
        queue.shutdown();

        LruGarbageCollector.Scheduler gc = new LruGarbageCollector.Scheduler(store, new LruGarbageCollector());
        // Kind 3 runs garbage collection once, setting hasRun and counting one scheduled run.
        new SwitchTask(gc, 3).run();
        assertTrue(gc.hasRun);
        assertEquals(1, gc.scheduledRuns);

        // A batch for tags/a gives the migration something to turn into an overlay.
        store.mutationQueue.addMutationBatch(Timestamp.now(), List.of(new Mutation(key("tags/a"))));
        OverlayMigration migration = new OverlayMigration(persistence);
        // Without a BUILD_OVERLAYS row in data_migrations this run builds no overlay; once the row
        // exists, the next run builds the overlay for batch 1 and deletes the row.
        new SwitchTask(migration, 4).run();
        SqlOverlayCache overlays = new SqlOverlayCache(persistence, null, alice);
        assertTrue(overlays.getOverlays("tags", 0, 10).isEmpty());
        persistence.execute("INSERT INTO data_migrations (migration_name) VALUES (?)", new Object[]{"BUILD_OVERLAYS"});
        new SwitchTask(migration, 4).run();
        Overlay overlay = overlays.getOverlays("tags", 0, 10).get(key("tags/a"));
        assertEquals(1, overlay.getBatchId());
        try (Cursor marker = persistence.db.rawQuery("SELECT * FROM data_migrations", null)) {
            assertFalse(marker.moveToFirst());
        }

        try (Cursor rows = persistence.db.rawQuery("SELECT CAST(path AS BLOB), largest_batch_id FROM document_overlays", null)) {
            rows.moveToFirst();
            // TaskWrapper kind 4 maps a row of path blob and largest batch id back to the overlay
            // for tags/a.
            assertEquals(key("tags/a"), ((Overlay) new TaskWrapper(overlays, 4).mapRow(rows)).getKey());
        }
        try (Cursor seven = persistence.db.rawQuery("SELECT 7", null)) {
            seven.moveToFirst();
            // MultiCallback kind 0 maps a single-column integer row to its value as a Long.
            assertEquals(7L, new MultiCallback(0).mapRow(seven));
        }
        try (Cursor batches = persistence.db.rawQuery("SELECT batch_id, mutations FROM mutations", null)) {
            batches.moveToFirst();
            // TaskWrapper kind 0 on the mutation queue maps a batch_id and mutations row to batch
            // 1.
            assertEquals(1, ((com.google.firebase.firestore.model.mutation.MutationBatch) new TaskWrapper(store.mutationQueue, 0).mapRow(batches)).batchId);
        }
        // MultiCallback kind 9 maps a record to the value it stores.
        assertEquals("stored", new MultiCallback(9).mapRow((core.Record) () -> "stored"));
    }
}
