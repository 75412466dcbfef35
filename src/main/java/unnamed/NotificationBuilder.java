/*
 * Public fields hold the title, text, colour and tap intent, while the icon and the auto-cancel
 * bit live on the notification field. build copies all of them onto a fresh platform builder, so
 * only values set before build takes effect.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Collects a notification's parts and builds it with the platform Notification.Builder. The small
 * icon and the flags are set on notification.
 */
final public class NotificationBuilder {

    /**
     * 5 * 1024 = 5120 characters.
     */
    static final int MAX_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public int color;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts text over MAX_LENGTH characters. */
    public static CharSequence limitLength(CharSequence text) {
        // Example: a 6000-character text comes back as its first 5120 characters; null and shorter
        // text are returned unchanged.
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    public void setAutoCancel(boolean autoCancel) {
        if (autoCancel) {
            // Setting ORs the bit in and clearing ANDs with its complement, so other bits in flags
            // are kept.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
    }

    public Notification build() {
        // Notification channels exist only from API 26, so older levels use the builder without a
        // channel id.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        // Of notification.flags, only the auto-cancel bit reaches the built notification.
        return builder.setSmallIcon(notification.icon)
                .setColor(color)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .build();
    }
}
