package com.google.android.gms.internal.measurement;

import android.content.ContextWrapper;

import app.presentation.listeners.CallbackAdapter;
import app.survey.ActivityHolder;
import app.wheel.WheelMessages;
import app.wheel.WheelPresenter;
import inject.AppComponent;
import injection.MembersInjector;

import nl.welmerix.nipobase.presentation.wheel.WheelOfFortuneActivity;

/**
 * The app's injector for the wheel-of-fortune screen (filed under this package by the shrinker):
 * sets the presenter, built around the activity given at construction, and the analytics tracker.
 * The presenter reads the session for the reward claim through a CallbackAdapter around the
 * session repository.
 */
public final class L_2 implements MembersInjector {
    public final AppComponent component;
    public final WheelOfFortuneActivity activity;

    public L_2(AppComponent component, WheelOfFortuneActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    @Override
    public void injectMembers(ContextWrapper wrapper) {
        WheelOfFortuneActivity wheelActivity = (WheelOfFortuneActivity) wrapper;
        CallbackAdapter sessionSource = new CallbackAdapter(component.sessionRepository());
        wheelActivity.presenter = new WheelPresenter(activity, new ActivityHolder(activity), new WheelMessages(component.context()),
                sessionSource, AppComponent.analyticsTracker(component));
        wheelActivity.analyticsTracker = AppComponent.analyticsTracker(component);
    }
}
