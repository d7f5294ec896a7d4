package app.wheel;

/**
 * The wheel screen as WheelPresenter sees it. WheelOfFortuneActivity is the only implementation;
 * the presenter casts back to it to show messages and animate the views.
 */
public interface WheelScreen {
}
