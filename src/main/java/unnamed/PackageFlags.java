package unnamed;

import android.content.pm.PackageManager;

/**
 * Flags for getPackageInfo on API 33 and above.
 */
final public class PackageFlags {

    /** No flags, the same as the 0 passed on older versions. */
    public static PackageManager.PackageInfoFlags defaultFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }
}
