package app.sensing;

public final class UpdateHandler implements SensorListener
{
  public final OnboardingPresenterImpl store;

  public UpdateHandler(OnboardingPresenterImpl store) { this.store = store; }

  /**
   * item must be an ActivitySensor.ActivityRecord; the time argument is not used.
   */
  public void onSensorData(long time, Object item)
  {
    ActivitySensor.ActivityRecord reading = (ActivitySensor.ActivityRecord) item;
    store.updateActivity(reading.activityType, reading.confidence, reading.timestamp);
  }
}
