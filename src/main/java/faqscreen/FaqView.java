package faqscreen;

/**
 * The FAQ screen as its presenter sees it (FaqActivity).
 */
public interface FaqView {
}
