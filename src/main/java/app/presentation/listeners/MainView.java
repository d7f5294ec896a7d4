package app.presentation.listeners;

/**
 * The main screen as SurveysPresenter sees it. MainActivity is the only implementation, and the
 * presenter and its callbacks reach its views through it.
 */
public interface MainView {
}
