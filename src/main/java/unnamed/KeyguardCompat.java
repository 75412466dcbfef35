package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * The keyguard checks of the authentication.
 */
final public class KeyguardCompat {

    public static KeyguardManager getKeyguardManager(Context context) {
        return context.getSystemService(KeyguardManager.class);
    }

    /** True when a PIN, pattern or password secures the device. */
    public static boolean isDeviceSecure(KeyguardManager keyguard) {
        return keyguard.isDeviceSecure();
    }
}
