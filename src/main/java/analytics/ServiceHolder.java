package analytics;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

/** Holds the running service for ShutdownTask(1), which stops its collection. */
public final class ServiceHolder {
    public MeasurementService service;
}
