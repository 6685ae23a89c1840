// Stand-in for Firebase components (not served as a jar): a set whose providers are resolved on first use.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

public class LazySet<T> {
    public Set<T> actualSet;
    public Set<Provider<T>> providers = new HashSet<>();
}
