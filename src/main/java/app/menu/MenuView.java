package app.menu;

/**
 * The menu screen as its presenter sees it (MenuActivity).
 */
public interface MenuView {
}
