/*
 * Bundles many small deferred actions into one Runnable. The constructor stores a target, a value
 * and a type code, and run casts both objects to the classes that type expects, so a mismatched
 * pairing fails with ClassCastException. Types 0 and 1 drive app UI. The others handle Firebase
 * component wiring, Firestore credential, local store, stream and connectivity events, and
 * executor bookkeeping. Any unlisted type, including 11 and 12, treats the pair as a
 * BackgroundQueue and a task.
 */
package app.clicks;

import android.app.Dialog;

import app.map.MapTrackFragment;
import app.tasks.KeyAction;
import common.CommonUtils;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.MapsActivity;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.components.LazySet;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.database.collection.ImmutableSortedSet;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.OnlineState;
import com.google.firebase.firestore.core.SyncEngine;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.local.LocalStoreTask;
import com.google.firebase.firestore.local.LocalViewChanges;
import com.google.firebase.firestore.local.TargetData;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.SnapshotVersion;
import com.google.firebase.firestore.model.mutation.Mutation;
import com.google.firebase.firestore.model.mutation.MutationBatch;
import com.google.firebase.firestore.remote.AbstractStream;
import com.google.firebase.firestore.remote.ConnectivityMonitor;
import com.google.firebase.firestore.remote.Datastore;
import com.google.firebase.firestore.remote.RemoteStore;
import com.google.firebase.firestore.remote.Stream;
import com.google.firebase.firestore.util.BackgroundQueue;
import com.google.firebase.firestore.util.ExponentialBackoff;
import com.google.firebase.firestore.util.Logger;
import com.google.firebase.firestore.util.ThrottledForwardingExecutor;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.protobuf.ByteString;

import io.grpc.Metadata;
import io.grpc.Status;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

/*
 * Runs one of several deferred actions, chosen by type, on the captured target and value.
 */
public final class DispatchTask implements Runnable {
  public final int type;
  public final Object target;
  public final Object value;

