/*
 * A card for a survey or screening that carries its survey URL, duration, label, remaining text
 * and incentive. Equality and hashing cover all six values, and a null text matches only another
 * null.
 */
package app.cards;

import java.util.Objects;

/** A survey or screening that the member can open. */
public final class SurveyCard extends SurveyCardModel {
    public final String duration;
    public final String label;
    public final String remaining;
    /**
     * Compared and hashed with the texts, though the pager shows only label, duration and
     * remaining.
     */
    public final int incentive;

    /**
     * surveyUrl goes to the base class; the other values are kept here.
     */
    public SurveyCard(CardType type, String surveyUrl, String duration, String label, String remaining, int incentive) {
        super(type, surveyUrl);
        this.duration = duration;
        this.label = label;
        this.remaining = remaining;
        this.incentive = incentive;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SurveyCard)) {
            return false;
        }
        SurveyCard card = (SurveyCard) other;
        return type == card.type && incentive == card.incentive && Objects.equals(surveyUrl, card.surveyUrl)
                && Objects.equals(duration, card.duration) && Objects.equals(label, card.label)
                && Objects.equals(remaining, card.remaining);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, surveyUrl, duration, label, remaining, incentive);
    }
}
