package faqscreen;

import app.faq.FaqAdapter;

import kotlin.jvm.functions.Function0;

/**
 * Creates the FAQ list's adapter on first use.
 */
public final class FaqAdapterProvider implements Function0<FaqAdapter> {
    @Override
    public final FaqAdapter invoke() {
        return new FaqAdapter();
    }
}
