/*
 * Hosts the main survey card pager and the buttons around it, passing every action to the injected
 * presenter. On start it sends a user without a session to LoginActivity and closes the screen;
 * otherwise it starts research if allowed and loads the surveys into the cards. In both cases it
 * then reads the advertising id on the computation scheduler and hands it to the upload step.
 * onResume refreshes the location warning, and onStop disposes the surveys subscription the
 * presenter holds. The two permission launchers are registered in the constructor, because the
 * Activity Result API requires registration before the activity starts.
 */
package nl.welmerix.nipobase.presentation.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import analytics.AnalyticsTracker;
import app.binding.ViewBindingDelegates;
import app.binding.ViewBindingProperty;
import app.cards.CardPagerAdapter;
import aaid.AaidSync;
import aaid.AdvertisingIdReader;
import aaid.AdvertisingIdSource;
import java.util.Collections;
import app.permission.ActionClickListener;
import app.permission.NavigationClickListener;
import app.presentation.listeners.BackgroundLocationPermissionHandler;
import app.presentation.listeners.BackgroundLocationPreferenceHandler;
import app.presentation.listeners.ItemAddFunction;
import app.presentation.listeners.ItemRemoveFunction;
import app.presentation.listeners.DispatchClickListener;
import app.presentation.listeners.ProfileLoadFunction;
import app.presentation.listeners.ItemActionHandler;
import app.presentation.listeners.MainView;
import app.presentation.listeners.SurveysPresenter;
import app.presentation.listeners.InvokeActionFunction;
import app.session.SessionRepository;
import app.ui.ClickListener;
import app.ui.KindedCallback;
import dagger.android.AndroidInjection;

import jvm.PropertyReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import functiontypes.ValueSupplier;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityMainBinding;
import nl.welmerix.nipobase.presentation.login.LoginActivity;
import io.reactivex.Scheduler;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.EmptyCompletableObserver;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.schedulers.Schedulers;

public final class MainActivity extends AppCompatActivity implements MainView {
    public static final ValueSupplier<Object>[] delegatedProperties;
    public SurveysPresenter presenter;
    public AnalyticsTracker analyticsTracker;
    public boolean permissionRequested;
    public boolean inviteOpened;
    public final CardPagerAdapter pagerAdapter;
    public final ActivityResultLauncher permissionLauncher;
    public final ActivityResultLauncher inviteLauncher;
    public final ViewBindingProperty ui;

    static {
        PropertyReference uiProperty = new PropertyReference(MainActivity.class, "getUi()Lnl/welmerix/nipobase/databinding/ActivityMainBinding;");
        delegatedProperties = new ValueSupplier[]{uiProperty};
    }

