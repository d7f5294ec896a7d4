package account;

import android.content.SharedPreferences;

/** The account data kept in the default shared preferences, such as the last sent advertising id. */
public final class AccountPreferences {
    public static final String AAID = "nl.welmerix.nipobase.data.account.aaid";

    public final SharedPreferences sharedPreferences;

    public AccountPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
