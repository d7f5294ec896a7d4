/*
 * Holds the research invitation's title and message, with no survey URL; the pager shows them with
 * tell-me-more and decline buttons. Equality covers the type, title and message only.
 */
package app.cards;

import java.util.Objects;

/** The invitation to join the location research, with "tell me more" and decline actions. */
public final class InviteCard extends SurveyCardModel {
    public final String title;
    public final String message;

    public InviteCard(String title, String message, CardType type) {
        super(type, null);
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof InviteCard)) {
            return false;
        }
        InviteCard card = (InviteCard) other;
        // A card of another subclass is never equal, even with the same texts, because of the
        // instanceof check.
        return type == card.type && Objects.equals(title, card.title) && Objects.equals(message, card.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, title, message);
    }
}
