package aaid;

import account.AccountPreferences;
import io.reactivex.functions.Action;

/** Remembers the advertising id once the server has taken it, so it is not sent again. */
public final class StoreAaidAction implements Action {
    public final AaidSync sync;
    public final String aaid;

    public StoreAaidAction(AaidSync sync, String aaid) {
        this.sync = sync;
        this.aaid = aaid;
    }

    @Override
    public final void run() {
        ((AccountPreferences) sync.preferences).sharedPreferences.edit().putString(AccountPreferences.AAID, aaid).apply();
    }
}
