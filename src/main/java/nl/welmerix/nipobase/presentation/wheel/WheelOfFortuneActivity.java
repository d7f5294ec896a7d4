/*
 * Activity that shows a wheel of fortune whose outcome is decided before the spin. The
 * EXTRA_MULTIPLIER_KEY extra picks it: 2 gives SpinResult.TWO, 3 gives THREE, and anything else
 * gives ONE. onCreate binds the wheel's spin-started, spin-failed and spin-ended callbacks to the
 * matching presenter methods. onStart stores the multiplier and the EXTRA_URL_KEY extra in the
 * presenter and enables touch on the wheel. showMessage pops a text into view with an animation.
 * presenter and analyticsTracker are late-init fields that throw if read before injection.
 */
package nl.welmerix.nipobase.presentation.wheel;

import kotlin.jvm.internal.Intrinsics;

import jvm.PropertyReference;
import jvm.Reflection;

import app.presentation.listeners.DispatchClickListener;
import app.presentation.listeners.ActionClickListener;

import app.wheel.ResultReference;
import app.wheel.RetryReference;
import app.wheel.SpinReference;
import app.wheel.WheelActions;
import app.wheel.WheelPresenter;
import app.wheel.WheelScreen;

import functiontypes.ValueSupplier;

import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import app.binding.ViewBindingDelegates;
import app.binding.ViewBindingProperty;
import androidx.appcompat.app.AppCompatActivity;
import analytics.AnalyticsTracker;
import dagger.android.AndroidInjection;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityWheelOfFortuneBinding;
import nl.welmerix.nipobase.generic.views.WheelOfFortuneView;

public final class WheelOfFortuneActivity extends AppCompatActivity implements WheelScreen {
    public static final WheelOfFortuneActivity.Companion Companion;
    public static final ValueSupplier<Object>[] properties;
    public WheelPresenter presenter;
    public AnalyticsTracker analyticsTracker;
    public final ViewBindingProperty ui = ViewBindingDelegates.viewBinding(this, ActivityWheelOfFortuneBinding.class);
    /**
     * One interpolator shared by every showMessage animation; overshoot lets the text grow
     * slightly past full size before settling.
     */
    public final OvershootInterpolator interpolator = new OvershootInterpolator();

    public static final class Companion {
    }

    static {
        PropertyReference propertyRef = new PropertyReference(WheelOfFortuneActivity.class, "getUi()Lnl/welmerix/nipobase/databinding/ActivityWheelOfFortuneBinding;");
        Reflection.factory.getClass();
        properties = new ValueSupplier[]{propertyRef};
        Companion = new WheelOfFortuneActivity.Companion();
    }

    public WheelOfFortuneActivity() {
        super(R.layout.activity_wheel_of_fortune);
    }

    public final WheelActions getPresenter() {
        WheelPresenter wheelPresenter = this.presenter;
        if (wheelPresenter != null) {
            return wheelPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * Every binding lookup goes through the delegate with properties[0] as key.
     */
    public final ActivityWheelOfFortuneBinding getUi() {
        return (ActivityWheelOfFortuneBinding) this.ui.getValue(this, properties[0]);
    }

    public final void showMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ActivityWheelOfFortuneBinding ui = getUi();
        TextView textView = ui.textView;
        // Cancelling first makes a second message restart from hidden and quarter size instead of
        // continuing an earlier animation.
        textView.animate().cancel();
        textView.setAlpha(0.0f);
        View root = ui.textView;
        // A pivot at the view's centre makes the scale grow outward from the middle; a 300 by 80
        // view gives pivot 150, 40.
        textView.setPivotX(root.getWidth() / 2.0f);
        textView.setPivotY(root.getHeight() / 2.0f);
        textView.setScaleX(0.25f);
        textView.setScaleY(0.25f);
        textView.setText(message);
        // Fades alpha from 0 to 1 and scales from 0.25 to 1 over 350 ms.
        textView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(350L).setInterpolator(this.interpolator).start();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate so getPresenter below finds the presenter set.
        AndroidInjection.inject(this);
        super.onCreate(bundle);
        ActivityWheelOfFortuneBinding ui = getUi();
        ui.imageView.setOnClickListener(new ActionClickListener(this, 3));
        ui.button.setOnClickListener(new DispatchClickListener(3, this));
        WheelOfFortuneView wheelOfFortuneView = ui.wheelView;
        // Each reference forwards a wheel callback to the presenter method of that name;
        // getPresenter throws here if injection did not set it.
        wheelOfFortuneView.setOnSpinStarted(new SpinReference(0, getPresenter(), WheelActions.class, "onSpinStarted", "onSpinStarted()V", 0));
        wheelOfFortuneView.setOnSpinFailed(new RetryReference(0, getPresenter(), WheelActions.class, "onSpinFailed", "onSpinFailed()V", 0));
        wheelOfFortuneView.setOnSpinEnded(new ResultReference(0, getPresenter(), WheelActions.class, "onSpinEnded", "onSpinEnded()V", 0));
    }

    @Override
    public final void onStart() {
        super.onStart();
        AnalyticsTracker tracker = this.analyticsTracker;
        if (tracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
            throw null;
        }
        tracker.trackScreen("wheel_page");
        WheelActions wheelActions = getPresenter();
        // A missing multiplier defaults to 0, which selects ONE below; url may be null.
        int multiplier = getIntent().getIntExtra("EXTRA_MULTIPLIER_KEY", 0);
        String url = getIntent().getStringExtra("EXTRA_URL_KEY");
        WheelPresenter wheelPresenter = (WheelPresenter) wheelActions;
        // the wheel is only set up on the first start
        if (!wheelPresenter.spinStarted) {
            // The flag is set before the wheel is configured, so a later onStart, such as on
            // returning to this screen, keeps the first result and URL.
            wheelPresenter.spinStarted = true;
            wheelPresenter.selectedResult = multiplier;
            wheelPresenter.pendingUrl = url;
            WheelOfFortuneActivity activity = (WheelOfFortuneActivity) wheelPresenter.view;
            WheelOfFortuneView.SpinResult spinResult;
            // Example: multiplier 3 gives THREE, while 0 or 5 gives ONE.
            if (multiplier == 2) {
                spinResult = WheelOfFortuneView.SpinResult.TWO;
            } else if (multiplier == 3) {
                spinResult = WheelOfFortuneView.SpinResult.THREE;
            } else {
                spinResult = WheelOfFortuneView.SpinResult.ONE;
            }
            WheelOfFortuneView wheelOfFortuneView = activity.getUi().wheelView;
            Intrinsics.checkNotNullParameter(spinResult, "desiredSpinResult");
            wheelOfFortuneView.desiredSpinResult = spinResult;
            // The wheel view is its own touch listener, attached only after desiredSpinResult is
            // set, so no spin can start before its outcome is chosen.
            wheelOfFortuneView.binding.frameLayout.setOnTouchListener(wheelOfFortuneView);
        }
    }
}
