/*
 * These three screen actions are the targets of the wheel function references.
 */
package app.wheel;

public interface WheelActions {
    void showResult();

    void showRetry();

    void spin();
}