    public MainActivity() {
        super(R.layout.activity_main);
        CardPagerAdapter cardPagerAdapter = new CardPagerAdapter();
        // The adapter starts with no cards; they come with the loaded surveys and the invite
        // rule.
        cardPagerAdapter.items = Collections.emptyList();
        this.pagerAdapter = cardPagerAdapter;
        // Each launcher requests a single permission, and its result goes to the handler built
        // with this activity.
        ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new BackgroundLocationPermissionHandler(this));
        this.permissionLauncher = permissionLauncher;
        ActivityResultLauncher inviteLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new BackgroundLocationPreferenceHandler(this));
        this.inviteLauncher = inviteLauncher;
        this.ui = ViewBindingDelegates.viewBinding(this, ActivityMainBinding.class);
    }

    /**
     * Returns the presenter typed as ItemActionHandler; the lifecycle methods below cast it back
     * to SurveysPresenter to reach its fields.
     */
    public final ItemActionHandler getPresenter() {
        SurveysPresenter surveysPresenter = this.presenter;
        if (surveysPresenter != null) {
            return surveysPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public final ActivityMainBinding getUi() {
        KProperty<Object> property = delegatedProperties[0];
        return (ActivityMainBinding) this.ui.getValue(this, property);
    }

    @Override
    public final void onCreate(Bundle savedInstanceBundle) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceBundle);
        ActivityMainBinding ui = getUi();
        ui.closeButton.setOnClickListener(new NavigationClickListener(this, 1));
        ui.menuButton.setOnClickListener(new ActionClickListener(1, this));
        ui.leftButton.setOnClickListener(new app.presentation.listeners.ActionClickListener(this, 0));
        ui.rightButton.setOnClickListener(new DispatchClickListener(0, this));
        ui.errorCard.cardView.setOnClickListener(new ClickListener(1, this));
        // The adapter's callbacks are method references into the presenter, so card clicks, invite
        // declines and "tell me more" taps reach it without the adapter holding the presenter
        // type.
        ItemAddFunction cardClickListener = new ItemAddFunction(1, getPresenter(), ItemActionHandler.class, "onCardClicked",
                "onCardClicked(Lnl/welmerix/nipobase/presentation/main/cards/model/CardViewModel;)V", 0);
        CardPagerAdapter adapter = this.pagerAdapter;
        adapter.cardClickListener = cardClickListener;
        adapter.declineListener = new ItemRemoveFunction(1, getPresenter(), ItemActionHandler.class, "onDeclineResearchInviteClicked",
                "onDeclineResearchInviteClicked(Lnl/welmerix/nipobase/presentation/main/cards/model/CardViewModel;)V", 0);
        adapter.tellMeMoreListener = new InvokeActionFunction(0, getPresenter(), ItemActionHandler.class, "onTellMeMoreClicked", "onTellMeMoreClicked()V", 0, 0);
        ViewPager viewPager = getUi().viewPager;
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby cards are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((SurveysPresenter) getPresenter()).updateLocationWarning();
    }

    @Override
    public final void onStart() {
        super.onStart();
        SurveysPresenter surveysPresenter = (SurveysPresenter) getPresenter();
        // Without a session the user is sent to the login screen
        if (!((SessionRepository) surveysPresenter.sessionProvider.get()).isLoggedIn()) {
            // LoginActivity starts and the presenter's context activity finishes, so back
            // navigation from login does not return to that activity.
            Activity activity = surveysPresenter.context.activity;
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        } else {
            // Research starts before the surveys load; both run only when a session exists.
            surveysPresenter.researchStarter.startIfAllowed();
            surveysPresenter.loadSurveys();
        }
        // The advertising-id upload runs after either branch above.
        AaidSync aaidSync = surveysPresenter.aaidSync;
        AdvertisingIdReader advertisingIdReader = (AdvertisingIdReader) aaidSync.service;
        AdvertisingIdSource advertisingIdSource = new AdvertisingIdSource(advertisingIdReader);
        // AdvertisingIdSource is the callable, so the id is read only when the chain is
        // subscribed.
        SingleFromCallable fromSource = new SingleFromCallable<>(advertisingIdSource);
        Scheduler scheduler = Schedulers.computation();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // The advertising id is read on scheduler and then passed to the upload function.
        SingleSubscribeOn subscribedOn = new SingleSubscribeOn<>(fromSource, scheduler);
        ProfileLoadFunction updateFunction = new ProfileLoadFunction(1, aaidSync);
        // The id is passed to updateFunction through KindedCallback, which returns the Completable
        // for the upload.
        KindedCallback updateCallback = new KindedCallback(7, updateFunction);
        // The subscription is not stored, so onStop does not dispose it; EmptyCompletableObserver
        // ignores completion.
        new SingleFlatMapCompletable<>(subscribedOn, updateCallback).subscribe(new EmptyCompletableObserver());
    }

    @Override
    public final void onStop() {
        // Disposed before super.onStop, so survey results stop reaching the view while it is
        // stopped; the next onStart loads them again.
        ConsumerSingleObserver disposable = ((SurveysPresenter) getPresenter()).surveysObserver;
        if (disposable != null) {
            DisposableHelper.dispose(disposable);
        }
        super.onStop();
    }
}
