// Stand-in for androidx (served only as an AAR): runs fragment transactions at once, on the calling thread.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final List<Fragment> added = new ArrayList<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void add(int containerId, Fragment fragment) {
        // Adding a fragment that is already added is silently skipped here, while androidx throws
        // an IllegalStateException.
        if (added.contains(fragment)) {
            return;
        }
        ViewGroup container = activity.findViewById(containerId);
        fragment.host = activity;
        fragment.containerId = containerId;
        fragment.hidden = false;
        fragment.onAttach(activity);
        fragment.onCreate(null);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        added.add(fragment);
        if (fragment.view != null) {
            container.addView(fragment.view);
            fragment.onViewCreated(fragment.view);
        }
    }

    void remove(Fragment fragment) {
        if (added.remove(fragment)) {
            if (fragment.view != null) {
                ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
                fragment.view = null;
            }
            // Removal drops the view and host without calling onDestroyView, onDestroy or
            // onDetach, all of which androidx calls.
            fragment.host = null;
        }
    }

    void replace(int containerId, Fragment fragment) {
        for (Fragment other : new ArrayList<>(added)) {
            if (other.containerId == containerId && other != fragment) {
                remove(other);
            }
        }
        add(containerId, fragment);
    }

    void setHidden(Fragment fragment, boolean hidden) {
        if (fragment.hidden != hidden) {
            fragment.hidden = hidden;
            if (fragment.view != null) {
                fragment.view.setVisibility(hidden ? android.view.View.GONE : android.view.View.VISIBLE);
            }
            fragment.onHiddenChanged(hidden);
        }
    }
}
