// Stand-in for Firebase Crashlytics' MiddleOutStrategy (not served): keeps the first and last
// frames of a trace longer than the limit.
package stacktrace;

public final class MiddleOutStrategy implements StackTraceTrimmer {
    public final int maxFrames;

    public MiddleOutStrategy(int maxFrames) {
        this.maxFrames = maxFrames;
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= maxFrames) {
            return stackTrace;
        }
        int head = maxFrames / 2;
        int tail = maxFrames - head;
        StackTraceElement[] trimmed = new StackTraceElement[maxFrames];
        System.arraycopy(stackTrace, 0, trimmed, 0, head);
        System.arraycopy(stackTrace, stackTrace.length - tail, trimmed, head, tail);
        return trimmed;
    }
}
