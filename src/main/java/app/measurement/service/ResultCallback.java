package app.measurement.service;

import app.sensing.LocationMeasurement;

/**
 * Callback interface that receives a trip summary.
 */
public interface ResultCallback {

    /**
     * Called with the resulting trip summary.
     *
     * @param result The trip summary
     */
    public void onResult(LocationMeasurement result);
}
