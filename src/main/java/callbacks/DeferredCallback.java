package callbacks;

/** Work that GpsTask runs later on the handler. */
public interface DeferredCallback {
    void execute();
}
