package app.presentation.listeners;

import io.reactivex.functions.BiConsumer;
import kotlin.jvm.functions.Function2;

/**
 * Passes an Rx event (value and error, one of them null) on to a Kotlin function of two
 * arguments. Kind 0 is the only kind in use.
 */
public final class CallbackConsumer implements BiConsumer {
    public final int kind;
    public final Function2 function;

    public CallbackConsumer(int kind, Function2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void accept(Object value, Object error) {
        function.invoke(value, error);
    }
}
