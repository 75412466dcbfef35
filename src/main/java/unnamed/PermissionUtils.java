package unnamed;

import android.app.NotificationManager;

/**
 * Permission checks of the notification methods.
 */
final public class PermissionUtils {

    public static boolean areNotificationsEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
