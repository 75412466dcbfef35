package unnamed;

import android.hardware.biometrics.BiometricManager;

/**
 * The biometric check of API 30 and above, for the given authenticators.
 */
final public class BiometricApi30 {

    public static int canAuthenticate(BiometricManager manager, int authenticators) {
        return manager.canAuthenticate(authenticators);
    }
}
