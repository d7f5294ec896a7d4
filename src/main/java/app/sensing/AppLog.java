package app.sensing;

/** The logging name used by the sensors and the service: DebugLog's static logging. */
public abstract class AppLog extends DebugLog {
    public static void error(String tag, String message, Throwable t) {
        logError(tag, message, t);
    }
}
