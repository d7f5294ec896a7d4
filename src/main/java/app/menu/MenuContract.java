package app.menu;

/**
 * The menu presenter as the menu screen sees it (ActivitySensor).
 */
public interface MenuContract {
}
