/*
 * Casts each item to an activity record and passes its type, confidence and timestamp to the
 * controller's onActivity, ignoring the time argument.
 */
package app.sensing;

public final class UpdateHandler implements SensorListener
{
  public final MeasurementController store;

  public UpdateHandler(MeasurementController store) { this.store = store; }

  public void onSensorData(long time, Object item)
  {
    ActivitySensor.ActivityRecord reading = (ActivitySensor.ActivityRecord) item;
    store.onActivity(reading.activityType, reading.confidence, reading.timestamp);
  }
}
