/*
 * Screen that loads the signed-in account details and hands them to AccountInfoPresenter.
 * Dependency injection must happen in onCreate, because onStart and onStop throw if the presenter
 * is absent. Each onStart disposes any earlier load, fetches the profile on the io scheduler and
 * delivers it on the main thread. The result is mapped through a presenter function and routed to
 * the presenter's success or error method. The observer is kept on the presenter, so that the next
 * onStart or onStop can cancel it. onStop also hides the loading view and the info container.
 */
package nl.welmerix.nipobase.presentation.account;

import app.permission.SwitchClickListener;

import app.presentation.listeners.ConsumerDispatcher;
import app.presentation.listeners.DatabaseFactory;
import app.presentation.listeners.TaskExecutor;

import dagger.android.AndroidInjection;

import jvm.PropertyReference;
import jvm.Reflection;

import io.reactivex.Single;
import io.reactivex.Scheduler;

import app.session.SessionRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.ObjectHelper;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.disposables.DisposableHelper;

import accountinfo.AccountInfoPresenter;
import accountscreen.AccountInfoView;
import accountscreen.ErrorFunctionReference;
import accountscreen.FunctionReferenceAdapter;
import accountscreen.PresenterFunction;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityAccountInfoBinding;
import nl.welmerix.nipobase.generic.views.LoadingView;

import functiontypes.ValueSupplier;

import app.binding.ViewBindingDelegates;

import app.binding.ViewBindingProperty;

public final class AccountInfoActivity extends AppCompatActivity implements AccountInfoView {

  /**
   * The binding is created by the delegate and read through getUi with the property reference
   * stored in uiDelegates[0].
   */
  public final ViewBindingProperty ui = ViewBindingDelegates.viewBinding(this, ActivityAccountInfoBinding.class);
  /**
   * Set by AndroidInjection.inject in onCreate. Until then, onStart and onStop throw an
   * uninitialized-property exception.
   */
  public AccountInfoPresenter presenter;

  public AccountInfoActivity() {
    super(R.layout.activity_account_info);
  }

  public final ActivityAccountInfoBinding getUi() {
    ValueSupplier<Object> property = uiDelegates[0];
    return (ActivityAccountInfoBinding) ui.getValue(this, property);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so the presenter is available to every later lifecycle
    // call.
    AndroidInjection.inject(this);

    super.onCreate(savedInstanceState);
    getUi().avatarImage.setOnClickListener(new SwitchClickListener(4, this));
  }

  @Override
  public final void onStart() {
    super.onStart();

    AccountInfoPresenter presenter = this.presenter;
    // A missing presenter raises the exception. The following throw null only satisfies the
    // compiler, because the call above never returns.
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }

    // Disposing the previous observer keeps an earlier fetch from reporting after a new one
    // starts. Without it, a restart could deliver results twice.
    ConsumerSingleObserver disposable = presenter.disposable;
    if (disposable != null) {
      DisposableHelper.dispose(disposable);
    }
    // The session repository is taken from the presenter's provider field o by a cast.
    SessionRepository sessionRepository = (SessionRepository) presenter.sessionProvider.o;

    // Load the account details
    Single profileSingle = sessionRepository.fetchProfile();
    Scheduler ioScheduler = Schedulers.io();
    ObjectHelper.requireNonNull(ioScheduler, "scheduler is null");
    // subscribeOn makes the profile fetch run on the io scheduler, off the main thread.
    SingleSubscribeOn singleSubscribeOn = new SingleSubscribeOn(profileSingle, ioScheduler);

    // ObserveOn
    Scheduler mainScheduler = AndroidSchedulers.mainThread();
    if (mainScheduler == null) {
      throw new NullPointerException("scheduler == null");
    }
    // observeOn moves the result to the main thread, so the map step and both callbacks run there
    // and may touch views.
    SingleObserveOn singleObserveOn = new SingleObserveOn(singleSubscribeOn, mainScheduler);

    PresenterFunction presenterFunction = new PresenterFunction(presenter);
    TaskExecutor taskExecutor = new TaskExecutor(4, presenterFunction);
    // The fetched profile passes through the presenter function before reaching the success
    // callback.
    Single singleMap = new SingleMap(singleObserveOn, taskExecutor);

    // The success consumer wraps a reference to onAccountDetailsReceived on this presenter, so
    // mapped details go straight to the presenter.
    DatabaseFactory onSuccess =
        new DatabaseFactory(
            5,
            new FunctionReferenceAdapter(
                1,
                presenter,
                AccountInfoPresenter.class,
                "onAccountDetailsReceived",
                "onAccountDetailsReceived(Lnl/welmerix/nipobase/domain/account/model/AccountDetails;)V",
                0));
    // Errors from the fetch, the scheduling or the map step are routed to onAccountDetailsError.
    ErrorFunctionReference onError =
        new ErrorFunctionReference(
            1,
            presenter,
            AccountInfoPresenter.class,
            "onAccountDetailsError",
            "onAccountDetailsError(Ljava/lang/Throwable;)V",
            0);
    ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, new ConsumerDispatcher(onError, 1));
    singleMap.subscribe(observer);

    // The observer doubles as the disposable that onStop and the next onStart cancel.
    presenter.disposable = observer;
  }

  @Override
  public final void onStop() {
      AccountInfoPresenter presenter = this.presenter;
      if (presenter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
      }

      // Cancelling here stops an unfinished load from updating views after the screen is no longer
      // visible.
      ConsumerSingleObserver disposable = presenter.disposable;
      if (disposable != null) {
        DisposableHelper.dispose(disposable);
      }

      LoadingView loadingView = getUi().loadingView;
      loadingView.hide(null);
      // Content stays hidden until the next load shows it again.
      getUi().infoContainer.setVisibility(View.GONE);
      super.onStop();
  }

  /**
   * Holds the property reference that getUi passes to the binding delegate, built once when the
   * class loads.
   */
  public static final ValueSupplier<Object>[] uiDelegates;
  static {
      PropertyReference reference = new PropertyReference(AccountInfoActivity.class, "getUi()Lnl/welmerix/nipobase/databinding/ActivityAccountInfoBinding;");
      Reflection.factory.getClass();
      uiDelegates = new ValueSupplier[]{reference};
  }
}
