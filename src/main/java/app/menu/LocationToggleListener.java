/*
 * Persists a switch's checked state as the notifications-enabled setting. On each change it
 * reaches the menu's presenter, which must be a MenuPresenter. It then writes isChecked through
 * the SessionRepository held in the o field of the presenter's sessionHolder, and nothing in the
 * view is updated here.
 */
package app.menu;

import android.widget.CompoundButton;

import app.session.SessionRepository;

import functiontypes.ValueSupplier;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.menu.MenuActivity;

public final class LocationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MenuActivity activity;

    public LocationToggleListener(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ValueSupplier<Object>[] properties = MenuActivity.delegatedProperties;
        MenuActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ((SessionRepository) ((MenuPresenter) this$0.getPresenter()).sessionHolder.o).settingsStorage.setNotificationsEnabled(isChecked);
    }
}
