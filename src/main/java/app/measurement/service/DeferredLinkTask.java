package app.measurement.service;

import app.sensing.DatabaseManager;
import app.sensing.AppLog;
import app.sensing.MeasurementUtils;

import analytics.AppConfig;
import analytics.DeepLinkClient;
import analytics.DeepLinkRetry;

import scrolling.ScrollTarget;

import android.database.sqlite.SQLiteException;

import nl.lanbetec.movesmarter.measurement.SensingModule;

/**
 * {@link Runnable} that performs one of several tasks, selected by its type.
 */
public final class DeferredLinkTask implements Runnable {
  public final int type;
  public Object target;

  /**
   * The no-argument form selects the deferred-link branch but leaves target null, so target must
   * be assigned before run is called.
   */
  public DeferredLinkTask() {
    this.type = 1;
  }

  public DeferredLinkTask(int i, Object target) {
    this.type = i;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        ((SensingModule) this.target).service.stopCollection();
        try {
          DatabaseManager.getInstance().insertSensingEvent(
                  System.currentTimeMillis(),
                  MeasurementUtils.getTimezoneOffset(),
                  false, false,
                  "Trip sensing",
                  null, null);
        } catch (SQLiteException sqle) {
          AppLog.logError("SensingModule", "Failed to store sensing event", sqle);
        }
        break;
      case 1:
        DeepLinkClient client = (DeepLinkClient) this.target;
        client.ensureInitialized();

        // Once the retrieved flag is set, later runs return at once; it is also set after the last
        // retry, which stops fetching for good.
        if (client.getPrefs().linkRetrieved.get()) {
          client.getSettings().info.log("Deferred Deep Link already retrieved. Not fetching again.");
          return;
        }

        // The count is raised before the limit check. Example: stored counts 0 through 4 start a
        // retry; a stored count of 5 sets the flag instead, leaving the count at 6.
        long retryCount = client.getPrefs().retryCount.get();
        client.getPrefs().retryCount.set(retryCount + 1);

        if (retryCount >= 5) {
          client.getSettings().warn.log(
                  "Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.");
          client.getPrefs().linkRetrieved.set(true);
        } else {
          DeepLinkRetry deepLinkRetry = client.retryTask;
          // The retry task is created once and reused on later runs.
          if (deepLinkRetry == null) {
            deepLinkRetry = new DeepLinkRetry(client, (AppConfig) client.config);
            client.retryTask = deepLinkRetry;
          }
          deepLinkRetry.start(0);
        }
        break;
      default:
        ScrollTarget scrollTarget = (ScrollTarget) this.target;
        // Puts the line holding the offset at the top of the scroll view; getLayout returns null
        // until the text view has been laid out.
        int lineForOffset = scrollTarget.owner.textView.getLayout().getLineForOffset(scrollTarget.owner.offset);
        int position = scrollTarget.owner.textView.getLayout().getLineTop(lineForOffset);

        scrollTarget.owner.scrollView.scrollTo(0, position);
        break;
    }
  }

}
