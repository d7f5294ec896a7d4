package app.faq;

import app.functions.ValueFormatter;

import app.core.NoResult;

import app.help.FaqQuestionListener;

import kotlin.jvm.internal.Intrinsics;

public final class FaqQuestionClickForwarder implements ValueFormatter {
    public final FaqAdapter adapter;

    public FaqQuestionClickForwarder(FaqAdapter faqAdapter) {
        this.adapter = faqAdapter;
    }

    @Override // app.functions.ValueFormatter
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException if anything other than a FaqQuestion is passed.
        FaqItem.FaqQuestion faqQuestion = (FaqItem.FaqQuestion) obj;
        FaqAdapter faqAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(faqAdapter, "this$0");
        Intrinsics.checkNotNullParameter(faqQuestion, "it");
        FaqQuestionListener faqQuestionListener = faqAdapter.listener;
        // With no listener set, a click is ignored and the call still returns NoResult.
        if (faqQuestionListener != null) {
            faqQuestionListener.invoke(faqQuestion);
        }
        return NoResult.INSTANCE;
    }
}
