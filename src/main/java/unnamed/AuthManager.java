package unnamed;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * The authenticator checks against a ContextHolder's context: the platform BiometricManager
 * (API 29+, else null) and the legacy fingerprint check.
 */
final public class AuthManager {

    public final Context context;
    public final BiometricManager biometricManager;

    public AuthManager(ContextHolder holder) {
        this.context = holder.context;
        this.biometricManager = Build.VERSION.SDK_INT >= 29 ? context.getSystemService(BiometricManager.class) : null;
    }

    /**
     * The fingerprint check of API 28 and below, as a BiometricManager status.
     */
    public int canAuthenticateLegacy() {
        FingerprintManager fingerprints = context.getSystemService(FingerprintManager.class);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
        return fingerprints.hasEnrolledFingerprints() ? BiometricManager.BIOMETRIC_SUCCESS : BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }
}
