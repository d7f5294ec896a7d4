package app.sensing;

/**
 * Callback interface for sensing classes.
 */
public interface SensorListener {

    // Called when new sensor data is available
    void onSensorData(long timestamp, Object data);
}
