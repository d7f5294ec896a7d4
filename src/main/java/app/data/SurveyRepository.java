package app.data;

/**
 * Gives the main screen's presenter one of its stores: the session repository the survey list is
 * loaded from, or the onboarding store the background-location denial is written to.
 */
public final class SurveyRepository {
    public final Object repository;

    public SurveyRepository(Object repository) {
        this.repository = repository;
    }
}
