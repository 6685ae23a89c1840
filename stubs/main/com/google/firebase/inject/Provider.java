// Stand-in for Firebase inject (not served as a jar): a lazy value.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
