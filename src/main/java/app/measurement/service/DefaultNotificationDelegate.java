/*
 * Supplies the measurement service with its notification text and its default parameter set. The
 * text methods read string resources from the service passed in, so each one needs a live service
 * to resolve its ids. The start and stop hooks only check their argument for null and do nothing
 * else. The activity lookup returns a fixed class name and reads nothing from the service.
 */
package app.measurement.service;

import java.util.Map;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Default implementation of {@link ServiceNotificationDelegate} for {@link MeasurementService}.
 */
public final class DefaultNotificationDelegate implements ServiceNotificationDelegate {

    @Override
    public final Map<String, String> getDefaultParameters() {
        // All seven parameters default to the string "false", not a Boolean, so code reading this
        // map has to compare strings.
        return MapsKt.mapOf(
                new Pair("load_trip_locations", "false"),
                new Pair("load_mobility_profiles", "false"),
                new Pair("load_incentives", "false"),
                new Pair("load_awards", "false"),
                new Pair("start_measuring_automatically", "false"),
                new Pair("no_notification", "false"),
                new Pair("permanent_notification", "false")
        );
    }

    @Override
    public final CharSequence getTitle(MeasurementService service) {
        Intrinsics.checkNotNullParameter(service, "service");
        // getText returns possibly styled text, which is kept as a CharSequence here, unlike the
        // channel name.
        CharSequence service_title = service.getText(2131820725);
        Intrinsics.checkNotNullExpressionValue(service_title, "getText(...)");
        return service_title;
    }

    @Override
    public final String getChannelName(MeasurementService service) {
        Intrinsics.checkNotNullParameter(service, "service");
        // toString drops any styling because the channel name has to be a plain String.
        return service.getText(2131820722).toString();
    }

    @Override
    public final CharSequence getTickerText(MeasurementService service) {
        Intrinsics.checkNotNullParameter(service, "service");
        CharSequence service_ticker = service.getText(2131820724);
        Intrinsics.checkNotNullExpressionValue(service_ticker, "getText(...)");
        return service_ticker;
    }

    @Override
    public final CharSequence getContentText(MeasurementService service) {
        Intrinsics.checkNotNullParameter(service, "service");
        CharSequence service_ticker = service.getText(2131820723);
        Intrinsics.checkNotNullExpressionValue(service_ticker, "getText(...)");
        return service_ticker;
    }

    @Override
    public final void onServiceStopped(MeasurementService MeasurementService) {
        Intrinsics.checkNotNullParameter(MeasurementService, "arg0");
    }

    @Override
    public final void onServiceStarted(MeasurementService MeasurementService) {
        Intrinsics.checkNotNullParameter(MeasurementService, "service");
    }

    @Override
    public final String getMainActivityClassName(MeasurementService service) {
        Intrinsics.checkNotNullParameter(service, "service");
        // The name is a constant, so the result is the same whatever service is passed.
        return "nl.welmerix.nipobase.presentation.splash.SplashActivity";
    }
}
