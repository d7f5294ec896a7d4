// Stand-in for kotlin.NoWhenBranchMatchedException under a made-up name.
package app.results;

public class UnexpectedTypeError extends kotlin.NoWhenBranchMatchedException {
    public UnexpectedTypeError() {
    }
}
