/*
 * Two-argument Kotlin callback that hides the main screen's loading view, reached through the
 * surveys presenter's view. It accepts a list and a throwable, but neither changes what it does,
 * so the indicator is hidden on success and on error alike.
 */
package app.presentation.listeners;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.generic.views.LoadingView;
import nl.welmerix.nipobase.presentation.main.MainActivity;

public final class LoadingHideCallback implements Function2 {
    public final SurveysPresenter owner;

    public LoadingHideCallback(SurveysPresenter surveysPresenter) {
        this.owner = surveysPresenter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        List list = (List) obj;
        Throwable error = (Throwable) obj2;
        SurveysPresenter presenter = this.owner;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        LoadingView loadingView = ((MainActivity) presenter.view).getUi().loadingView;
        int mode = LoadingView.STABILITY;
        loadingView.hide(null);
        return Unit.INSTANCE;
    }
}
