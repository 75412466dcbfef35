package unnamed;

import android.app.Activity;
import android.os.Build;

/**
 * Version rules for authenticator combinations, and the permission request.
 */
final public class CompatUtils {

    static final int BIOMETRIC_STRONG = 15;
    static final int BIOMETRIC_WEAK = 255;
    static final int DEVICE_CREDENTIAL = 32768;

    /**
     * Whether this API level accepts the BiometricManager.Authenticators combination: device
     * credential alone needs API 30, strong biometric with device credential is refused on 28 and
     * 29.
     */
    public static boolean isSupportedCombination(int authenticators) {
        switch (authenticators) {
            case BIOMETRIC_STRONG:
            case BIOMETRIC_WEAK:
            case BIOMETRIC_WEAK | DEVICE_CREDENTIAL:
                return true;
            case DEVICE_CREDENTIAL:
                return Build.VERSION.SDK_INT >= 30;
            case BIOMETRIC_STRONG | DEVICE_CREDENTIAL:
                return Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT > 29;
            default:
                return authenticators == 0;
        }
    }

    public static boolean allowsDeviceCredential(int authenticators) {
        return (authenticators & DEVICE_CREDENTIAL) != 0;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
