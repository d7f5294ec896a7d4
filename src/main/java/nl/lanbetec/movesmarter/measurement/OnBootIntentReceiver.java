package nl.lanbetec.movesmarter.measurement;

import app.sensing.DebugLog;
import app.sensing.MeasurementUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 *         This class receives intents indicating the phone has booted, and starts the MeasurementService.
 */
public class OnBootIntentReceiver extends BroadcastReceiver {

	private static final String TAG = "OnBootIntentReceiver";

	@Override
	public final void onReceive(Context context, Intent intent) {
		DebugLog.info(TAG, "Received BOOT_COMPLETED action; starting service...");
		// The same explicit intent, passed through resolveServiceIntent, is used for both the
		// regular start and the foreground start.
		Intent serviceIntent = new Intent(context, MeasurementService.class);

		try {
			if (!MeasurementUtils.requiresForegroundService(context)) {
				// no foreground service is needed, so a regular service can be started
				context.getApplicationContext().startService(MeasurementUtils.resolveServiceIntent(context, serviceIntent));
				return;
			}

			// background location is only a separate permission from Android 10 on
			boolean hasBackgroundLocation = Build.VERSION.SDK_INT < 29
					|| context.checkPermission("android.permission.ACCESS_BACKGROUND_LOCATION", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;

			// A foreground start needs background location (from Android 10 on) plus either coarse
			// or fine location. Without them the service is not started at all and only a log line
			// is written.
			if (hasBackgroundLocation
					&& (context.checkPermission("android.permission.ACCESS_COARSE_LOCATION", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
					|| context.checkPermission("android.permission.ACCESS_FINE_LOCATION", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)) {
				DebugLog.info(TAG, "Starting foreground service from OnBootIntentReceiver");
				// we have the necessary permissions to start the foreground service:
				context.getApplicationContext().startForegroundService(MeasurementUtils.resolveServiceIntent(context, serviceIntent));
			} else {
				DebugLog.info(TAG, "Not starting foreground service because we do not have the location permissions");
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException from starting the service is logged and swallowed, so the
			// receiver does not crash at boot and measuring simply does not start.
			DebugLog.logError(TAG, "Error starting service as foreground, cannot measure", e);
		}
	}
}
