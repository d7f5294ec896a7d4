package app.cards;

/**
 * A card on the main screen's pager. Only survey and screening cards have a survey URL; tapping
 * a card without one does nothing.
 */
public abstract class SurveyCardModel {
    public final CardType type;
    public final String surveyUrl;

    protected SurveyCardModel(CardType type, String surveyUrl) {
        this.type = type;
        this.surveyUrl = surveyUrl;
    }
}
