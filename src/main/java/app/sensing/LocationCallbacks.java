/*
 * Callbacks for location connect and disconnect, trip status, enabling and trip-state events.
 */
package app.sensing;

import app.model.TripMode;

public interface LocationCallbacks {
    void onConnect();
    void onDisconnect();
    void setStatus(TripMode status);
    void setEnabled(boolean v);
    void handleEvent(MeasurementController.TripState state);
}
