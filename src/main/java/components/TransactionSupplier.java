package components;

import com.google.firebase.firestore.local.LocalStore;

import java.util.function.Supplier;

import local.LruGarbageCollector;

/** A transaction body with a result; kind 1 collects garbage over the local store's targets. */
public final class TransactionSupplier implements Supplier<Object> {
    public final LocalStore localStore;
    public final LruGarbageCollector collector;
    public final int kind;

    public TransactionSupplier(LocalStore localStore, LruGarbageCollector collector, int kind) {
        this.localStore = localStore;
        this.collector = collector;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return collector.collect(localStore.targetDataByTarget);
    }
}
