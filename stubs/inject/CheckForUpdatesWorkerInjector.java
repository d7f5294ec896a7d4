// Stand-in for dagger.android.AndroidInjector under a made-up name, for the update worker.
package inject;

public interface CheckForUpdatesWorkerInjector<T> extends dagger.android.AndroidInjector<T> {
}
