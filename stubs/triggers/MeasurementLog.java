// Stand-in for an internal of Google's measurement library (not served): the measurement log,
// with an error and a warning channel.
package triggers;

import android.util.Log;

public final class MeasurementLog {
    public final ErrorLogger errorLogger = new ErrorLogger();
    public final WarnLogger warnLogger = new WarnLogger();

    public static LogValue wrap(String text) {
        return new LogValue(text);
    }

    public static final class ErrorLogger {
        public void log(String message, Throwable error) {
            Log.e("FA", message, error);
        }
    }

    public static final class WarnLogger {
        public void warn(String message, LogValue... values) {
            StringBuilder line = new StringBuilder(message);
            for (LogValue value : values) {
                line.append(", ").append(value);
            }
            Log.w("FA", line.toString());
        }
    }
}
