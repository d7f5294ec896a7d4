package faqscreen;

import app.faq.FaqItem;

/**
 * Receives taps on FAQ questions.
 */
public interface FaqQuestionHandler {
    void onQuestionClicked(FaqItem.FaqQuestion question);
}
