// Stand-in for androidx.work.Configuration under a made-up name. The decompiled call passes two
// objects whose roles were lost and the application; the configuration is WorkManager's default,
// with the application's package as the default process in which WorkManager schedules work.
package di;

import android.content.Context;
import androidx.work.Configuration;

public final class WorkConfiguration {
    public final Object first;
    public final Object second;
    public final Configuration configuration;

    public WorkConfiguration(Object first, Object second, Context context) {
        this.first = first;
        this.second = second;
        this.configuration = new Configuration.Builder().setDefaultProcessName(context.getPackageName()).build();
    }
}
