// Stand-in for Firebase components (not served as a jar): a dependency provided at most once.
package com.google.firebase.components;

import app.clicks.MultiCallback;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public class OptionalProvider<T> {
    public static final MultiCallback NOOP_HANDLER = new MultiCallback(0);
    public static final Provider<Object> EMPTY_PROVIDER = () -> null;

    public Deferred.DeferredHandler<T> handler;
    public Provider<T> delegate;

    @SuppressWarnings("unchecked")
    public OptionalProvider(Deferred.DeferredHandler<T> handler) {
        this.handler = handler;
        this.delegate = (Provider<T>) (Provider<?>) EMPTY_PROVIDER;
    }
}
