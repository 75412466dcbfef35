package unnamed;

import android.content.pm.PackageManager;

/**
 * Serves the calls of one channel. Each call is answered once through its CallResult.
 */
public interface CallHandler {
    void handleMethodCall(PlatformCall call, CallResult result) throws PackageManager.NameNotFoundException;
}
