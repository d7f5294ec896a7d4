/*
 * Shows a list of FAQ entries in a RecyclerView, with one row layout for each of the three FaqItem
 * kinds. getItemViewType maps each item to a type number, onCreateViewHolder inflates the matching
 * binding for that number, and onBindViewHolder fills that holder's views from the item at the
 * same position. All three methods must agree on the numbering: 0 for text, 1 for group and 2 for
 * question. The items list and the listener are public fields, and each call reads them again.
 * Question holders get a FaqQuestionClickForwarder that reads the adapter's listener only when
 * invoked, so a listener assigned later still receives clicks.
 */
package app.faq;

import app.formatting.MessageFormatter;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.permission.SwitchClickListener;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.databinding.ViewFaqGroupBinding;
import nl.welmerix.nipobase.databinding.ViewFaqQuestionBinding;
import nl.welmerix.nipobase.databinding.ViewFaqTextBinding;

public final class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Holds a List of FaqItem.
    public Object items = CollectionsKt.emptyList();
    /**
     * Receives each clicked FaqQuestion through FaqQuestionClickForwarder. It is looked up at
     * click time, not copied into holders when they are created.
     */
    public Function1 listener;

    public static final class FaqGroupViewHolder extends RecyclerView.ViewHolder {
        public final ViewFaqGroupBinding binding;

        public FaqGroupViewHolder(ViewFaqGroupBinding viewFaqGroupBinding) {
            super(viewFaqGroupBinding.rootView);
            this.binding = viewFaqGroupBinding;
        }
    }

    public static final class FaqQuestionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by onCreateViewHolder just after construction, so it is still null while the
         * constructor runs.
         */
        public FaqQuestionClickForwarder clickHandler;
        public final ViewFaqQuestionBinding binding;
        /**
         * The item last bound to this holder. onBindViewHolder replaces it on every rebind, so a
         * recycled row reports its current question and not one it showed earlier.
         */
        public FaqItem.FaqQuestion question;

        public FaqQuestionViewHolder(ViewFaqQuestionBinding viewFaqQuestionBinding) {
            super(viewFaqQuestionBinding.rootView);
            this.binding = viewFaqQuestionBinding;
            // The shared click listener dispatches case 5 to this holder.
            this.binding.rootView.setOnClickListener(new SwitchClickListener(5, this));
        }
    }

    public static final class FaqTextViewHolder extends RecyclerView.ViewHolder {
        public final ViewFaqTextBinding binding;

        public FaqTextViewHolder(ViewFaqTextBinding viewFaqTextBinding) {
            super(viewFaqTextBinding.rootView);
            this.binding = viewFaqTextBinding;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return ((List) this.items).size();
    }

    /**
     * Example: the list [FaqGroup, FaqQuestion] gives type 1 at position 0 and type 2 at position
     * 1. These numbers must match the branches in onCreateViewHolder, and a FaqItem subclass
     * outside the three kinds throws.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        FaqItem faqItem = (FaqItem) ((List) this.items).get(position);
        if (faqItem instanceof FaqItem.FaqText) {
            return 0;
        }
        if (faqItem instanceof FaqItem.FaqGroup) {
            return 1;
        }
        if (faqItem instanceof FaqItem.FaqQuestion) {
            return 2;
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each branch casts the holder only when its class matches the item's kind. On a mismatch
        // the row keeps its old content and the method returns without an error.
        FaqQuestionViewHolder questionHolder = null;
        FaqGroupViewHolder groupHolder = null;
        FaqTextViewHolder textHolder = null;
        Object obj = ((List) this.items).get(position);
        if (obj instanceof FaqItem.FaqText) {
            if (viewHolder instanceof FaqTextViewHolder) {
                textHolder = (FaqTextViewHolder) viewHolder;
            }
            if (textHolder != null) {
                FaqItem.FaqText faqText = (FaqItem.FaqText) obj;
                Intrinsics.checkNotNullParameter(faqText, "viewModel");
                ViewFaqTextBinding viewFaqTextBinding = textHolder.binding;
                viewFaqTextBinding.textView2.setText(faqText.title);
                // The body is parsed as HTML, and the link movement method lets links inside it
                // respond to taps. The title is set as plain text.
                viewFaqTextBinding.textView1.setText(Html.fromHtml(faqText.text));
                viewFaqTextBinding.textView1.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
            return;
        }
        if (obj instanceof FaqItem.FaqGroup) {
            if (viewHolder instanceof FaqGroupViewHolder) {
                groupHolder = (FaqGroupViewHolder) viewHolder;
            }
            if (groupHolder != null) {
                FaqItem.FaqGroup faqGroup = (FaqItem.FaqGroup) obj;
                Intrinsics.checkNotNullParameter(faqGroup, "viewModel");
                groupHolder.binding.textView.setText(faqGroup.text);
                return;
            }
            return;
        }
        // Any item that is neither text nor group must be a question. Anything else throws, just
        // as in getItemViewType.
        if (!(obj instanceof FaqItem.FaqQuestion)) {
            throw new NoWhenBranchMatchedException();
        }
        if (viewHolder instanceof FaqQuestionViewHolder) {
            questionHolder = (FaqQuestionViewHolder) viewHolder;
        }
        if (questionHolder != null) {
            FaqItem.FaqQuestion faqQuestion = (FaqItem.FaqQuestion) obj;
            Intrinsics.checkNotNullParameter(faqQuestion, "viewModel");
            questionHolder.question = faqQuestion;
            ViewFaqQuestionBinding viewFaqQuestionBinding = questionHolder.binding;
            // Only the question text is shown in the row. The answer is kept in the stored item
            // but is not bound here.
            viewFaqQuestionBinding.textView.setText(faqQuestion.text);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        if (viewType == 0) {
            LayoutInflater textInflater = LayoutInflater.from(viewGroup.getContext());
            return new FaqTextViewHolder(ViewFaqTextBinding.inflate(textInflater, viewGroup, false));
        } else if (viewType == 1) {
            LayoutInflater groupInflater = LayoutInflater.from(viewGroup.getContext());
            return new FaqGroupViewHolder(ViewFaqGroupBinding.inflate(groupInflater, viewGroup, false));
        } else if (viewType == 2) {
            LayoutInflater questionInflater = LayoutInflater.from(viewGroup.getContext());
            FaqQuestionViewHolder faqQuestionViewHolder = new FaqQuestionViewHolder(ViewFaqQuestionBinding.inflate(questionInflater, viewGroup, false));
            // Ties the holder to this adapter so that a click on the row can reach the adapter's
            // listener.
            faqQuestionViewHolder.clickHandler = new FaqQuestionClickForwarder(this);
            return faqQuestionViewHolder;
        } else {
            // Any number other than 0, 1 or 2 means getItemViewType and this method disagree, so
            // creation fails with a RuntimeException.
            throw new RuntimeException(MessageFormatter.format(viewType, "Unsupported viewType: ", " used"));
        }
    }
}
