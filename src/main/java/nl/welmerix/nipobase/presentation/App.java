/*
 * Application that supplies the dependency graph and the WorkManager configuration, and on
 * creation schedules an hourly update check and registers a startup initializer. onCreate finds
 * the WorkManager instance, posts a cancel-all task to its executor, builds a periodic request for
 * CheckForUpdatesWorker and enqueues it. It then uses two atomic flags so that only the first
 * onCreate installs an AppStartupInitializer into StartupHolder. That step throws if the holder is
 * already initialized or already holds a different initializer.
 */
package nl.welmerix.nipobase.presentation;

import di.WorkConfiguration;
import app.ranges.RangesKt;

import kotlin.jvm.internal.Intrinsics;

import work.PeriodicWorkRequest;
import work.WorkRequest;

import model.WorkSpec;

import impl.WorkManagerImpl;


import base.BaseApplication;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.utils.CancelWorkRunnable;

import app.inject.ApplicationComponent;

import dagger.android.AndroidInjector;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import nl.welmerix.nipobase.data.CheckForUpdatesWorker;

import startup.StartupHolder;

import init.AppStartupInitializer;
import init.InitFlag;

import factory.ConfigurationPart;

import factory.TaskExecutorFactory;

public final class App extends BaseApplication {

    public AndroidInjector<CheckForUpdatesWorker> checkForUpdatesWorkerInjector;

    /** The object graph; injecting the application sets its activity and worker injectors. */
    @Override
    protected final AndroidInjector<App> applicationInjector() {
        // Each call builds a new component bound to this application.
        return new ApplicationComponent(this);
    }

    @Override
    public final void attachBaseContext(Context base) {
      super.attachBaseContext(base);
    }

    @Override
    public final WorkConfiguration getWorkManagerConfiguration() {
        // A new configuration object is built on every call from a fresh ConfigurationPart and
        // TaskExecutorFactory, with this application as context.
        return new WorkConfiguration(new ConfigurationPart(),
            new TaskExecutorFactory(),
            this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Schedule the hourly update check with WorkManager
        WorkManagerImpl workManager = null;
        // The lock keeps the read of the shared instance consistent; when no instance is set, the
        // default instance is used instead.
        synchronized (WorkManagerImpl.lock) {
          workManager = WorkManagerImpl.instance;

          if (workManager == null) {
            workManager = WorkManagerImpl.defaultInstance;
          }
        }

        // Neither an explicit nor a default instance exists, so no work can be scheduled.
        if (workManager == null) {
          throw new IllegalStateException("WorkManager is not initialized properly.  The most "
              + "likely cause is that you disabled WorkManagerInitializer in your manifest but "
              + "forgot to call WorkManager#initialize in your Application#onCreate or a "
              + "ContentProvider.");

        } else {

          // Cancelling every request of this WorkManager before enqueuing means each launch leaves
          // one periodic update request rather than adding another. The cancel runs asynchronously
          // on the WorkManager task executor.
          CancelWorkRunnable cancelAllWork = CancelWorkRunnable.forAll(workManager.workManager);
          workManager.taskExecutor.execute(cancelAllWork);

          TimeUnit repeatIntervalTimeUnit = TimeUnit.HOURS;
          Intrinsics.checkNotNullParameter(repeatIntervalTimeUnit, "repeatIntervalTimeUnit");
          WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(CheckForUpdatesWorker.class);

          long repeatInterval = 1L;
          WorkSpec workSpec = builder.workSpec;
          // One hour gives 3,600,000 ms.
          long millis = repeatIntervalTimeUnit.toMillis(repeatInterval);
          workSpec.getClass();
          long l2 = 900000L;
          String TAG = WorkSpec.TAG;
          // 900,000 ms is the 15-minute minimum interval for periodic work. With 3,600,000 ms no
          // warning is logged and the value is kept.
          if (millis < 900000L) {
            Logger logger = Logger.get();
            String msg = "Interval duration lesser than minimum allowed value; Changed to " + 900000L;
            logger.warning(TAG, msg);
          }
          // l4 and millis are both raised to at least the minimum. For one hour both stay at
          // 3,600,000.
          long l4 = millis < l2 ? l2 : millis;
          if (!(millis >= l2)) {
            millis = l2;
          }
          if (l4 < l2) {
            Logger logger = Logger.get();
            String msg = "Interval duration lesser than minimum allowed value; Changed to " + 900000L;
            logger.warning(TAG, msg);
          }
          if (!(l4 >= l2)) {
            l4 = l2;
          }
          workSpec.intervalDuration = l4;
          // The flex starts equal to the interval, because it is taken from the same millis value.
          long l3 = millis;
          long l1 = 300000L;
          // 300,000 ms is the 5-minute minimum flex. The flex must also not exceed the interval,
          // which the next check warns about.
          if (l3 < l1) {
            Logger logger = Logger.get();
            String msg = "Flex duration lesser than minimum allowed value; Changed to " + 300000L;
            logger.warning(TAG, msg);
          }
          if (l3 > workSpec.intervalDuration) {
            Logger logger = Logger.get();
            String msg = "Flex duration greater than interval duration; Changed to " + l4;
            logger.warning(TAG, msg);
          }

          // coerceIn(3,600,000, 300,000, 3,600,000) returns 3,600,000, so the flex window covers
          // the whole hour.
          long l5 = RangesKt.coerceIn(millis, l1, workSpec.intervalDuration);
          workSpec.flexDuration = l5;
          // The fully qualified worker class name is added as a tag on the request.
          builder.tags.add("nl.welmerix.nipobase.data.CheckForUpdatesWorker");
          WorkRequest workRequest = builder.build();
          workManager.enqueue(Collections.singletonList(workRequest));

          // Register the startup initializer only once
          boolean alreadyInitialized = InitFlag.initialized.getAndSet(true);
          // getAndSet(true) returns the previous value, so only the first caller sees false and
          // reaches this block.
          if (!alreadyInitialized) {
            AppStartupInitializer startupInitializer = new AppStartupInitializer(this);
            // Registering after StartupHolder has already been marked initialized is rejected.
            if (StartupHolder.initialized.get()) {
              throw new IllegalStateException("Already initialized");
            }
            AtomicReference<StartupHolder> initializerReference = StartupHolder.initializer;
            do {
              // The initializer is installed only if the slot is still null. On success onCreate
              // ends here, since nothing follows this block.
              if (initializerReference.compareAndSet(null, startupInitializer)) {
                return;
              }
            } while (initializerReference.get() == null);
            // The slot is non-null, so another initializer got there first.
            throw new IllegalStateException("Initializer was already set, possibly with a default during initialization");
          }

        }
    }

}
