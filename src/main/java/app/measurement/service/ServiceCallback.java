package app.measurement.service;

import java.util.HashMap;

/**
 * Callback interface for service events.
 */
public interface ServiceCallback {

    /**
     * Called on completion.
     */
    public void onComplete();

    /**
     * Called with the parameters as a raw HashMap, so key and value types are unchecked.
     */
    public void onParameters(HashMap params);

}
