// Stand-in for Firebase inject (not served as a jar): a value that may arrive later.
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
