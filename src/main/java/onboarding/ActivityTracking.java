package onboarding;

import android.content.Context;
import android.content.Intent;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

/** Starts the measurement service once the research permissions are settled. */
public final class ActivityTracking {
    public final Context context;

    public ActivityTracking(Context context) {
        this.context = context;
    }

    public final void start() {
        context.startService(new Intent(context, MeasurementService.class));
    }
}
