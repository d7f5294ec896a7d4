// Stand-in for dagger.android.AndroidInjection under a made-up name; the class also holds RxJava's
// ObjectHelper.requireNonNull (requireNonNull(message, object)).
package injection;

import android.app.Activity;
import dagger.android.AndroidInjection;
import io.reactivex.internal.functions.ObjectHelper;

public class Injection {
    protected Injection() {
    }

    public static void inject(Activity activity) {
        AndroidInjection.inject(activity);
    }

    public static <T> T requireNonNull(String message, T object) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
