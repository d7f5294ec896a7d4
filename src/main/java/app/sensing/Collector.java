/*
 * Contract for a data collector that can be started and stopped.
 */
package app.sensing;

public interface Collector {
    void start();
    void stop();
}
