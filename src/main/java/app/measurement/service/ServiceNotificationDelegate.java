package app.measurement.service;

import java.util.Map;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

/**
 * Interface that can be implemented to provide how notifications are managed for {@link MeasurementService}.
 */
public interface ServiceNotificationDelegate {

    /**
     * Returns a map of default parameters
     */
    Map<String, String> getDefaultParameters();

    /**
     * Called to get the title of the notification.
     */
    CharSequence getTitle(MeasurementService service);

    /**
     * Called to get the name of the notification channel; unlike the other text getters, it
     * returns a String rather than a CharSequence.
     */
    String getChannelName(MeasurementService service);

    /**
     * Called to get the {@link CharSequence} used for the ticker text of the notification.
     */
    CharSequence getTickerText(MeasurementService service);

    /**
     * Called to get the {@link CharSequence} used for the content text of the notification.
     */
    CharSequence getContentText(MeasurementService service);

    /**
     * Called when the given service is started.
     */
    void onServiceStarted(MeasurementService service);

    /**
     * Called when the given service is stopped.
     */
    void onServiceStopped(MeasurementService service);

    /**
     * Called to get the class name of the activity that a tap on the notification opens.
     */
    String getMainActivityClassName(MeasurementService service);
}
