/*
 * Receives power readings and writes a level into the controller's powerLevel field, replacing any
 * earlier value.
 */
package app.sensing;

import android.database.sqlite.SQLiteException;

public final class PowerHandler implements SensorListener
{
  public final MeasurementController handle;

  public PowerHandler(MeasurementController handle)
  {
    this.handle = handle;
  }

  @Override
  public void onSensorData(long time, Object item)
  {
    try
    {
      PowerReading reading = (PowerReading) item;
      int piecewise = reading.sampleId;

      // A state of 1 or 2 forces the level to 100; any other state passes sampleId through
      // unchanged.
      if (reading.state == 2)
        piecewise = 100;
      else if (reading.state == 1)
        piecewise = 100;

      this.handle.powerLevel = piecewise;
    }
    catch (SQLiteException problem)
    {
      AppLog.logError("LocationCollector", "Failed to store power measurement", problem);
    }
  }
}
