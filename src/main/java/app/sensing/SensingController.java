/*
 * Lifecycle contract for sensing: start and stop, sensor selection, pause, resume, reset, flush
 * and release.
 */
package app.sensing;

import java.util.EnumSet;

public interface SensingController {
    void startSensing();
    void stopSensing();
    void setSensors(EnumSet sensors);
    void pause();
    void resume();
    void reset();
    void flush();
    void release();
}
