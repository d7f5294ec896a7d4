/*
 * Builds one view per card of the main screen's pager from items, skipping null entries, and
 * inflates the layout that matches each card's type. Card taps, invite declines and the invite's
 * tell-me-more link go to the three listener fields, which are read when the tap happens.
 * getItemPosition always answers POSITION_NONE, so after notifyDataSetChanged every page is
 * destroyed and built again from the current items.
 */
package app.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import nl.welmerix.nipobase.databinding.ViewCardEmptyBinding;
import nl.welmerix.nipobase.databinding.ViewCardInviteBinding;
import nl.welmerix.nipobase.databinding.ViewCardScreeningBinding;
import nl.welmerix.nipobase.databinding.ViewCardSurveyBinding;

/**
 * Pages the main screen's cards. The presenter replaces items and calls notifyDataSetChanged;
 * every page is then built again. Null entries (no invite card) are skipped.
 */
public final class CardPagerAdapter extends PagerAdapter {
    /**
     * A raw list that may hold nulls. cards() iterates it, so it has to be set before the pager
     * asks for a count.
     */
    public List items;
    /**
     * Each listener is null-checked at click time, so a listener set after the pages are built
     * still takes effect.
     */
    public Function1 cardClickListener;
    public Function1 declineListener;
    public Function0 tellMeMoreListener;

    /** The cards to show: items without the null entries. */
    public final List<SurveyCardModel> cards() {
        // Built anew on every call, so getCount and instantiateItem agree on positions only while
        // items is unchanged. Example: items [null, survey, empty] gives two cards, with the
        // survey at position 0.
        List<SurveyCardModel> cards = new ArrayList<>();
        for (Object item : items) {
            if (item != null) {
                cards.add((SurveyCardModel) item);
            }
        }
        return cards;
    }

    @Override
    public int getCount() {
        return cards().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as its key, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SurveyCardModel card = cards().get(position);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View root;
        // The card's type picks the layout and also the subclass the card is cast to; a SURVEY or
        // SCREENING card must be a SurveyCard, and an INVITE card an InviteCard.
        switch (card.type) {
            case SURVEY: {
                SurveyCard surveyCard = (SurveyCard) card;
                ViewCardSurveyBinding binding = ViewCardSurveyBinding.inflate(inflater, container, false);
                binding.textView1.setText(surveyCard.label);
                binding.textView2.setText(surveyCard.duration);
                binding.textView3.setText(surveyCard.remaining);
                root = binding.getRoot();
                break;
            }
            case SCREENING: {
                SurveyCard surveyCard = (SurveyCard) card;
                ViewCardScreeningBinding binding = ViewCardScreeningBinding.inflate(inflater, container, false);
                binding.textView1.setText(surveyCard.label);
                binding.textView2.setText(surveyCard.duration);
                binding.textView3.setText(surveyCard.remaining);
                root = binding.getRoot();
                break;
            }
            case INVITE: {
                InviteCard inviteCard = (InviteCard) card;
                ViewCardInviteBinding binding = ViewCardInviteBinding.inflate(inflater, container, false);
                binding.textView1.setText(inviteCard.title);
                binding.textView2.setText(inviteCard.message);
                // Tell me more takes no argument, while decline passes the card so the listener
                // knows which invite was declined.
                binding.textView3.setOnClickListener(view -> {
                    if (tellMeMoreListener != null) {
                        tellMeMoreListener.invoke();
                    }
                });
                binding.textView4.setOnClickListener(view -> {
                    if (declineListener != null) {
                        declineListener.invoke(card);
                    }
                });
                root = binding.getRoot();
                break;
            }
            // EMPTY, and any type not handled above, uses the empty layout and is cast to
            // EmptyCard.
            default: {
                EmptyCard emptyCard = (EmptyCard) card;
                ViewCardEmptyBinding binding = ViewCardEmptyBinding.inflate(inflater, container, false);
                binding.textView1.setText(emptyCard.title);
                binding.textView2.setText(emptyCard.message);
                root = binding.getRoot();
                break;
            }
        }
        // The whole page is clickable for every card type, invite and empty cards included, and
        // the listener receives the card.
        root.setOnClickListener(view -> {
            if (cardClickListener != null) {
                cardClickListener.invoke(card);
            }
        });
        // The view is added here and removed again in destroyItem, which is the pairing
        // PagerAdapter expects.
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
