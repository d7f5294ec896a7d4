package app.measurement.service;

/**
 * Callback interface without arguments.
 */
public interface ActionCallback {

    /**
     * Called to perform the action.
     */
    public void onAction();
}
