/*
 * Kotlin one-argument function whose kind decides both the input and the owner type. Kind 0 takes
 * a subscription and switches the main screen to loading by hiding the error card and showing the
 * loading view. Any other kind takes an advertising id and returns a Completable that sends the id
 * to the account service when it differs from the stored one. That Completable runs a store action
 * built from the id after a successful send and hands failures to an error handler.
 */
package app.presentation.listeners;

import android.view.View;

import aaid.AaidErrorHandler;
import aaid.StoreAaidAction;
import account.AccountPreferences;
import errors.NotLoggedInException;
import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.completable.CompletablePeek;
import io.reactivex.internal.operators.completable.CompletableResumeNext;
import io.reactivex.disposables.Disposable;
import app.views.ViewVisibility;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import model.AaidRequest;
import model.Credentials;
import app.session.SessionRepository;
import aaid.AaidSync;

import nl.welmerix.nipobase.presentation.main.MainActivity;

public final class ProfileLoadFunction implements Function1 {
    public final int kind;
    public final Object owner;

    public ProfileLoadFunction(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Disposable subscription = (Disposable) obj;
                SurveysPresenter presenter = (SurveysPresenter) this.owner;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                MainActivity mainActivity = (MainActivity) presenter.view;
                View card = mainActivity.getUi().errorCard.getRoot();
                Intrinsics.checkNotNullExpressionValue(card, "card");
                ViewVisibility.hide(card);
                mainActivity.getUi().loadingView.show(true);
                return Unit.INSTANCE;
            }
            default: {
                String aaid = (String) obj;
                AaidSync sync = (AaidSync) this.owner;
                Intrinsics.checkNotNullParameter(aaid, "aaid");
                Completable completion;
                // Only send the advertising id when it differs from the stored one.
                if (!aaid.equals(((AccountPreferences) sync.preferences).sharedPreferences.getString(AccountPreferences.AAID, null))) {
                    SessionRepository repository = (SessionRepository) sync.repository;
                    Credentials credentials = repository.sessionStorage.load();
                    Completable update;
                    // The labelled block yields the service call when credentials exist and the
                    // call returns non-null; otherwise control falls through to a Completable that
                    // fails with NotLoggedInException, so a missing session surfaces as a stream
                    // error rather than a null.
                    request: {
                        if (credentials != null) {
                            AaidRequest aaidRequest = new AaidRequest(aaid, credentials.getTrackerId());
                            String userId = credentials.getUserId();
                            String apiKey = credentials.getApiKey();
                            update = repository.accountService.updateAaid(aaidRequest, userId, apiKey);
                            if (update != null) {
                                break request;
                            }
                        }
                        NotLoggedInException exception = new NotLoggedInException();
                        update = new CompletableError(exception);
                    }
                    StoreAaidAction storeAction = new StoreAaidAction(sync, aaid);
                    Consumer noOp = Functions.emptyConsumer();
                    // storeAction sits in the completion slot of the peek, so it runs only after
                    // the update completes; subscription and errors pass through with no-op hooks.
                    CompletablePeek peek = new CompletablePeek(update, noOp, noOp, storeAction, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION);
                    AaidErrorHandler errorHandler = new AaidErrorHandler();
                    DatabaseFactory mapper = new DatabaseFactory(4, errorHandler);
                    // Any error from the peek goes to the kind-4 DatabaseFactory, which asks the
                    // AaidErrorHandler for the Completable to continue with.
                    completion = new CompletableResumeNext(peek, mapper);
                } else {
                    // An id equal to the stored one yields a Completable that completes at once
                    // with no service call; when nothing is stored, equals(null) is false and the
                    // id is sent.
                    completion = CompletableEmpty.INSTANCE;
                }
                return completion;
            }
        }
    }
}
