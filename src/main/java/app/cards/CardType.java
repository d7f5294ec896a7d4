package app.cards;

/** Which card layout a card on the main screen uses. */
public enum CardType {
    SURVEY,
    SCREENING,
    INVITE,
    EMPTY
}
