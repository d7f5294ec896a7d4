// Stand-in for kotlin.Unit under a made-up name: INSTANCE is the real Unit.INSTANCE.
package app.core;

public final class NoResult {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private NoResult() {
    }
}
