package app.logging;

import app.sensing.DebugLog;

/** Debug messages of the trip detection, written through DebugLog. */
public final class TripLogger {
    public final int level;

    public TripLogger(int level) {
        this.level = level;
    }

    /** True when a debug message would reach any log target. */
    public static boolean isDebugEnabled() {
        return DebugLog.isFileLoggingEnabled() || DebugLog.isLogcatEnabled() || DebugLog.isDbLoggingEnabled();
    }

    public static void debug(String message) {
        DebugLog.debug("LocationCollector", message);
    }
}
