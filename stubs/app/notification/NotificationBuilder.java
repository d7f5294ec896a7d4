// Stands in for androidx.core NotificationCompat.Builder with the fields the service writes; build() hands on to it.
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** icon, tickerText and when are read from here. */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int color;
    public int priority;
    public int foregroundServiceBehavior;
    private int flags;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(CharSequence cs) {
        if (cs != null && cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            return cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }

    /** Notification.FLAG_* bits; 8 is FLAG_ONLY_ALERT_ONCE. */
    public void addFlag(int flag) {
        flags |= flag;
    }

    /**
     * Only the fields listed here reach the result, so other fields set on notification, such as
     * sound or vibration, are dropped. NotificationCompat.Builder, by contrast, builds from all of
     * its notification's fields.
     */
    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setTicker(notification.tickerText)
                .setWhen(notification.when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setColor(color)
                .setPriority(priority)
                .setOnlyAlertOnce((flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setForegroundServiceBehavior(foregroundServiceBehavior);
        Notification built = builder.build();
        built.flags |= flags;
        return built;
    }
}