  public DispatchTask(Object target, Object value, int type) {
    this.type = type;
    this.target = target;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (type) {
      case 1:
        // Dismisses the fragment's dialog, toasts a non-null error, then shows the activity's
        // selected device; a missing activity or selection simply ends the branch.
        MapTrackFragment fragment = (MapTrackFragment) this.target;
        String errorMessage = (String) this.value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        Dialog dialog = fragment.dialog;
        if (dialog != null) {
          dialog.dismiss();
        }
        if (errorMessage != null) {
          CommonUtils.showToast(fragment.getContext(), errorMessage);
        }
        MapsActivity mapsActivity = fragment.mActivity;
        if (mapsActivity == null) {
          break;
        }
        DeviceListBean deviceListBean = mapsActivity.selectedDevice;
        if (deviceListBean == null) {
          break;
        }
        fragment.showDevice(deviceListBean);
        break;
      case 0:
        // UnbindCallback uses this type to show the server's msg_en text after hiding progress.
        MapsActivity activity = (MapsActivity) this.target;
        String message = (String) this.value;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }

        CommonUtils.showToast(activity, message);
        break;
      case 2:
        OptionalProvider optionalProvider = (OptionalProvider) this.target;
        Provider delegate = (Provider) this.value;
        // Any delegate other than EMPTY_PROVIDER means a provider was already installed, so a
        // second call is rejected.
        if (optionalProvider.delegate != OptionalProvider.EMPTY_PROVIDER) {
          throw new IllegalStateException("provide() can be called only once.");
        }

        Deferred.DeferredHandler handler = null;
        // The handler is read and cleared, and the delegate stored, in one block under the
        // provider's lock, so no other synchronized access sees one change without the other.
        synchronized (optionalProvider) {
          handler = optionalProvider.handler;
          optionalProvider.handler = null;
          optionalProvider.delegate = delegate;
        }
        // The handler runs after the lock is released, so its work does not hold the provider's
        // monitor.
        handler.handle(delegate);// 通知结果
        break;
      case 3:
        LazySet lazySet = (LazySet) this.target;
        Provider provider = (Provider) this.value;
        synchronized (lazySet) {
          // Until actualSet exists, providers are queued; after that each provider is resolved at
          // once with get() and its instance added.
          if (lazySet.actualSet == null) {
            lazySet.providers.add(provider);
          } else {
            lazySet.actualSet.add(provider.get());
          }
        }
        break;
      // The target is a Map.Entry whose key is performed as a KeyAction; value is not read.
      case 4:
        ((KeyAction) ((Map.Entry) this.target).getKey()).perform();
        break;
      case 5: {
        FirestoreClient client = (FirestoreClient) this.target;
        User user = (User) this.value;

        // A credential change needs the sync engine, so checkState fails before one exists.
        CommonUtils.checkState(client.syncEngine != null, "SyncEngine not yet initialized");
        Logger.log(1, "FirestoreClient", "Credential changed. Current user: %s", user.uid);

        SyncEngine syncEngine = client.syncEngine;
        // Only a different user cancels pending-write waiters and switches local components; the
        // same user still reaches the network restart below.
        boolean userChanged = !syncEngine.currentUser.equals(user);
        syncEngine.currentUser = user;
        if (userChanged) {
          // Fail the callbacks still waiting for pending writes
          Iterator iterator = syncEngine.pendingWritesCallbacks.entrySet().iterator();
          while (iterator.hasNext()) {
            for (TaskCompletionSource callback : (List<TaskCompletionSource>) ((Map.Entry) iterator.next()).getValue()) {
              FirebaseFirestoreException.Code code = FirebaseFirestoreException.Code.CANCELLED;
              callback.setException(new FirebaseFirestoreException("'waitForPendingWrites' task is cancelled due to User change.", code));
            }
          }
          // Every waiter has just been failed with CANCELLED, and clearing the map keeps them from
          // being completed again.
          syncEngine.pendingWritesCallbacks.clear();
          LocalStore localStore = syncEngine.localStore;
          // The outgoing user's batches are read before initializeUserComponents switches the
          // mutation queue, and the new user's batches after both start transactions.
          List oldBatches = localStore.mutationQueue.getAllMutationBatches();
          localStore.initializeUserComponents(user);
          // The index manager is started before the mutation queue, one transaction each.
          localStore.persistence.runTransaction("Start IndexManager", new LocalStoreTask(localStore, 0));
          localStore.persistence.runTransaction("Start MutationQueue", new LocalStoreTask(localStore, 1));
          List newBatches = localStore.mutationQueue.getAllMutationBatches();

          // Collect the keys touched by the old and the new user's batches
          ImmutableSortedSet changedKeys = DocumentKey.EMPTY_KEY_SET;
          // Keys from both users' batches are merged, e.g. old batches touching a and b plus new
          // ones touching b and c give {a, b, c}, since the sorted set holds each key once.
          Iterator userIterator = Arrays.asList(new List[]{oldBatches, newBatches}).iterator();
          while (userIterator.hasNext()) {
            List batches = (List) userIterator.next();
            Iterator batchIterator = batches.iterator();
            while (batchIterator.hasNext()) {
              Iterator mutationIterator = ((MutationBatch) batchIterator.next()).mutations.iterator();
              while (mutationIterator.hasNext()) {
                Mutation mutation = (Mutation) mutationIterator.next();
                changedKeys = changedKeys.insert(mutation.key);
              }
            }
          }
          // Documents for the changed keys are read through the local documents view before
          // emitNewSnapshots pushes updated views.
          localStore.localDocuments.getDocuments(changedKeys);
          syncEngine.emitNewSnapshots();
        }
        RemoteStore remoteStore = syncEngine.remoteStore;
        // Streams restart only while the network is enabled, so a disabled network stays down
        // after a credential change.
        if (remoteStore.networkEnabled) {
          Logger.log(1, "RemoteStore", "Restarting streams for new credential.");
          remoteStore.restartNetwork();
        }
        break;
      }
      case 6: {
        LocalStore localStore = (LocalStore) this.target;
        List<LocalViewChanges> viewChanges = (List) this.value;
        Objects.requireNonNull(localStore);
        // For each change, added keys gain references for its target id, and removed keys lose
        // both their persistence reference and the target's view reference.
        for (LocalViewChanges viewChange : viewChanges) {
          int i = viewChange.targetId;
          localStore.localViewReferences.addReferences(viewChange.added, i);
          ImmutableSortedSet<DocumentKey> removed = viewChange.removed;
          Iterator<DocumentKey> removedIterator = removed.iterator();

          while (true) {
            ImmutableSortedSet.WrappedEntryIterator<DocumentKey> entryIterator = (ImmutableSortedSet.WrappedEntryIterator) removedIterator;
            if (!entryIterator.hasNext()) {
              break;
            }
            DocumentKey key = entryIterator.next();
            localStore.persistence.getReferenceDelegate().removeReference(key);
          }
          localStore.localViewReferences.removeReferences(removed, i);

          // Only changes not served from cache advance the target, e.g. a target at version 42 is
          // rebuilt with 42 in both version slots.
          if (!viewChange.fromCache) {
            TargetData targetData = localStore.targetDataByTarget.get(i);
            // A target id with no stored TargetData fails this check.
            CommonUtils.checkState(targetData != null, "Can't set limbo-free snapshot version for unknown target: %s", Integer.valueOf(i));
            SnapshotVersion snapshotVersion = targetData.snapshotVersion;
            TargetData updatedTargetData = new TargetData(targetData.target, targetData.targetId, targetData.sequenceNumber, targetData.purpose, snapshotVersion, snapshotVersion, targetData.resumeToken);
            localStore.targetDataByTarget.put(i, updatedTargetData);
          }
        }
        break;
      }
      case 7: {
        LocalStore localStore = (LocalStore) this.target;
        ByteString streamToken = (ByteString) this.value;
        // Persists the given stream token in the mutation queue.
        localStore.mutationQueue.setLastStreamToken(streamToken);
        break;
      }
      case 8: {
        AbstractStream.StreamObserver observer = (AbstractStream.StreamObserver) this.target;
        Status status = (Status) this.value;
        Objects.requireNonNull(observer);
        // An OK status logs at level 1 and any other at level 2; either way the stream is closed
        // in the Error state with that status.
        if (status.isOk()) {
          Logger.log(1, observer.owner.getClass().getSimpleName(), "(%x) Stream closed.", System.identityHashCode(observer.owner));
        } else {
          Logger.log(2, observer.owner.getClass().getSimpleName(), "(%x) Stream closed with status: %s.", System.identityHashCode(observer.owner), status);
        }
        AbstractStream stream = observer.owner;
        // A server close on a stream that has not started is rejected by checkState.
        CommonUtils.checkState(stream.isStarted(), "Can't handle server close on non-started stream!");
        stream.close(Stream.State.Error, status);
        break;
      }
      case 9: {
        AbstractStream.StreamObserver observer = (AbstractStream.StreamObserver) this.target;
        Object value = this.value;
        Logger.log(1, observer.owner.getClass().getSimpleName(), "(%x) Stream received: %s", System.identityHashCode(observer.owner), value);
        // Each received message is logged, then passed to the owning stream's onNext.
        observer.owner.onNext(value);
        break;
      }
      case 10:
        AbstractStream.StreamObserver headerObserver = (AbstractStream.StreamObserver) this.target;
        Metadata headers = (Metadata) this.value;
        Objects.requireNonNull(headerObserver);
        Set<String> names;
        HashMap<String, String> whitelisted = new HashMap<>();
        // Header names go into a read-only set, which is empty when the metadata has no keys.
        if (headers.keys().isEmpty()) {
          names = Collections.emptySet();
        } else {
          int count = headers.keys().size();
          HashSet<String> decodedNames = new HashSet<>(count);
          for (String name : headers.keys()) {
            byte[] byteArray = name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            // Each byte becomes one char with high byte 0 (ISO-8859-1)
            decodedNames.add(new String(byteArray, 0));
          }
          names = Collections.unmodifiableSet(decodedNames);
        }
        for (String header : names) {
          // The whitelist check uses the lower-case form, e.g. a header sent as Content-Type
          // matches an entry content-type; the original name and its ASCII value are kept.
          if (Datastore.WHITELISTED_HEADERS.contains(header.toLowerCase(Locale.ENGLISH))) {
            Metadata.AsciiMarshaller marshaller = Metadata.ASCII_STRING_MARSHALLER;
            whitelisted.put(header, (String) headers.get(Metadata.Key.of(header, marshaller)));
          }
        }
        // Headers are logged only when at least one whitelisted header was found.
        if (!whitelisted.isEmpty()) {
          Logger.log(1, headerObserver.owner.getClass().getSimpleName(), "(%x) Stream received headers: %s", System.identityHashCode(headerObserver.owner), whitelisted);
        }
        break;
      case 13: {
        RemoteStore remoteStore = (RemoteStore) this.target;
        ConnectivityMonitor.NetworkStatus networkStatus = (ConnectivityMonitor.NetworkStatus) this.value;
        Objects.requireNonNull(remoteStore);
        // Nothing happens when the network is reachable and the tracker is already ONLINE, or when
        // it is unreachable and already OFFLINE; otherwise a restart needs networkEnabled.
        if (!networkStatus.equals(ConnectivityMonitor.NetworkStatus.REACHABLE) || !remoteStore.onlineStateTracker.state.equals(OnlineState.ONLINE)) {
          if (networkStatus.equals(ConnectivityMonitor.NetworkStatus.UNREACHABLE)) {
            if (remoteStore.onlineStateTracker.state.equals(OnlineState.OFFLINE)) return;
          }
          if (!remoteStore.networkEnabled) {
            return;
          }
          Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.");
          remoteStore.restartNetwork();
        }
        break;
      }
      case 14: {
        TaskCompletionSource completionSource = (TaskCompletionSource) this.target;
        Callable callable = (Callable) this.value;
        try {
          // The callable's result completes the task; an exception fails the task and is also
          // rethrown wrapped in RuntimeException.
          completionSource.setResult(callable.call());
        } catch (Exception exception) {
          completionSource.setException(exception);
          throw new RuntimeException(exception);
        }
        break;
      }
      case 15: {
        ThrottledForwardingExecutor executor = (ThrottledForwardingExecutor) this.target;
        Runnable task = (Runnable) this.value;
        task.run();
        // The release follows task.run, so a slot stays taken for as long as the task runs.
        executor.availableSlots.release();
        break;
      }
      case 16: {
        ExponentialBackoff backoff = (ExponentialBackoff) this.target;
        Runnable task = (Runnable) this.value;
        Date date = new Date();
        // The attempt time is stamped in epoch milliseconds before the task runs.
        backoff.lastAttemptTime = date.getTime();
        task.run();
        break;
      }
      default: {
        BackgroundQueue queue = (BackgroundQueue) this.target;
        Runnable task = (Runnable) this.value;
        task.run();
        // Same pattern as the throttled executor: completedTasks gains one permit once a task
        // returns.
        queue.completedTasks.release();
        break;
      }
    }
  }
}
