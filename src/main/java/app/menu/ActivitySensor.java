package app.menu;

import analytics.AnalyticsTracker;

import app.location.LocationConsent;
import app.location.LocationPermissionChecker;

import kotlin.jvm.internal.Intrinsics;

import resources.ResourceWrapper;

import storage.OnboardingStore;

import usecase.NotificationsEnabledUseCase;

/**
 * Menu presenter holding the view and its collaborators. Only the view is null-checked. Listeners
 * reach the activity through activityHolder, and the permission callback casts view back to
 * MenuActivity.
 * presenter holds the SessionRepository; navigator, tracker and logger hold the onboarding
 * preferences.
 */
public final class ActivitySensor implements MenuContract {
    public final ActivityContext activityHolder;
    public final NotificationsEnabledUseCase analytics;
    public final LocationPermissionChecker config;
    public final LocationConsent consent;
    public final AnalyticsTracker preferences;
    public final ResourceWrapper presenter;
    public final OnboardingStore navigator;
    public final OnboardingStore tracker;
    public final OnboardingStore logger;
    public final MenuView view;

    public ActivitySensor(MenuView menuView, ActivityContext activityContext, ResourceWrapper presenter, NotificationsEnabledUseCase notificationsEnabledUseCase, AnalyticsTracker preferences, LocationPermissionChecker sensorHub, LocationConsent consent, OnboardingStore navigator, OnboardingStore tracker, OnboardingStore logger) {
        Intrinsics.checkNotNullParameter(menuView, "view");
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
