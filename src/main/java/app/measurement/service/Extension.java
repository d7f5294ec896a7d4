package app.measurement.service;

/** A plug-in the service initialises at start (ServiceLoader or asset android/extension.txt). */
public interface Extension {
    void initialize();
}
