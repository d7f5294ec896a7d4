// Stand-in for the app's base Application (dagger.android.DaggerApplication, whose onCreate injects
// the application through applicationInjector()). WorkManager is initialised here with the
// configuration the application gives, since no manifest initializer runs for this build.
package base;

import dagger.android.DaggerApplication;

public abstract class BaseApplication extends DaggerApplication {
    public abstract di.WorkConfiguration getWorkManagerConfiguration();

    @Override
    public void onCreate() {
        super.onCreate();
        impl.WorkManagerImpl.initialize(this, getWorkManagerConfiguration());
    }
}
