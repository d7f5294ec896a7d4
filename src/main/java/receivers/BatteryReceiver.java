package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.sensing.BatteryMonitor;
import app.sensing.PowerReading;

/**
 * Turns ACTION_BATTERY_CHANGED into a PowerReading for the monitor's listeners: sampleId is the
 * level in percent, state 1 is charging, 2 is full and 0 is discharging.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    public BatteryMonitor monitor;

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(intent, false);
    }

    /** sticky is true for the current status fetched by BatteryMonitor.refresh. */
    public void handleIntent(Intent intent, boolean sticky) {
        if (intent == null || monitor == null) return;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level < 0 || scale <= 0) return;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        PowerReading reading = new PowerReading();
        reading.sampleId = level * 100 / scale;
        reading.state = status == BatteryManager.BATTERY_STATUS_FULL ? 2
                : status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0;
        monitor.notifyListeners(System.currentTimeMillis(), reading);
    }
}
