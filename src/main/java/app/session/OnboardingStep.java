package app.session;

import android.util.Log;
import io.reactivex.functions.Consumer;

/** Kind 1: logs why the profile could not be fetched right after login. */
public final class OnboardingStep implements Consumer<Throwable> {
    public final int kind;

    public OnboardingStep(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Log.w("SessionRepository", "Fetching the profile after login failed", error);
    }
}
