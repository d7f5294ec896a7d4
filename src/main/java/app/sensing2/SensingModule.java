package app.sensing2;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashMap;

import app.measurement.service.ServiceCallback;
import app.sensing.AppLog;
import app.session.SessionRepository;
import client.ClientFactory;
import model.Session;
import nl.lanbetec.movesmarter.measurement.MeasurementService;

/**
 * The panel's link to the measurement library: binds the library's façade to the measurement
 * service and turns measuring on. One façade per instance, made on first start. Before that it
 * hands the library what sync needs: the OAuth consumer and, once bound, an account for the
 * logged-in member.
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
        // The real consumer is absent: settings whose defaults are placeholders.
        module.setOAuthConsumer(System.getProperty("measurement.consumerKey", "CONSUMER_KEY_PLACEHOLDER"),
                System.getProperty("measurement.consumerSecret", "CONSUMER_SECRET_PLACEHOLDER"), null);
        module.addListener(new AccountSetup());
        module.bind();
        module.startMeasuring();
    }

    /**
     * Once bound: creates the member's account in the background, in turn with the upload tasks,
     * unless a token is stored.
     */
    final class AccountSetup implements ServiceCallback {
        @Override
        public void onComplete() {
            final Session session = sessionRepository.sessionStorage.load();
            final MeasurementService service = module.service;
            if (session == null || service == null || service.uploadAuthorizer.tokenReady) {
                return;
            }
            final HashMap properties = new HashMap();
            properties.put("user.panelId", String.valueOf(session.getId()));
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    int result = module.createAccount(session.getUserId(), properties);
                    AppLog.info("SensingModule", "Measurement account for " + session.getUserId() + ": result " + result);
                }
            });
        }

        @Override
        public void onParameters(HashMap params) {
        }
    }
}
