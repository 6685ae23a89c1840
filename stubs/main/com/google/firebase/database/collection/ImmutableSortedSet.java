// Stand-in for firebase-database-collection (not served as a jar): a sorted set that insert copies.
package com.google.firebase.database.collection;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Items sort by natural ordering in a TreeSet, so they must be Comparable; the library set takes a
 * Comparator instead.
 */
public class ImmutableSortedSet<T> implements Iterable<T> {
    private final TreeSet<T> items;

    public ImmutableSortedSet() {
        this(new TreeSet<>());
    }

    private ImmutableSortedSet(TreeSet<T> items) {
        this.items = items;
    }

    public ImmutableSortedSet<T> insert(T item) {
        TreeSet<T> copy = new TreeSet<>(items);
        copy.add(item);
        return new ImmutableSortedSet<>(copy);
    }

    @Override
    public WrappedEntryIterator<T> iterator() {
        return new WrappedEntryIterator<>(items.iterator());
    }

    public static class WrappedEntryIterator<T> implements Iterator<T> {
        private final Iterator<T> inner;

        WrappedEntryIterator(Iterator<T> inner) {
            this.inner = inner;
        }

        @Override
        public boolean hasNext() {
            return inner.hasNext();
        }

        @Override
        public T next() {
            return inner.next();
        }
    }
}
