package unnamed;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import java.util.Map;

/**
 * A call from the UI: the method name in value and its arguments by key. Built from a
 * ContextHolder instead, value is the platform BiometricManager (API 29+, else null) and the
 * legacy fingerprint check runs against the holder's context.
 */
final public class PlatformCall {

    public final Object value;
    public final Map<String, Object> arguments;
    public final Context context;

    public PlatformCall(String method, Map<String, Object> arguments) {
        this.value = method;
        this.arguments = arguments;
        this.context = null;
    }

    public PlatformCall(ContextHolder holder) {
        this.context = holder.context;
        this.arguments = null;
        this.value = Build.VERSION.SDK_INT >= 29 ? context.getSystemService(BiometricManager.class) : null;
    }

    public Object argument(String key) {
        return arguments.get(key);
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
