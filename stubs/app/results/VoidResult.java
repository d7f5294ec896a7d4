// Stand-in for kotlin.Unit under a made-up name: INSTANCE is the real Unit.INSTANCE.
package app.results;

public final class VoidResult {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private VoidResult() {
    }
}
