package app.measurement.service;

import app.sensing.LocationMeasurement;

/**
 * Callback interface that receives a location measurement.
 */
public interface ResultCallback {

    /**
     * Called with each location measurement.
     *
     * @param result The location measurement
     */
    public void onResult(LocationMeasurement result);
}
