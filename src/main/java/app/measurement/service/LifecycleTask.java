package app.measurement.service;

import app.sensing.DatabaseManager;
import app.sensing.AppLog;
import app.sensing.MeasurementUtils;

import analytics.AppConfig;
import analytics.BackgroundEvent;
import analytics.ConfigFlags;
import analytics.ConfigStore;
import analytics.ConnectionHolder;
import analytics.MeasurementConnection;
import analytics.SessionHost;
import analytics.SessionScheduler;

import android.database.sqlite.SQLiteException;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

/**
 * {@link Runnable} that performs one of several tasks, selected by its type.
 */
public final class LifecycleTask implements Runnable {
  public final int type;
  public Object target;

  /**
   * The no-argument form leaves target null, so target must be assigned before run is called; the
   * default branch reads it at once.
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
    // Type 0 stops collection and records a sensing event, type 1 drops the connection, and any
    // other type handles the app moving to the background.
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
      case 1:
        MeasurementConnection connection = ((ConnectionHolder) this.target).connection;
        // The service reference is cleared before disconnect is called.
        connection.service = null;
        connection.disconnect();
        break;
      default:
        BackgroundEvent event = (BackgroundEvent) this.target;
        SessionHost host = event.session.target;
        host.ensureInitialized();
        host.getSettings().info.log("Application going to the background");
        host.getPrefs().backgroundFlag.set(true);
        host.ensureInitialized();
        host.backgrounded = true;
        AppConfig config = (AppConfig) host.config;
        // The scheduler and timer start only while the settings are not loaded; otherwise only the
        // background time is logged.
        if (!config.settings.isLoaded()) {
          // The flag decides whether the scheduler is started before or after the timer.
          if (config.settings.getBoolean(null, ConfigFlags.BACKGROUND_SESSION_FLAG)) {
            long eventTime = event.time;
            SessionScheduler scheduler = host.scheduler;
            scheduler.start(false, false, eventTime);
            scheduler.timer.start();
          } else {
            SessionScheduler scheduler2 = host.scheduler;
            scheduler2.timer.start();
            scheduler2.start(false, false, event.time);
          }
        }
        ConfigStore store = host.getSettings();
        store.backgroundTimes.log("Application backgrounded at: timestamp_millis",
                event.timestampMillis);
        break;
    }
  }

}
