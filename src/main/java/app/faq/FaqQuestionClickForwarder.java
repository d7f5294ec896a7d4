/*
 * Passes a clicked FaqQuestion on to whatever listener its FaqAdapter holds at that moment. It
 * looks the listener up on each call instead of keeping its own copy.
 */
package app.faq;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FaqQuestionClickForwarder implements Function1 {
    public final FaqAdapter adapter;

    public FaqQuestionClickForwarder(FaqAdapter faqAdapter) {
        this.adapter = faqAdapter;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a FaqQuestion. Any other type fails this cast with a
        // ClassCastException.
        FaqItem.FaqQuestion faqQuestion = (FaqItem.FaqQuestion) obj;
        FaqAdapter faqAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(faqAdapter, "this$0");
        Intrinsics.checkNotNullParameter(faqQuestion, "it");
        Function1 faqQuestionListener = faqAdapter.listener;
        // With no listener set, a click is ignored and the call still returns Unit.
        if (faqQuestionListener != null) {
            faqQuestionListener.invoke(faqQuestion);
        }
        return Unit.INSTANCE;
    }
}
