/*
 * Applies library configuration parameters. A few known keys are written to the measurement
 * service's private preferences, and every other key is collected and forwarded to the comms
 * manager. loadLibraryConfig gets the default parameters from a notification delegate created by
 * reflection and runs them through applyLibraryConfig.
 */
package app.sensing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.comms.CommsManager;
import app.measurement.service.DefaultNotificationDelegate;
import app.measurement.service.ServiceNotificationDelegate;
import nl.lanbetec.movesmarter.measurement.MeasurementService;

public abstract class SensingModule {
    public static HashMap loadLibraryConfig(Context context) {
        try {
            ServiceNotificationDelegate d =
                    (ServiceNotificationDelegate) DefaultNotificationDelegate.class.newInstance();
            Map params = d.getDefaultParameters();
            return applyLibraryConfig(context, params);
        } catch (Throwable ex) {
            // Any failure, including a reflection error or a non-String parameter value, is logged
            // and reported as null rather than thrown.
            AppLog.logError("SensingModule", "Error retrieving library config", ex);
            return null;
        }
    }

    /**
     * Preferences live in a file named after the MeasurementService class; commit writes
     * synchronously before returning.
     */
    public static void savePreference(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                MeasurementService.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static HashMap applyLibraryConfig(Context context,  Map params) {
        // Notification and sensing parameters are stored locally.
        // Other parameters are passed on to the comms manager.
        HashMap result = new HashMap();

        // Every value is cast to String, so a value of another type throws ClassCastException.
        for (String key : (Set<String>) params.keySet()) {
            if (key.equals("permanent_notification")) {
                savePreference(context, key, (String)params.get(key));
            } else if (key.equals("no_notification")) {
                savePreference(context, key, (String)params.get(key));
            } else if (key.equals("start_measuring_automatically")) {
                SharedPreferences prefs = context.getSharedPreferences(
                        MeasurementService.class.getName(), Context.MODE_PRIVATE);
                // Written only when sensing_stopped has never been stored, so an existing value is
                // kept. The value is inverted: "false" stores sensing_stopped true, and any other
                // string stores false.
                if (!prefs.contains("sensing_stopped")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    AppLog.info("SensingModule",
                            "SensingModule::setLibraryConfiguration sensing stopped at start = " +
                                    ((String)params.get(key)).equals("false"));
                    editor.putBoolean("sensing_stopped", ((String)params.get(key)).equals("false"));
                    editor.commit();
                }
            } else if (key.equals("use_raw_data_only")) {
                // Only the exact string "true" turns raw-data-only mode on; anything else stores
                // false.
                boolean useRawDataOnly = ((String)params.get(key)).equals("true");
                SharedPreferences prefs = context.getSharedPreferences(
                        MeasurementService.class.getName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("use_raw_data_only", useRawDataOnly);
                editor.commit();
            } else if (key.equals("allow_manual_outside_sensing_period")) {
                savePreference(context, key, (String)params.get(key));
            } else {
                // Collect other parameters to pass on
                result.put(key, (String)params.get(key));
            }
        }

        // Unknown keys reach the comms manager only when its instance exists, but the collected
        // map is returned either way. Example: {"no_notification":"true","other":"x"} saves
        // no_notification and returns {"other":"x"}.
        if (CommsManager.getInstance() != null) {
            CommsManager.getInstance().updateConfig(result);
        }

        return result;
    }
}
