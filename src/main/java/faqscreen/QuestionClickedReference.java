/*
 * Wraps presenter::onQuestionClicked as a one-argument Kotlin function, so a tapped FAQ question
 * is passed to the bound handler; invoke returns Unit.
 */
package faqscreen;

import app.faq.FaqItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * presenter::onQuestionClicked.
 */
public final class QuestionClickedReference extends FunctionReferenceImpl implements Function1 {
    public QuestionClickedReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    /**
     * The bound receiver must implement FaqQuestionHandler and the argument must be a
     * FaqItem.FaqQuestion, or the casts throw ClassCastException.
     */
    @Override
    public final Object invoke(Object question) {
        ((FaqQuestionHandler) this.receiver).onQuestionClicked((FaqItem.FaqQuestion) question);
        return Unit.INSTANCE;
    }
}
