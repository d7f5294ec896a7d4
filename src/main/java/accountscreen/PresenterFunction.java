package accountscreen;

import accountinfo.AccountInfoPresenter;

import domain.UserProfile;

import kotlin.jvm.functions.Function1;

/**
 * Maps the fetched profile to the account details the presenter shows.
 */
public final class PresenterFunction implements Function1<Object, Object> {
    public final AccountInfoPresenter presenter;

    public PresenterFunction(AccountInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object profile) {
        return presenter.toAccountDetails((UserProfile) profile);
    }
}
