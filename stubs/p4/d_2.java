// Stand-in for kotlin.NoWhenBranchMatchedException under a made-up name.
package p4;

public class d_2 extends kotlin.NoWhenBranchMatchedException {
}
