// Stand-in for Firebase Crashlytics' StackTraceTrimmingStrategy (not served) under a made-up name.
package stacktrace;

public interface StackTraceTrimmer {
    StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace);
}
