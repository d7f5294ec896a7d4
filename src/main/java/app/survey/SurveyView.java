package app.survey;

/**
 * The survey screen as its presenter (ActivityInjector kind 0) sees it. SurveyActivity is the only
 * implementation; the presenter casts back to it.
 */
public interface SurveyView {
}
