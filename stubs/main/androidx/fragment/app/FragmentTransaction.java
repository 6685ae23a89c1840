// Stand-in for androidx (served only as an AAR): a fragment transaction.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        operations.add(() -> manager.add(containerId, fragment));
        return this;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        operations.add(() -> manager.replace(containerId, fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        operations.add(() -> manager.setHidden(fragment, true));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        operations.add(() -> manager.setHidden(fragment, false));
        return this;
    }

    /**
     * Returns 0, while androidx returns -1 unless the transaction was added to the back stack.
     */
    public int commit() {
        for (Runnable operation : operations) {
            operation.run();
        }
        operations.clear();
        return 0;
    }
}
