// Stand-in for the datatransport TransportContext (not used by the app) under a made-up name: the
// backend a stored event is sent to.
package transport;

public final class DeliveryContext {
    public final String backendName;

    public DeliveryContext(String backendName) {
        this.backendName = backendName;
    }
}
