package unnamed;

import android.app.Activity;

/**
 * An activity that hosts AuthFragment.
 */
public class HostActivity extends Activity {

    public FragmentHost getFragmentHost() {
        return new FragmentHost(getFragmentManager());
    }
}
