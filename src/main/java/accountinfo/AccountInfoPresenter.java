/*
 * Loads the member's profile from the session repository on an I/O thread, turns it into labelled
 * AccountDetails on the main thread, and switches the account screen between its loading view,
 * info labels and no-internet view. retry starts each load and disposes the one before it. The two
 * callbacks then decide which view is visible. Success fills the five labels. Any error shows the
 * no-internet view, whose retry button runs the same load again and whose back button closes the
 * activity.
 */
package accountinfo;

import android.app.Activity;
import android.view.View;

import accountscreen.AccountInfoView;

import analytics.AnalyticsTracker;

import app.session.SessionRepository;

import domain.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import modules.ActivityModule;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityAccountInfoBinding;
import nl.welmerix.nipobase.domain.account.model.AccountDetails;
import nl.welmerix.nipobase.generic.views.NoInternetView;
import nl.welmerix.nipobase.presentation.account.AccountInfoActivity;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import resources.ResourceWrapper;

/**
 * The account screen's presenter (also named accountscreen.AccountInfoPresenter by the screen).
 * activity holds the screen's activity, sessionProvider the SessionRepository and resources the
 * context for the label texts. disposable is the running profile load.
 */
public final class AccountInfoPresenter {
    public final AccountInfoView view;
    public final ActivityModule activity;
    public final ResourceWrapper sessionProvider;
    public final ResourceWrapper resources;
    public final AnalyticsTracker tracker;
    /**
     * Kept so that retry can dispose a load that is still running before it starts the next one;
     * null before the first load.
     */
    public ConsumerSingleObserver disposable;

    /**
     * Only view is checked for null; the other dependencies are stored as given.
     */
    public AccountInfoPresenter(AccountInfoView view, ActivityModule activity, ResourceWrapper sessionProvider, ResourceWrapper resources, AnalyticsTracker tracker) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.activity = activity;
        this.sessionProvider = sessionProvider;
        this.resources = resources;
        this.tracker = tracker;
    }

    public final AccountDetails toAccountDetails(UserProfile profile) {
        // MALE and FEMALE each pick their own string; any other value, null included, gets the
        // unknown text.
        int gender = profile.gender == UserProfile.Gender.MALE ? R.string.account_gender_male
                : profile.gender == UserProfile.Gender.FEMALE ? R.string.account_gender_female : R.string.account_gender_unknown;
        // Each field goes through label(). Gender is first turned into its localized text and then
        // labelled like the others.
        return new AccountDetails(label(R.string.account_name, profile.name), label(R.string.account_gender, resources.getString(gender)),
                label(R.string.account_email, profile.email), label(R.string.account_postal_code, profile.postalCode),
                label(R.string.account_city, profile.city));
    }

    private String label(int resId, String value) {
        // A null field becomes an empty string before it is passed with the resource id to
        // resources.format, so missing profile data shows as an empty value, not the word null.
        return resources.format(Objects.toString(value, ""), resId);
    }

    /** Fills the labels and shows them instead of the loading and no-internet views. */
    public final void onAccountDetailsReceived(AccountDetails details) {
        // The view is taken to be AccountInfoActivity; any other implementation of the view fails
        // this cast.
        ActivityAccountInfoBinding ui = ((AccountInfoActivity) view).getUi();
        ui.loadingView.hide(null);
        ui.noInternetView.setVisibility(View.GONE);
        ui.firstLabel.setText(details.name);
        ui.secondLabel.setText(details.gender);
        ui.thirdLabel.setText(details.email);
        ui.fourthLabel.setText(details.postalCode);
        ui.fifthLabel.setText(details.city);
        ui.infoContainer.setVisibility(View.VISIBLE);
    }

    /** Any failure shows the no-internet view: retry loads again, back closes the screen. */
    public final void onAccountDetailsError(Throwable error) {
        ActivityAccountInfoBinding ui = ((AccountInfoActivity) view).getUi();
        ui.loadingView.hide(null);
        ui.infoContainer.setVisibility(View.GONE);
        NoInternetView noInternetView = ui.noInternetView;
        // Retry runs retry(), which hides this view again and shows the loading view while the
        // profile is fetched.
        noInternetView.setOnRetry(() -> {
            retry();
            return kotlin.Unit.INSTANCE;
        });
        // Back finishes the activity held by the activity module instead of only hiding this view.
        noInternetView.setOnBack(() -> {
            ((Activity) activity.o).finish();
            return kotlin.Unit.INSTANCE;
        });
        noInternetView.setVisibility(View.VISIBLE);
    }

    /** Loads the profile again as the screen's start does, with the loading view shown meanwhile. */
    public final void retry() {
        ActivityAccountInfoBinding ui = ((AccountInfoActivity) view).getUi();
        ui.noInternetView.setVisibility(View.GONE);
        ui.loadingView.show(true);
        // Disposing the earlier observer means only the newest load can update the UI.
        if (disposable != null) {
            disposable.dispose();
        }
        // The observer sends success to onAccountDetailsReceived and any failure, from the fetch
        // or the mapping, to onAccountDetailsError. Because observeOn comes before map,
        // toAccountDetails and both callbacks run on the main thread; only the fetch itself is
        // subscribed on the I/O scheduler.
        ConsumerSingleObserver<AccountDetails> observer = new ConsumerSingleObserver<>(this::onAccountDetailsReceived, this::onAccountDetailsError);
        ((SessionRepository) sessionProvider.o).fetchProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::toAccountDetails)
                .subscribe(observer);
        // Kept after subscribing so that the next retry can dispose it.
        disposable = observer;
    }
}
