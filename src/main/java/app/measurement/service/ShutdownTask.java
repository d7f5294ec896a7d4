/*
 * Runs one of two collection actions, chosen by type. Type 0 restarts a sensing module's
 * collection and records the restart. Type 1 only stops a holder's collection. Any other type does
 * nothing.
 */
package app.measurement.service;

import app.sensing.DatabaseManager;
import app.sensing.AppLog;
import app.sensing.MeasurementUtils;

import analytics.ServiceHolder;

import android.database.sqlite.SQLiteException;

import nl.lanbetec.movesmarter.measurement.SensingModule;

/**
 * {@link Runnable} that performs one of several tasks, selected by its type.
 */
public final class ShutdownTask implements Runnable {
  public final int type;
  public final Object target;

  public ShutdownTask(int i, Object target) {
    this.type = i;
    this.target = target;
  }

  // The flag is not used.
  public ShutdownTask(ServiceHolder holder, boolean flag) {
    this.type = 1;
    this.target = holder;
  }

  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        SensingModule module = (SensingModule) this.target;
        module.service.stopCollection();
        // Stopping and then starting again turns this into a restart. Both start flags are passed
        // as false.
        module.service.startCollection(false, false);
        try {
          // The first flag is true here, where the stop-only tasks pass false, so stored events
          // tell the two cases apart.
          DatabaseManager.getInstance().insertSensingEvent(
                  System.currentTimeMillis(),
                  MeasurementUtils.getTimezoneOffset(),
                  true, false,
                  "Trip sensing",
                  null, null
          );
        } catch (SQLiteException sqle) {
          AppLog.logError("SensingModule", "Failed to store sensing event", sqle);
        }
        break;
      case 1:
        ((ServiceHolder) this.target).service.stopCollection();
        break;
    }
  }
}
