/*
 * RxJava consumer that passes each value to the Kotlin function reference it holds; the handler
 * must implement Function1, or accept throws a ClassCastException.
 */
package app.presentation.listeners;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ConsumerDispatcher implements Consumer {
    public final int kind;
    public final FunctionReferenceImpl handler;

    public ConsumerDispatcher(FunctionReferenceImpl functionAdapter, int i) {
        this.kind = i;
        this.handler = functionAdapter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Both kind values take the same path and invoke the handler with the value.
        switch (this.kind) {
            case 0:
                ((Function1) this.handler).invoke(obj);
                return;
            default:
                ((Function1) this.handler).invoke(obj);
                return;
        }
    }
}
