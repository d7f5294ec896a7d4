/*
 * Mutable holder passing a ConnectionListener into SensingServiceConnection; interface empty.
 */
package nl.lanbetec.movesmarter.measurement;

public final class ServiceCallbackHolder {
	
    public interface ConnectionListener {

    }
	
    public ConnectionListener listener;
	
}
