package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's default notification channel, pdv_geral (API 26+).
 */
final public class NotificationChannels {

    public static final String DEFAULT_ID = "pdv_geral";
    static NotificationChannel defaultChannel;

    /** Makes the default channel once. */
    public static void prepare() {
        if (defaultChannel == null) {
            defaultChannel = new NotificationChannel(DEFAULT_ID, "Geral", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    /** The channel made by prepare, to hand to createNotificationChannel. */
    public static NotificationChannel createDefault() {
        return defaultChannel;
    }
}
