/*
 * Sends sensor values to registered SensorListener objects, while subclasses supply start and
 * stop. Listeners live in a list guarded by its own monitor. addListener and removeListener throw
 * away a cached copy, and notifyListeners rebuilds that copy when needed and calls each listener
 * outside the lock. The latest value is kept so that refresh can send it again.
 */
package app.sensing;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

public abstract class ListenerHub {
    public final ArrayList listeners;
    /**
     * Written without locking on each notify; refresh resends it with the current time and does
     * nothing while it is null.
     */
    public Object lastValue;
    public ArrayList cachedListeners;
    public final MeasurementService service;
    public PrintStream logStream;

    public ListenerHub(final MeasurementService service, final PrintStream printStream) {
        this.listeners = new ArrayList();
        this.service = service;
        this.logStream = printStream;
    }

    public final void notifyListeners(final long n, final Object lastValue) {
        this.lastValue = lastValue;
        ArrayList cachedListeners = null;
        synchronized (this.listeners) {
            // The snapshot is reused by later notifications until the next add or remove, so
            // callbacks that change registrations do not disturb the iteration already running.
            if (this.cachedListeners == null) {
                this.cachedListeners = (ArrayList)this.listeners.clone();
            }
            cachedListeners = this.cachedListeners;
        }
        final Iterator iterator = cachedListeners.iterator();
        while (iterator.hasNext()) {
            ((SensorListener)iterator.next()).onSensorData(n, lastValue);
        }
    }

    public final void addListener(final SensorListener sensorListener) {
        synchronized (this.listeners) {
            this.listeners.add(sensorListener);
            this.cachedListeners = null;
        }
    }

    public final void removeListener(final SensorListener sensorListener) {
        synchronized (this.listeners) {
            this.listeners.remove(sensorListener);
            this.cachedListeners = null;
        }
    }

    /** Starts delivering data; the arguments are specific to each sensor. */
    public abstract void start(Object... args);

    /** Stops delivering data. */
    public abstract void stop();

    /** Registers for data, the same as start. */
    public void register(Object... args) {
        start(args);
    }

    /** Hands the last value on to the listeners again. */
    public void refresh() {
        if (lastValue != null) {
            notifyListeners(System.currentTimeMillis(), lastValue);
        }
    }
}
