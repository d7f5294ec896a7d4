/*
 * Shows the menu with its item buttons, a switch and a location status header whose look depends
 * on permission and consent. The constructor registers two single-permission launchers and the
 * view binding, and onCreate wires each item to its listener. Each onStart records a screen view
 * and then reads state from the injected presenter. It sets the switch from notificationsEnabled
 * without firing its listener, and draws the header as active, as off with a warning, or as off
 * without one. showLocationOff and setWarningVisible draw the off states and pad the status text
 * and icon to match the title row.
 */
package nl.welmerix.nipobase.presentation.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import analytics.AnalyticsTracker;
import app.binding.ViewBindingDelegates;
import app.binding.ViewBindingProperty;
import app.location.LocationConsent;
import app.location.LocationPermissionChecker;
import app.menu.LicensesClickListener;
import app.menu.LocationToggleListener;
import app.menu.MenuCallback;
import app.menu.MenuContract;
import app.menu.ActionClickListener;
import app.menu.MenuPresenter;
import app.menu.MenuView;
import app.menu.NavigationClickListener;
import app.permission.SwitchClickListener;
import app.presentation.listeners.DispatchClickListener;
import app.ui.ClickListener;
import app.ui.ForwardClickListener;
import app.ui.KindedCallback;
import dagger.android.AndroidInjection;
import app.util.ViewUtils;

import functiontypes.ValueSupplier;

import jvm.PropertyReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityMenuBinding;

public final class MenuActivity extends AppCompatActivity implements MenuView {
    public static final ValueSupplier<Object>[] delegatedProperties;
    public MenuPresenter presenter;
    public AnalyticsTracker analyticsTracker;
    public boolean notificationsEnabled;
    public boolean loggedIn;
    public final ActivityResultLauncher<String> permissionLauncher;
    public final ActivityResultLauncher<String> inviteLauncher;
    public final ViewBindingProperty ui;

    static {
        PropertyReference uiProperty = new PropertyReference(MenuActivity.class, "getUi()Lnl/welmerix/nipobase/databinding/ActivityMenuBinding;");
        delegatedProperties = new ValueSupplier[]{uiProperty};
    }

