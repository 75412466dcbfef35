/*
 * Looks up the notification manager once, at construction; the cast relies on NOTIFICATION_SERVICE
 * returning a NotificationManager.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The context's notification manager.
 */
final public class NotificationHelper {

    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
