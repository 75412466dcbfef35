/*
 * Begins one FragmentTransaction on the host's manager when constructed; add queues fragments on
 * it and commit ends it, so each batch serves a single commit.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * A transaction on a FragmentHost.
 */
final public class FragmentBatch {

    public final FragmentTransaction transaction;

    public FragmentBatch(FragmentHost host) {
        this.transaction = host.manager.beginTransaction();
    }

    public void add(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
    }

    /**
     * With allowStateLoss true, committing after the activity has saved its state does not throw.
     */
    public int commit(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
