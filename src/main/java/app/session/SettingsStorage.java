/*
 * Keeps the notifications setting as a single boolean in SharedPreferences. Reading returns true
 * until a value has been stored. apply() updates the in-memory preferences at once and writes to
 * disk in the background.
 */
package app.session;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import storage.SettingsStore;

public final class SettingsStorage implements SettingsStore {
    public final SharedPreferences preferences;

    public SettingsStorage(SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
    }

    @Override
    public final void setNotificationsEnabled(boolean z) {
        this.preferences.edit().putBoolean("nl.welmerix.nipobase.data.account.notificationsEnabled", z).apply();
    }

    @Override
    public final boolean isNotificationsEnabled() {
        return this.preferences.getBoolean("nl.welmerix.nipobase.data.account.notificationsEnabled", true);
    }
}
