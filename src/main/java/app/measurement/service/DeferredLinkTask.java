/*
 * Runs one of two actions, chosen by the type set at construction, and casts target to match that
 * type. Type 0 treats target as a sensing module: it stops the module's service collection and
 * records a sensing event. Every other type treats target as a scroll target and scrolls its
 * owner's scroll view to the line that holds the owner's text offset.
 */
package app.measurement.service;

import app.sensing.DatabaseManager;
import app.sensing.AppLog;
import app.sensing.MeasurementUtils;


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
   * The no-argument form leaves target null, so target must be assigned before run is called.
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
          // A storage failure is logged and swallowed, so collection stays stopped even when the
          // event is not written.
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
      default:
        ScrollTarget scrollTarget = (ScrollTarget) this.target;
        // Converts the character offset to a line index and then to that line's top pixel. The
        // text view must already be laid out, because getLayout returns null before layout.
        int lineForOffset = scrollTarget.owner.textView.getLayout().getLineForOffset(scrollTarget.owner.offset);
        int position = scrollTarget.owner.textView.getLayout().getLineTop(lineForOffset);

        scrollTarget.owner.scrollView.scrollTo(0, position);
        break;
    }
  }

}
