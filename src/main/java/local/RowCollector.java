/*
 * Row callback for database queries that reads column 0 of each cursor row. With kind 2 it sets
 * the first slot of a Boolean[] target when that value is BUILD_OVERLAYS; any other kind adds the
 * value to a Set<String> target. The target's type must match the kind, or the cast fails.
 */
package local;

import android.database.Cursor;

import java.util.Set;

import util.Consumer;

/** Collects query rows: kind 2 flags the overlay migration marker, kind 3 gathers column 0. */
public final class RowCollector implements Consumer {
    public final Object target;
    public final int kind;

    public RowCollector(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object row) {
        Cursor cursor = (Cursor) row;
        if (kind == 2) {
            if ("BUILD_OVERLAYS".equals(cursor.getString(0))) {
                ((Boolean[]) target)[0] = true;
            }
        } else {
            ((Set<String>) target).add(cursor.getString(0));
        }
    }
}
