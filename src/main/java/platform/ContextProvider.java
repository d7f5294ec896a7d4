package platform;

import android.content.Context;

/** Holds the application context for permission checks. */
public final class ContextProvider {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }
}
