// Stand-in for dagger.android.AndroidInjector under a made-up name: injectMembers(instance) sets
// the instance's fields; Factory.create(instance) makes the injector for one instance.
package injection;

import android.content.ContextWrapper;
import dagger.android.AndroidInjector;

public interface MembersInjector extends AndroidInjector<Object> {
    void injectMembers(ContextWrapper instance);

    @Override
    default void inject(Object instance) {
        injectMembers((ContextWrapper) instance);
    }

    interface Factory extends AndroidInjector.Factory<Object> {
        MembersInjector create(ContextWrapper instance);

        @Override
        default AndroidInjector<Object> create(Object instance) {
            return create((ContextWrapper) instance);
        }
    }
}
