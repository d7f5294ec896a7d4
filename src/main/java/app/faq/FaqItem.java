/*
 * Defines the three immutable kinds of FAQ row as value classes: a titled text block, a group
 * heading, and a question with its answer. Each kind compares, hashes and prints by its string
 * fields. Two separately built items with the same strings are therefore equal, while items of
 * different kinds never are.
 */
package app.faq;

import app.strings.StringBuilders;
import kotlin.jvm.internal.Intrinsics;

public abstract class FaqItem {

    public FaqItem() {
    }

    public static final class FaqText extends FaqItem {

        public final String title;

        public final String text;

        public FaqText(String title, String text) {
            super();
            this.title = title;
            this.text = text;
        }

        /**
         * Equal only to another FaqText whose title and text are both equal. Intrinsics.areEqual
         * compares null-safely and treats two nulls as equal.
         */
        public final boolean equals(Object obj) {
            boolean z = true;
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FaqText)) {
                return false;
            }
            FaqText faqText = (FaqText) obj;
            if (!Intrinsics.areEqual(this.title, faqText.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.text, faqText.text)) {
                return false;
            }
            return z;
        }

        /**
         * Example: title "a" (hash 97) and text "b" (hash 98) give 98 + 31 * 97 = 3105. The int
         * sum wraps on overflow, and equal items always hash alike.
         */
        public final int hashCode() {
            return this.text.hashCode() + (this.title.hashCode() * 31);
        }

        public final String toString() {
            return "Text(title=" + this.title + ", text=" + this.text + ")";
        }
    }

    public static final class FaqGroup extends FaqItem {

        public final String text;

        public FaqGroup(String text) {
            super();
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // A FaqQuestion with the same text is not equal, because the instanceof check fails
            // first.
            if (!(obj instanceof FaqGroup)) {
                return false;
            }
            FaqGroup faqGroup = (FaqGroup) obj;
            if (!Intrinsics.areEqual(this.text, faqGroup.text)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return this.text.hashCode();
        }

        public final String toString() {
            return StringBuilders.finish(new StringBuilder("Group(text="), this.text, ")");
        }
    }

    public static final class FaqQuestion extends FaqItem {

        public final String text;

        public final String answer;

        /**
         * Both strings are required. A null argument throws before any field is set.
         */
        public FaqQuestion(String text, String answer) {
            super();
            Intrinsics.checkNotNullParameter(text, "text");
            Intrinsics.checkNotNullParameter(answer, "answer");
            this.text = text;
            this.answer = answer;
        }

        public final boolean equals(Object obj) {
            boolean z = true;
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FaqQuestion)) {
                return false;
            }
            FaqQuestion faqQuestion = (FaqQuestion) obj;
            if (!Intrinsics.areEqual(this.text, faqQuestion.text)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.answer, faqQuestion.answer)) {
                return false;
            }
            return z;
        }

        /**
         * Uses the same scheme as FaqText: the answer hash plus 31 times the text hash.
         */
        public final int hashCode() {
            return this.answer.hashCode() + (this.text.hashCode() * 31);
        }

        public final String toString() {
            return "Question(text=" + this.text + ", answer=" + this.answer + ")";
        }
    }
}
