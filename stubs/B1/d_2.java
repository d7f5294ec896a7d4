// Stand-in for kotlinx.coroutines.internal.Symbol (internal), which the shrinker merged into a class
// under a made-up name (kind tells the merged roles apart): a named marker object.
package B1;

public final class d_2 {
    public final int kind;
    public final String symbol;

    public d_2(int kind, String symbol) {
        this.kind = kind;
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
