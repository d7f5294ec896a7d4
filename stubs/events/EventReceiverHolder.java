// Stand-in for a Firebase analytics holder (not served): receiver is the listener it forwards
// Bundles to.
package events;

public class EventReceiverHolder {
    public final EventReceiver receiver;

    public EventReceiverHolder(EventReceiver receiver) {
        this.receiver = receiver;
    }
}
