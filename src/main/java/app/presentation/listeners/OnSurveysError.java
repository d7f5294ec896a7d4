/*
 * Error callback for the survey load, bound to a SurveysPresenter as its receiver: it swaps the
 * survey pager and loading view for the error card on the presenter's MainActivity.
 */
package app.presentation.listeners;

import app.views.ViewVisibility;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.generic.views.LoadingView;
import nl.welmerix.nipobase.presentation.main.MainActivity;

public final class OnSurveysError extends FunctionReferenceImpl implements Function1 {
    public OnSurveysError(final int arity,final Object receiver,final Class ownerClass,final String name,final String signature,final int flags) {
        super(arity, receiver, ownerClass, name, signature, flags);
    }

    @Override
    public final Object invoke(final Object p) {
        // The argument must be a Throwable; anything else fails the cast before any view is
        // touched. The Unit return is the Function1 result.
        Intrinsics.checkNotNullParameter((Throwable)p, "p0");
        final MainActivity mainActivity = (MainActivity) ((SurveysPresenter) this.receiver).view;
        ViewVisibility.hide(mainActivity.getUi().viewPager);
        LoadingView loadingView = mainActivity.getUi().loadingView;
        int defaultValue = LoadingView.STABILITY;
        loadingView.hide(null);
        ViewVisibility.show(mainActivity.getUi().errorCard.getRoot());
        return Unit.INSTANCE;
    }
}
