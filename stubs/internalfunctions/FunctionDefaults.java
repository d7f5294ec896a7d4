// Stand-in for io.reactivex.internal.functions.Functions under a made-up name: NO_OP is
// emptyConsumer().
package internalfunctions;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class FunctionDefaults {
    public static final NoOp NO_OP = new NoOp();

    private FunctionDefaults() {
    }

    /** The consumer that ignores its value. */
    public static final class NoOp implements Consumer<Object> {
        @Override
        public void accept(Object value) throws Exception {
            Functions.emptyConsumer().accept(value);
        }
    }
}
