package faqscreen;

import app.faq.FaqItem;
import app.help.FaqQuestionListener;

import kotlin.Unit;

import runtime.FunctionAdapter;

/**
 * presenter::onQuestionClicked.
 */
public final class QuestionClickedReference extends FunctionAdapter implements FaqQuestionListener {
    public QuestionClickedReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object question) {
        ((FaqQuestionHandler) this.receiver).onQuestionClicked((FaqItem.FaqQuestion) question);
        return Unit.INSTANCE;
    }
}
