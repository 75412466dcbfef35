package unnamed;

import android.hardware.biometrics.BiometricManager;

/**
 * The biometric check of API 29.
 */
final public class BiometricApi29 {

    public static int canAuthenticate(BiometricManager manager) {
        return manager.canAuthenticate();
    }
}
