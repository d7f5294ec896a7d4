package app.menu;

/**
 * The menu presenter as the menu screen sees it (MenuPresenter).
 */
public interface MenuContract {
}
