package app.measurement.service;

import android.app.Notification;

/**
 * Interface that can be implemented to build the notification for the measurement service.
 */
public interface ServiceNotificationBuilder extends ServiceNotificationDelegate {
    /**
     * Called to get the actual {@link Notification} object.
     */
    Notification getNotification();
}
