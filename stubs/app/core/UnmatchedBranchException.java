// Stand-in for kotlin.NoWhenBranchMatchedException under a made-up name.
package app.core;

public class UnmatchedBranchException extends kotlin.NoWhenBranchMatchedException {
}
