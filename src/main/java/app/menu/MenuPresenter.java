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
 * sessionHolder holds the SessionRepository; navigator, tracker and logger hold the onboarding
 * preferences.
 */
public final class MenuPresenter implements MenuContract {
    public final ActivityContext activityHolder;
    public final NotificationsEnabledUseCase notificationsEnabled;
    public final LocationPermissionChecker permissionChecker;
    public final LocationConsent consent;
    public final AnalyticsTracker analyticsTracker;
    public final ResourceWrapper sessionHolder;
    public final OnboardingStore navigator;
    public final OnboardingStore tracker;
    public final OnboardingStore logger;
    public final MenuView view;

    public MenuPresenter(MenuView menuView, ActivityContext activityContext, ResourceWrapper sessionHolder, NotificationsEnabledUseCase notificationsEnabledUseCase, AnalyticsTracker analyticsTracker, LocationPermissionChecker permissionChecker, LocationConsent consent, OnboardingStore navigator, OnboardingStore tracker, OnboardingStore logger) {
        Intrinsics.checkNotNullParameter(menuView, "view");
        this.view = menuView;
        this.activityHolder = activityContext;
        this.sessionHolder = sessionHolder;
        this.notificationsEnabled = notificationsEnabledUseCase;
        this.analyticsTracker = analyticsTracker;
        this.permissionChecker = permissionChecker;
        this.consent = consent;
        this.navigator = navigator;
        this.tracker = tracker;
        this.logger = logger;
    }
}
