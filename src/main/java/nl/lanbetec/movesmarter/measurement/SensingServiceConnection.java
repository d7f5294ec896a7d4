/*
 * Completes and undoes the binding between SensingModule and MeasurementService. On connect it
 * stores the bound service in the module, hands queued result callbacks to it, replays queued
 * settings, registers the module's listener with the measurement controller and CommsManager, and
 * then calls onComplete on each registered ServiceCallback. On disconnect, which unbind also
 * triggers directly, it detaches the listener and extras from CommsManager and clears the service
 * reference.
 */
package nl.lanbetec.movesmarter.measurement;

import app.measurement.service.ResultCallback;
import app.measurement.service.ServiceCallback;
import app.comms.CommsManager;
import app.sensing.AppLog;
import app.sensing.MeasurementController;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SensingServiceConnection implements ServiceConnection {
	public final ServiceCallbackHolder holder;

	public SensingServiceConnection(ServiceCallbackHolder listener) {
		this.holder = listener;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		// The cast holds only for a local binder, so the service must run in the same process.
		MeasurementService boundService = ((MeasurementService.LocalBinder) service).getService();

		ServiceCallbackHolder.ConnectionListener listener = this.holder.listener;
		if (listener != null) {
			SensingModule.ModuleListener module = (SensingModule.ModuleListener) listener;
			AppLog.info("SensingModule", "Bound to service...");

			// Set before the replay below, so the module's setters take the bound branch instead
			// of queuing into pendingSettings again, which is then discarded.
			module.module.service = boundService;

			synchronized (module) {
				for (ResultCallback pending : (ArrayList<ResultCallback>) module.module.pendingRegistrations) {
					module.module.service.addListener(pending);
				}
				module.module.pendingRegistrations.clear();
				module.module.service.addListener(module.module.emptyListener);

				HashMap settings = module.module.pendingSettings;
				if (settings != null) {
					// The replay order is server URL, then consumer, then credentials or a clear
					// request.
					if (settings.containsKey("cServerURL")) {
						module.module.setServerUrl((String) settings.get("cServerURL"));
					}
					if (settings.containsKey("cKey")) {
						module.module.setOAuthConsumer((String) settings.get("cKey"),
								(String) settings.get("cSecret"),
								(String) settings.get("cCallback"));
					}
					if (settings.containsKey("key")) {
						if (settings.get("key") == null) {
							module.module.clearOAuthCredentials();
						} else {
							module.module.setOAuthCredentials((String) settings.get("key"),
									(String) settings.get("secret"));
						}
					}
				}
				module.module.pendingSettings = null;
			}

			MeasurementController controller = module.module.service.measurementController;
			if (controller != null) {
				controller.registerListener(module);
			}
			if (CommsManager.getInstance() != null) {
				AppLog.debugWithException("SensingModule", "Listening for trip changes through uploads", null);
				CommsManager.getInstance().addTripListener(module);
				CommsManager.getInstance().setExtras(module.module.extras);
			}

			// Each ServiceCallback registered so far gets onComplete once per connection.
			Iterator it = module.module.getListeners().iterator();
			while (it.hasNext()) {
				((ServiceCallback) it.next()).onComplete();
			}

			Iterator it2 = module.module.getListeners().iterator();
			while (it2.hasNext()) {
				it2.next();
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		ServiceCallbackHolder.ConnectionListener listener = this.holder.listener;
		if (listener != null) {
			SensingModule.ModuleListener module = (SensingModule.ModuleListener) listener;

			AppLog.info("SensingModule", "Service unbound!");
			if (CommsManager.getInstance() != null) {
				CommsManager commsManager = CommsManager.getInstance();
				synchronized (commsManager) {
					// Under the CommsManager lock, this removes what onServiceConnected added.
					commsManager.tripListeners.remove(module);
					commsManager.extras = null;
				}
			}

			module.module.service = null;
		}
	}

}
