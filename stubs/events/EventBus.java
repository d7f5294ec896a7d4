// Stand-in for Firebase Crashlytics' MiddleOutStrategy (not served) under a made-up name: keeps the
// first and last frames of a trace longer than the limit.
package events;

import stacktrace.StackTraceTrimmer;

public final class EventBus implements StackTraceTrimmer {
    public final int maxFrames;

    public EventBus(int maxFrames) {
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
