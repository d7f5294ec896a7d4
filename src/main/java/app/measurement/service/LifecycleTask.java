package app.measurement.service;

import app.sensing.DatabaseManager;
import app.sensing.AppLog;
import app.sensing.MeasurementUtils;


import android.database.sqlite.SQLiteException;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

/**
 * {@link Runnable} that performs one of several tasks, selected by its type.
 */
public final class LifecycleTask implements Runnable {
  public final int type;
  public Object target;

  /**
   * The no-argument form leaves target null; only type 0 does any work.
   */
  public LifecycleTask() {
    this.type = 2;
  }

  public LifecycleTask(int i, Object target) {
    this.type = i;
    this.target = target;
  }

  @Override
  public final void run() {
    // Type 0 stops collection and records a sensing event; other types do nothing.
    switch (this.type) {
      case 0:
        ((MeasurementService) this.target).stopCollection();
        // A failed insert is only logged, so collection stays stopped even when the event is not
        // stored.
        try {
          DatabaseManager.getInstance().insertSensingEvent(
                  System.currentTimeMillis(),
                  MeasurementUtils.getTimezoneOffset(),
                  false, false,
                  "Trip sensing",
                  null, null);
        } catch (SQLiteException sqle) {
          AppLog.logError("MeasurementService", "Failed to store sensing event", sqle);
        }
        break;
    }
  }

}
