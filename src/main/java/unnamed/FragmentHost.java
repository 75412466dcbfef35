package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * The fragment manager of a HostActivity.
 */
final public class FragmentHost {

    public final FragmentManager manager;

    public FragmentHost(FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentByTag(String tag) {
        return manager.findFragmentByTag(tag);
    }

    public boolean isStateSaved() {
        return manager.isStateSaved();
    }

    /** Runs the committed transactions now; the commit already chose whether state may be lost. */
    public void execPendingActions(boolean allowStateLoss) {
        executePendingTransactions();
    }

    public boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }
}
