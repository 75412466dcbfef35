package unnamed;

import android.content.pm.PackageManager;

/**
 * Whether the device has a fingerprint sensor.
 */
final public class FingerprintCompat {

    public static boolean hasFingerprintFeature(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }
}
