package app.menu;

import D4.k_2;

import G1.A_2;

import Z1.SensorHub;

/**
 * Menu presenter holding the view and its collaborators. Only the view is null-checked. Listeners
 * reach the activity through activityHolder, and the permission callback casts view back to
 * MenuActivity.
 */
public final class ActivitySensor implements MenuContract {
    public final ActivityContext activityHolder;
    public final j5.NotificationsEnabledUseCase analytics;
    public final SensorHub config;
    public final O5.b_2 consent;
    public final B3.a_2 preferences;
    public final A_2 presenter;
    public final X2.d_2 navigator;
    public final J3.a_2 tracker;
    public final J3.a_2 logger;
    public final MenuView view;

    public ActivitySensor(MenuView menuView, ActivityContext activityContext, A_2 presenter, j5.NotificationsEnabledUseCase notificationsEnabledUseCase, B3.a_2 preferences, SensorHub sensorHub, O5.b_2 consent, X2.d_2 navigator, J3.a_2 tracker, J3.a_2 logger) {
        k_2.f("view", menuView);
        this.view = menuView;
        this.activityHolder = activityContext;
        this.presenter = presenter;
        this.analytics = notificationsEnabledUseCase;
        this.preferences = preferences;
        this.config = sensorHub;
        this.consent = consent;
        this.navigator = navigator;
        this.tracker = tracker;
        this.logger = logger;
    }
}
