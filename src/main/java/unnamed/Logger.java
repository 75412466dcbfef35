package unnamed;

import android.util.Log;

/**
 * Logs an authentication request that cannot be shown.
 */
final public class Logger {

    static final String TAG = "BiometricPromptCompat";

    public static void reportInvalid(String message) {
        Log.e(TAG, message);
    }

    public static void reportUnsupported(String message, int sdk, String authenticators) {
        Log.e(TAG, message + sdk + authenticators);
    }
}
