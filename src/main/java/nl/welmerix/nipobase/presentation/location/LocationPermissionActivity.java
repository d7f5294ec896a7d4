/*
 * Shows the location permission screen and forwards its events to the injected presenter, which
 * decides what to request and where to go next. onCreate and onResume both ask the presenter to
 * bind the permission state. Each passes the EXTRA_ROOT_ONBOARDING intent flag, which is false
 * when absent, so the screen is checked again after the user returns from the system dialog or the
 * settings app. The presenter answers through the view methods: showPermissionRequest wires the
 * two buttons, requestPermissions and openAppSettings hand off to the system, and showNextScreen
 * leaves the screen.
 */
package nl.welmerix.nipobase.presentation.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.binding.ViewBindingDelegates;
import app.binding.ViewBindingProperty;
import app.permission.CompositeCallback;
import app.permission.LocationPermissionPresenter;
import app.permission.LocationPermissionView;
import dagger.android.AndroidInjection;

import jvm.PropertyReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityLocationPermissionBinding;
import nl.welmerix.nipobase.presentation.thankyou.ThankYouActivity;

import thankyou.ThankYouPage;

public final class LocationPermissionActivity extends AppCompatActivity implements LocationPermissionView {
    public static final KProperty<Object>[] delegatedProperties;
    public static final LocationPermissionActivity.Companion Companion;
    public LocationPermissionPresenter presenter;
    /**
     * Registered as a field initializer, so the launcher exists before the activity reaches
     * STARTED, as the Activity Result API requires; the grant results go to CompositeCallback.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new CompositeCallback(this));
    public final ViewBindingProperty ui = ViewBindingDelegates.viewBinding(this, ActivityLocationPermissionBinding.class);

    static {
        PropertyReference uiProperty = new PropertyReference(LocationPermissionActivity.class,
                "getUi()Lnl/welmerix/nipobase/databinding/ActivityLocationPermissionBinding;");
        delegatedProperties = new KProperty[]{uiProperty};
        Companion = new Companion();
    }

    public LocationPermissionActivity() {
        super(R.layout.activity_location_permission);
    }

    public final ActivityLocationPermissionBinding getUi() {
        KProperty<Object> property = delegatedProperties[0];
        // The ui delegate returns the binding for this activity, looked up with the property
        // reference built in the static block.
        return (ActivityLocationPermissionBinding) this.ui.getValue(this, property);
    }

    public final LocationPermissionPresenter getPresenter() {
        LocationPermissionPresenter locationPermissionPresenter = this.presenter;
        if (locationPermissionPresenter != null) {
            return locationPermissionPresenter;
        }
        // Thrown until injection has set the field; both lifecycle paths below inject before
        // reading it.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceBundle) {
        // Injection runs before super.onCreate and before the presenter is read on the next line.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceBundle);
        getPresenter().bindPermissionState(getIntent().getBooleanExtra("EXTRA_ROOT_ONBOARDING", false));
    }

    @Override
    public final void onResume() {
        super.onResume();
        getPresenter().bindPermissionState(getIntent().getBooleanExtra("EXTRA_ROOT_ONBOARDING", false));
    }

    @Override
    public final void showPermissionRequest() {
        ActivityLocationPermissionBinding binding = getUi();
        // The listeners are set only when the presenter asks for the request UI; until then the
        // buttons do nothing.
        binding.primaryButton.setOnClickListener(view -> getPresenter().onAllowClicked());
        binding.secondaryButton.setOnClickListener(view -> getPresenter().onLaterClicked());
    }

    @Override
    public final void requestPermissions(String... permissions) {
        permissionLauncher.launch(permissions);
    }

    @Override
    public final boolean shouldShowRationale(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public final void openAppSettings() {
        // Opens the system details page for this app, named by its package, so the user can change
        // permissions there; onResume binds the state again on return.
        startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null)));
    }

    /** onCreate and the first onResume both bind the state, so the screen may be left already. */
    @Override
    public final void showNextScreen(ThankYouPage page) {
        // A second call after finish would otherwise start ThankYouActivity again.
        if (isFinishing()) {
            return;
        }
        // With no page the screen only closes; with a page, ThankYouActivity opens first and this
        // screen closes behind it.
        if (page != null) {
            startActivity(ThankYouActivity.createIntent(this, page));
        }
        finish();
    }

    public static final class Companion {
    }
}
