/*
 * Main-thread Runnable that starts a ClearDataTask in the background.
 */
package nl.lanbetec.movesmarter.measurement;

public final class ClearDataPoster implements Runnable {
    @Override
    public final void run() {
        new SensingModule.ClearDataTask().execute(new Void[0]);
    }
}
