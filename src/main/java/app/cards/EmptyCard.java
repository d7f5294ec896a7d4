/*
 * A card with a title and message and no survey URL. Equality and hashing use its type, title and
 * message, so two empty cards with the same texts compare equal.
 */
package app.cards;

import java.util.Objects;

/** Shown when no surveys are open for the member. */
public final class EmptyCard extends SurveyCardModel {
    public final String title;
    public final String message;

    public EmptyCard(String title, String message, CardType type) {
        super(type, null);
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EmptyCard)) {
            return false;
        }
        EmptyCard card = (EmptyCard) other;
        // Objects.equals lets null titles or messages match each other.
        return type == card.type && Objects.equals(title, card.title) && Objects.equals(message, card.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, title, message);
    }
}
