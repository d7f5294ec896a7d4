package app.sensing2;

import android.app.Activity;

import app.session.SessionRepository;
import client.ClientFactory;

/**
 * The panel's link to the measurement library: binds the library's façade to the measurement
 * service and turns measuring on. One façade per instance, made on first start.
 */
public final class SensingModule {
    public final Activity activity;
    public final SessionRepository sessionRepository;
    public final ClientFactory clientFactory;
    public nl.lanbetec.movesmarter.measurement.SensingModule module;

    public SensingModule(Activity activity, SessionRepository sessionRepository, ClientFactory clientFactory) {
        this.activity = activity;
        this.sessionRepository = sessionRepository;
        this.clientFactory = clientFactory;
    }

    /** Only for a logged-in member; a second call while bound does nothing more. */
    public final void start() {
        if (module != null || !sessionRepository.isLoggedIn()) {
            return;
        }
        module = new nl.lanbetec.movesmarter.measurement.SensingModule(activity);
        module.bind();
        module.startMeasuring();
    }
}