    public MenuActivity() {
        super(R.layout.activity_menu);
        // Registered in the constructor so both launchers exist before the activity starts;
        // MenuCallback and KindedCallback receive the grant results.
        ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MenuCallback(this));
        this.permissionLauncher = permissionLauncher;
        ActivityResultLauncher inviteLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new KindedCallback(2, this));
        this.inviteLauncher = inviteLauncher;
        this.ui = ViewBindingDelegates.viewBinding(this, ActivityMenuBinding.class);
    }

    public final MenuContract getPresenter() {
        MenuPresenter menuPresenter = this.presenter;
        if (menuPresenter != null) {
            return menuPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public final ActivityMenuBinding getUi() {
        KProperty<Object> property = delegatedProperties[0];
        return (ActivityMenuBinding) this.ui.getValue(this, property);
    }

    public final void showLocationOff(Boolean permissionGranted) {
        ActivityMenuBinding binding = getUi();
        // areEqual treats null like FALSE, so the warning shows only for an explicit TRUE.
        setWarningVisible(Intrinsics.areEqual(permissionGranted, Boolean.TRUE));
        binding.nameText.setText(getString(R.string.menu_location_inactive));
        int color = getColor(R.color.colorInactive);
        binding.nameText.setTextColor(color);
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_location_inactive);
        binding.avatarImage.setImageDrawable(drawable);
    }

    /**
     * The two branches mirror each other: warning background, visible email text, zero title
     * spacing and a visible logout button, against white, the dimension spacing and both views
     * hidden.
     */
    public final void setWarningVisible(boolean visible) {
        if (visible) {
            ActivityMenuBinding binding = getUi();
            binding.headerLayout.setBackgroundColor(getColor(R.color.colorWarningBackground));
            ViewUtils.show(binding.emailText);
            ViewUtils.setBottomSpacing(binding.titleText, 0);
            View warningButton = binding.logoutButton;
            ViewUtils.show(warningButton);
            // The listener is attached only when the button is shown; hiding the button leaves the
            // listener attached but the button unreachable.
            warningButton.setOnClickListener(new SwitchClickListener(2, this));
        } else {
            ActivityMenuBinding binding = getUi();
            binding.headerLayout.setBackgroundColor(getColor(R.color.white));
            // getDimension returns pixels as a float, truncated here to int for the spacing.
            ViewUtils.setBottomSpacing(binding.titleText, (int) getResources().getDimension(R.dimen.title_bottom_spacing));
            ViewUtils.hide(binding.emailText);
            ViewUtils.hide(binding.logoutButton);
        }
        // Align the status text and icon with the padding of the title row
        ActivityMenuBinding binding = getUi();
        TextView nameText = binding.nameText;
        View titleText = binding.titleText;
        nameText.setPadding(0, titleText.getPaddingTop(), 0, titleText.getPaddingBottom());
        View statusIcon = binding.avatarImage;
        int paddingTop = titleText.getPaddingTop();
        statusIcon.setPadding(statusIcon.getPaddingLeft(), paddingTop, statusIcon.getPaddingRight(), statusIcon.getPaddingBottom());
        // The icon's bottom spacing copies the title's bottom padding, not the icon's own padding.
        ViewUtils.setBottomSpacing(statusIcon, titleText.getPaddingBottom());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        ActivityMenuBinding ui = getUi();
        ui.iconImage.setOnClickListener(new app.permission.ActionClickListener(2, this));
        ui.secondItemButton.setOnClickListener(new app.presentation.listeners.ActionClickListener(this, 1));
        ui.firstItemButton.setOnClickListener(new DispatchClickListener(1, this));
        ui.fourthItemButton.setOnClickListener(new ClickListener(2, this));
        ui.sixthItemButton.setOnClickListener(new ForwardClickListener(this, 1));
        ui.thirdItemButton.setOnClickListener(new ActionClickListener(this, 0));
        ui.fifthItemButton.setOnClickListener(new LicensesClickListener(this));
        ui.titleText.setOnClickListener(new NavigationClickListener(this, 1));
        ui.nameText.setOnClickListener(new NavigationClickListener(this, 0));
        // The switch listener set here is replaced with a new one in onStart after the checked
        // state is updated in code.
        getUi().notificationSwitch.setOnCheckedChangeListener(new LocationToggleListener(this));
    }

    @Override
    public final void onStart() {
        super.onStart();
        AnalyticsTracker analyticsTracker = this.analyticsTracker;
        if (analyticsTracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
            throw null;
        }
        // Recorded on every start, before the presenter's state is read.
        analyticsTracker.trackScreen("menu_page");
        MenuPresenter menuPresenter = (MenuPresenter) getPresenter();
        boolean notificationsOn = menuPresenter.notificationsEnabled.execute();
        // The cast requires the presenter's view to be a MenuActivity.
        MenuActivity view = (MenuActivity) menuPresenter.view;
        // Update the switch without triggering its listener
        ActivityMenuBinding binding = view.getUi();
        // Removing the listener first keeps setChecked from reporting the stored value as a user
        // change; the next lines restore the listener.
        binding.notificationSwitch.setOnCheckedChangeListener(null);
        binding.notificationSwitch.setChecked(notificationsOn);
        view.getUi().notificationSwitch.setOnCheckedChangeListener(new LocationToggleListener(view));
        LocationPermissionChecker permissionChecker = menuPresenter.permissionChecker;
        boolean permissionGranted = permissionChecker.hasPermission();
        LocationConsent locationConsent = menuPresenter.consent;
        // Example: a granted permission with consent shows the active text, color and icon and
        // hides the warning. A granted permission without consent calls showLocationOff(TRUE) and
        // shows the warning. No permission calls showLocationOff(FALSE), and the warning stays
        // hidden.
        if (permissionGranted && locationConsent.isGiven()) {
            ActivityMenuBinding activeBinding = view.getUi();
            view.setWarningVisible(false);
            activeBinding.nameText.setText(view.getString(R.string.menu_location_active));
            int color = view.getColor(R.color.colorActive);
            activeBinding.nameText.setTextColor(color);
            Drawable drawable = AppCompatResources.getDrawable(view, R.drawable.ic_location_active);
            activeBinding.avatarImage.setImageDrawable(drawable);
        } else if (permissionChecker.hasPermission() && !locationConsent.isGiven()) {
            view.showLocationOff(Boolean.TRUE);
        } else {
            view.showLocationOff(Boolean.FALSE);
        }
    }
}
