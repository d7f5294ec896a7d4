/*
 * Stores the current Session as a JSON string under one preferences key, using Gson in both
 * directions. load returns null when nothing is stored, and SessionRepository treats that as
 * logged out. Each load deserializes a new Session object, so any change to it takes effect only
 * after save is called.
 */
package app.session;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import model.Session;
import storage.SessionStore;

public final class SharedPrefsSessionStorage implements SessionStore {
    public final Gson gson;
    public final SharedPreferences preferences;

    public SharedPrefsSessionStorage(Gson gson, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.gson = gson;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void save(Session session) {
        // Each save replaces the whole stored JSON, so only one session is kept at a time.
        preferences.edit().putString("nl.welmerix.nipobase.data.account.session", this.gson.toJson(session)).apply();
    }

    @Override
    public final Session load() {
        String string = this.preferences.getString("nl.welmerix.nipobase.data.account.session", null);
        if (string != null) {
            return (Session) this.gson.fromJson(string, Session.class);
        }
        return null;
    }
}
