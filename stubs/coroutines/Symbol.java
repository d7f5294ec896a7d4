// Stand-in for kotlinx.coroutines.internal.Symbol (internal), which the shrinker merged with other
// classes (kind tells the merged roles apart): a named marker object.
package coroutines;

public final class Symbol {
    public final int kind;
    public final String symbol;

    public Symbol(int kind, String symbol) {
        this.kind = kind;
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
