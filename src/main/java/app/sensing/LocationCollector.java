/*
 * Turns a stream of location fixes into stored location rows and a sequence of static and enroute
 * trips, and switches the sensors between a low-power static setup and a denser enroute setup.
 * onSensorData adjusts each sample's time and passes it to processLocationUpdate. That method
 * classifies the fix against lastLocation by overlap, accuracy, speed outliers and max-interval
 * rules, then stores or skips it, and calls checkEnrouteEnd and transitionFromStatic to close or
 * open trips. loadSettings parses preference strings into the thresholds these steps read. start,
 * stop, watchdog and refreshSettings drive the lifecycle, and corridor matching can lower sensing
 * while fixes follow a corridor that CorridorFetchTask fetched in the background.
 */
package app.sensing;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.comms.CommsManager;
import app.comms.HttpResponseException;
import app.comms.NoCredentialsException;
import androidx.core.content.ContextCompat;
import app.events.EventBus;
import app.logging.TripLogger;
import app.model.ActivityType;
import app.model.Objective;
import app.model.TripMode;
import model.NearbyPlace;
import app.handler.HandlerHolder;
import nl.lanbetec.movesmarter.measurement.MeasurementService;

public class LocationCollector extends MeasurementController implements SensorListener {

    /**
     * start() uses this mode when tracking automatically; a manual measurement ignores it and
     * begins in enroute sensing.
     */
    public static final TripMode initialTripMode = TripMode.STATIC;

    /** Wakelock held by LocationCollector */
    public static volatile PowerManager.WakeLock localWakeLock = null;

    /**
     * True while the static sensor setup is active. start, checkEnrouteEnd and
     * transitionFromStatic set it, and setLocationSensing, setGpsSensing and the GPS-intermitting
     * runnable read it to choose what to request.
     */
    public boolean staticMode;
    /**
     * Set by setLocationSensing when the location sensor initialises and is enabled in settings;
     * setGpsSensing then stops that sensor and the network sensor instead of the motion sensor.
     */
    public boolean usingLocationSensor;
    /**
     * Records that the fallback enroute path started sensorHub.motionSensor, so a later switch to
     * the location sensor or to low sensing knows to stop it.
     */
    public boolean gpsStarted;

    public long gpsDetectionTime;
    public long staticDetectionTime;
    public double personalPlaceRadius;
    public long shortStaticTime;
    public long personalPlaceStaticTime;
    public long shortStayTime;
    public boolean shortStaticNearCorridor;
    public long staticNetworkInterval;
    public long enrouteNetworkInterval;
    public boolean localWakelockRequested;
    public long localWakelockDuration;
    public long lastWakelockTime;
    public boolean staticNetworkOnly;
    public long maxLocationAccuracy;
    public boolean acceptInaccurateLocations;
    public long lastLocationTime;
    public int staleCheckCount;
    public int outOfOrderCount;
    public boolean useAccelerometer;
    public boolean useLocationSensor;
    public boolean useActivitySensor;
    public boolean useStaticActivitySensor;
    public WifiManager wifiManager;
    public LocationManager locationManager;
    /**
     * syncTime of the last fix that advanced lastLocation. Speeds, out-of-order rejection and the
     * end time that checkEnrouteEnd gives a finished trip are all based on it.
     */
    public long lastStoredTime;
    /**
     * Time from which the static timeout runs. processLocationUpdate computes sinceAccurate from
     * it and moves it on each movement. Personal places, foot detection and inaccurate fixes shift
     * it to make checkEnrouteEnd fire sooner or later.
     */
    public long enrouteStartTime;
    /**
     * Milliseconds without counted movement after which checkEnrouteEnd may end an enroute trip.
     * It is normally staticDetectionTime, and applyPersonalPlaceStatic shortens it near known
     * places.
     */
    public long staticTimeThreshold;
    public boolean forceEnroute;
    /**
     * Recent stored fixes used for scatter detection and isTooShortTrip. processLocationUpdate
     * caps the buffer at windowSize, and transitionFromStatic clears it.
     */
    public ScatterDetector locationHistory;
    public int gpsInterval;
    public boolean gpsIntermitting;
    public int maxSpeedLocations;
    public String modalityParams;

    public ArrayList corridors;
    /**
     * Fixes from the last five minutes that matchCorridor uses to decide whether the travel speed
     * justifies another corridor request.
     */
    public RecentLocations corridorWindow = new RecentLocations();
    public int corridorMinTripAge, corridorRequestInterval, corridorSpeedWindow;
    public double corridorMinDistance, corridorMinSpeed;
    public long lastCorridorRequestTime;
    public boolean onCorridor;
    public boolean lowSensingOnCorridor;
    public int gpsTurnOnDelay;
    public boolean detectFalseWakeups;
    /**
     * Holds up to ten fixes that woke a static trip without leading to travel. A later fix whose
     * position and accuracy match one of them does not end the static trip.
     */
    public ArrayList falseWakeupLocations;
    /**
     * The fix that last moved a static trip to enroute. checkEnrouteEnd moves it into
     * falseWakeupLocations if that trip turns out to cover no distance.
     */
    public GpsFix wakeupLocation;
    public long maxDeviceTimeDiff;

    /**
     * Set when a stored fix lies more than 200 from tripEndCandidate, or when there is none. While
     * a manual trip is enroute and static beyond the threshold, this flag makes checkEnrouteEnd
     * ask listeners whether the trip ended.
     */
    public boolean tripMaybeEnded;
    /**
     * Position at which a manual trip was last suspected to have ended. Fixes within 200 of it
     * clear tripMaybeEnded, so standing near the same spot does not keep re-arming the question.
     */
    public GpsFix tripEndCandidate;

    public long lastIntervalCheckTime;
    public String gpsOnlyMode;
    public String manualTripParams;
    public String filterParams;
    public double outlierFactor;
    public double filterAccuracyFactor;
    public long maxWarningDuration;
    public long maxManualTripDuration;

    /**
     * Reference fix for the next update's distance, speed and overlap tests. It is null between
     * start() and the first accepted fix, which processLocationUpdate uses to start a new trip.
     */
    public GpsFix lastLocation;
    /**
     * Most recent fix whose accuracy beat movingAccuracyThreshold; processLocationUpdate uses it
     * to recognise a brief run of inaccurate fixes following a good one.
     */
    public GpsFix lastAccurateLocation;
    /**
     * Last fix stored with the OVERLAP objective by storeOrSkipLocation. Later skipped fixes
     * measure distance from it rather than lastLocation until a fix advances lastLocation.
     */
    public GpsFix pendingOverlapLocation;

    /**
     * A skipped enroute fix kept in case the next stored fix comes at least 20 seconds later; it
     * is then written first so the gap is covered.
     */
    public GpsFix pendingLocation;

    /**
     * tripEndCheckTime as it was before tripMaybeEnded was last set, restored if the suspicion
     * clears. The manual inactivity limit in checkEnrouteEnd is also measured from it.
     */
    public long previousTripEndCheckTime;
    public long tripEndCheckTime;
    public long tripEndCandidateTime;
    public long manualEndInactivity;
    public int modalityStartDelay;
    public int footExtensionSeconds;
    public String corridorParams;
    public String personalPlaceParams;
    public String maxIntervalParams;

    public double goodAccuracyThreshold;
    public double movingAccuracyThreshold;

    public long wifiStaticTime;
    public long noWifiStaticTime;

    /**
     * Holds at most five recent fixes, none older than ten seconds. Its straight-line speed
     * decides which max-interval rules apply to otherwise skipped fixes.
     */
    public RecentLocations speedWindow = new RecentLocations();
    /**
     * Count of consecutive fixes rejected for speed above 60. Once it reaches maxSpeedLocations,
     * the next fast fix is accepted, so a real jump is not rejected forever.
     */
    public int outlierCount;

    /* Last-three-locations buffer: pairs of (rowId, location) */
    public ArrayList lastThreeLocations = new ArrayList();
    /**
     * Fixes of the current trip that survived outlier removal. updateTripDistance turns them into
     * trip.distance and trims old ones into accumulatedDistance, and setTripMode clears both.
     */
    public ArrayList filteredLocations = new ArrayList();
    public double accumulatedDistance;

    /**
     * MaxIntervalRule entries parsed from the maxLocationIntervals setting; an empty list leaves
     * the interval check in processLocationUpdate without effect.
     */
    public ArrayList maxLocationIntervals = new ArrayList();

    public MessageHandler activityListener;
    /**
     * True between start() and stop(); stop only writes a final endpoint and closes the trip while
     * it is set.
     */
    public boolean running;

    public LocationCollector() {
        locationHistory = new ScatterDetector();
        falseWakeupLocations = new ArrayList();
    }

    /**
     * Sums the distances between consecutive fixes, for example A-B plus B-C for three fixes;
     * fewer than two fixes give 0.
     */
    public static double pathLength(List locations) {
        int size = locations.size();
        double distance = 0.0d;
        if (size < 2) {
            return 0.0d;
        }
        Iterator it = locations.iterator();
        GpsFix last = (GpsFix) it.next();
        while (it.hasNext()) {
            GpsFix current = (GpsFix) it.next();
            distance += last.distanceTo(current);
            last = current;
        }
        return distance;
    }

    /**
     * Projects the fix onto the segment between corridor points pointIndex and pointIndex+1,
     * treating latitude and longitude as plane coordinates. u below 0 snaps to the start and u
     * above 1 keeps the end. For start lon 0, end lon 0.001 at equal latitude and a fix at lon
     * 0.0005, u is 0.5, giving the midpoint. The caller must keep pointIndex+1 inside
     * corridor.locations.
     */
    public static String matchCorridorPoint(Corridor corridor, int pointIndex, GpsFix location) {
        LocationPoint start = (LocationPoint) corridor.locations.get(pointIndex);
        LocationPoint end = (LocationPoint) corridor.locations.get(pointIndex + 1);
        double latitude = location.latitude;
        double startLatitude = start.latitude;
        double endLatitude = end.latitude;
        double longitude = location.longitude;
        double startLongitude = start.longitude;
        double deltaLatitude = endLatitude - startLatitude;
        double endLongitude = end.longitude;
        double deltaLongitude = endLongitude - startLongitude;
        double dot = (longitude - startLongitude) * deltaLongitude + (latitude - startLatitude) * deltaLatitude;
        double lengthSquared = deltaLongitude * deltaLongitude + deltaLatitude * deltaLatitude;
        double match;

        // Project the location onto the corridor segment; a near-zero segment length can't be matched
        if (lengthSquared < 1e-17) {
            match = 1000.0; // arbitrary high number
        } else {
            double u = dot / lengthSquared;
            // A zero-length segment cannot reach here because of the lengthSquared check, but the
            // equality test also sends it to the start point.
            if (!(u < 0.0) && (startLatitude != endLatitude || startLongitude != endLongitude)) {
                // u > 1 keeps the end point of the segment
                if (!(u > 1.0)) {
                    endLongitude = u * deltaLongitude + startLongitude;
                    endLatitude = deltaLatitude * u + startLatitude;
                }
            } else {
                endLongitude = startLongitude;
                endLatitude = startLatitude;
            }
            float[] results = new float[1];
            // Location.distanceBetween gives the great-circle distance in metres from the fix to
            // the projected point.
            Location.distanceBetween(latitude, longitude, endLatitude, endLongitude, results);
            match = results[0];
        }

        // A segment matches within the fix's accuracy plus 300 m, for example below 320 m at
        // accuracy 20. Each match adds its distance to matchPercentage, so a lower total means a
        // closer corridor, and matchCorridor prefers the lowest.
        if (match < location.getAccuracy() + 300.0F) {
            corridor.matchPercentage += match;
            return corridor.source + "#" + corridor.id;
        }
        return null;
    }

    /**
     * Pauses all sensing for gpsInterval seconds while enroute when the value passed in is below
     * 20. A delayed runnable then restores static or enroute sensing from staticMode, unless
     * something cleared gpsIntermitting first. With gpsInterval 30 the pause lasts 30000 ms, and
     * gpsInterval 0 disables it.
     */
    public final void maybeIntermitGps(float speed) {
        synchronized (this) {
            if (gpsInterval > 0 && !gpsIntermitting && trip.mode == TripMode.ENROUTE && speed < 20.0f) {
                DebugLog.info("LocationCollector", "Intermitting GPS");
                gpsIntermitting = true;
                setGpsSensing(false);
                setLocationSensing(false);
                long interval = gpsInterval;
                ((Handler) handlerHolder.handler).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The runnable runs later on the handler thread, so it locks the collector
                        // like the method that posted it.
                        synchronized (LocationCollector.this) {
                            if (gpsIntermitting) {
                                gpsIntermitting = false;
                                DebugLog.info("LocationCollector", "Ending GPS intermitting");
                                setGpsSensing(staticMode);
                                setLocationSensing(!staticMode);
                            }
                        }
                    }
                }, interval * 1000L);
            }
        }
    }

    /**
     * Called for every fix with the milliseconds since enrouteStartTime. An enroute trip older
     * than 900000 ms (15 minutes) that has exceeded staticTimeThreshold is ended, or is relabelled
     * static if it barely moved, and sensing drops to static. Manual trips are not ended here.
     * Instead listeners are asked to confirm or are disconnected after the inactivity limit.
     */
    public final void checkEnrouteEnd(long sinceAccurate) {
        if (trip.mode == TripMode.ENROUTE && sinceAccurate > staticTimeThreshold) {
            final long now = System.currentTimeMillis();
            TripState state = trip;
            // enroute -> current trip must be at least TRIP_MIN_DURATION
            if (now - state.startTime > 900000L) {
                if (manual) {
                    if (tripMaybeEnded) {
                        // A manual trip with a recent candidate (under 15 minutes old) or one
                        // still within 1000 of lastLocation is not asked about again, which avoids
                        // repeated prompts at the same stop.
                        if (tripEndCandidate != null && (System.currentTimeMillis() - tripEndCandidateTime < 900000L || tripEndCandidate.distanceTo(lastLocation) < 1000.0)) {
                            return;
                        }
                        DebugLog.info("LocationCollector", "Notification that trip may have ended");
                        // Listeners get setEnabled(false) as the trip-may-have-ended notice;
                        // clearing tripMaybeEnded and recording the candidate keeps it from firing
                        // again until a later fix re-arms it.
                        for (LocationCallbacks lcb : (ArrayList<LocationCallbacks>) getListeners()) {
                            lcb.setEnabled(false);
                        }
                        tripMaybeEnded = false;
                        tripEndCandidate = lastLocation;
                        tripEndCandidateTime = System.currentTimeMillis();
                        tripEndCheckTime = System.currentTimeMillis();
                        return;
                    }
                    // The inactivity time counts from previousTripEndCheckTime and adds
                    // staticTimeThreshold, because the trip was already static that long before
                    // this check could run.
                    if (manualEndInactivity > 0L && System.currentTimeMillis() - previousTripEndCheckTime + staticTimeThreshold >= manualEndInactivity) {
                        DebugLog.info("LocationCollector", "Notification that manual trip is inactive for longer than manualEndTripAfterInactivity, this will stop measuring");
                        for (LocationCallbacks lcb : (ArrayList<LocationCallbacks>) getListeners()) {
                            lcb.onDisconnect();
                        }
                    }
                    return;
                }
                // When tracking automatically, try to determine whether any end of trip has taken place
                if (state.getDistance() > 200.0 && !isTooShortTrip(locationHistory.buffer)) {
                    DebugLog.info("LocationCollector", "Marking enroute trip started at " + TimeFormat.formatTimestamp(trip.startTime) + " as completed at " + TimeFormat.formatTimestamp(lastStoredTime) + " since there has been no movement for TRIP_MIN_STATIC_TIME seconds");
                    endTrip(trip, lastStoredTime, manual);
                    DebugLog.info("LocationCollector", "Starting new static trip at " + TimeFormat.formatTimestamp(lastStoredTime));
                    setTripMode(lastStoredTime, TripMode.STATIC);
                } else {
                    DebugLog.info("LocationCollector", "Marking enroute trip started at " + TimeFormat.formatTimestamp(trip.startTime) + " as static since user did not travel");
                    // Otherwise the current trip is relabelled static and saved from its start to
                    // enrouteStartTime with distance 0, and its wake-up fix is remembered so an
                    // identical fix cannot end the next static trip.
                    setMode(TripMode.STATIC);
                    if (recordTrips) {
                        saveTrip(trip.startTime, enrouteStartTime, 0.0, manual);
                        trip.completed = true;
                    }
                    if (detectFalseWakeups) {
                        GpsFix wakeup = wakeupLocation;
                        if (wakeup != null) {
                            falseWakeupLocations.add(wakeup);
                            // Keeps falseWakeupLocations to the ten most recent entries by
                            // dropping the oldest.
                            if (falseWakeupLocations.size() > 10) {
                                falseWakeupLocations.remove(0);
                            }
                            wakeupLocation = null;
                        }
                    }
                }
                // Sensing is switched under the collector lock, and loadSettings runs between
                // stopping and restarting so the static setup uses current intervals.
                synchronized (this) {
                    DebugLog.info("LocationCollector", "Switching from enroute to static sensing...");
                    sensorHub.wifiSensor.stop();
                    setGpsSensing(true);
                    loadSettings();
                    staticMode = true;
                    gpsIntermitting = false;
                    setLocationSensing(false);
                }
                // Corridor state is reset so the next enroute trip requests corridors afresh
                // through the regular-trip path in matchCorridor.
                lastCorridorRequestTime = 0L;
                corridors = null;
                corridorWindow.locations.clear();
                return;
            }
        }
        // static mode
        if (recordTrips && trip.mode == TripMode.STATIC && sinceAccurate > staticTimeThreshold) {
            DebugLog.info("LocationCollector", "Storing first static trip");
            long start = trip.startTime;
            saveTrip(start, Math.max(enrouteStartTime, 1001L + start), 0.0, manual);
            trip.completed = true;
        }
    }

    /**
     * Appends the stored fix and checks the last three for a middle outlier. The middle fix is
     * removed when its accuracy exceeds the mean of its neighbours' accuracies times
     * outlierFactor, and the direct first-to-third distance times filterAccuracyFactor is shorter
     * than the detour through it. Example: accuracies 10, 50, 10 with outlierFactor 2 give a limit
     * of 20, and a first-to-third distance of 100 times 2 is 200, less than a 150 + 150 detour, so
     * the middle fix is deleted.
     */
    public final void addLocationFilteringOutliers(long rowId, GpsFix location) {
        filteredLocations.add(location);
        // At the shown call sites the TimedLocation timestamp holds the stored row id, which
        // deleteLocation below receives.
        lastThreeLocations.add(new TimedLocation(rowId, location));
        if (lastThreeLocations.size() > 3) {
            lastThreeLocations.remove(0);
        }
        if (lastThreeLocations.size() == 3) {
            // skip outliers
            GpsFix first = ((TimedLocation) lastThreeLocations.get(0)).location;
            GpsFix second = ((TimedLocation) lastThreeLocations.get(1)).location;
            GpsFix third = ((TimedLocation) lastThreeLocations.get(2)).location;
            double secondAccuracy = second.getAccuracy();
            float firstAccuracy = first.getAccuracy();
            if (secondAccuracy > (third.getAccuracy() + firstAccuracy) / 2.0 * outlierFactor) {
                double shortestRoute = third.distanceTo(first) * filterAccuracyFactor;
                if (shortestRoute < second.distanceTo(third) + first.distanceTo(second)) {
                    DebugLog.info("LocationCollector", "Removing location update " + MeasurementUtils.formatLocation(second) + "; reason: outlier");
                    // The outlier is removed everywhere it is held (the store, the three-fix
                    // window, the scatter buffer and the filtered list) before the distance is
                    // recomputed.
                    locationStore.deleteLocation(((TimedLocation) lastThreeLocations.get(1)).timestamp);
                    lastThreeLocations.remove(1);
                    locationHistory.buffer.remove(second);
                    filteredLocations.remove(second);
                    updateTripDistance();
                    double between = third.distanceTo(first);
                    float firstMax = Math.max(first.getAccuracy(), 10.0f);
                    // If first and third then overlap within their accuracies (each at least 10)
                    // plus 10, the third fix shows no movement either. It is removed too, and the
                    // movement clock goes back to the first fix, so the outlier cannot keep the
                    // trip enroute.
                    if (between < Math.max(third.getAccuracy(), 10.0f) + firstMax + 10.0f) {
                        // After the earlier removal, index 1 now holds the third fix.
                        locationStore.deleteLocation(((TimedLocation) lastThreeLocations.get(1)).timestamp);
                        lastThreeLocations.remove(1);
                        locationHistory.buffer.remove(third);
                        filteredLocations.remove(third);
                        lastStoredTime = enrouteStartTime = first.timestamp;
                        DebugLog.info("LocationCollector", "Resetting static time to " + new Date(enrouteStartTime));
                        updateTripDistance();
                    }
                }
            }
        }
    }

    /**
     * Handles a fix that processLocationUpdate chose not to keep as movement. A true first flag
     * stores it with the CORRUPT objective. An accurate fix far enough from the previous overlap
     * anchor is stored with OVERLAP and becomes the new anchor, and any other fix is only logged.
     * info is non-null only when debug logging built it, so the log lines appear only then.
     */
    public final void storeOrSkipLocation(long syncTime, GpsFix location, boolean goodAccuracy, long sinceAccurate, boolean overlapping, boolean accurate, double distance, double speed, String description, String info) {
        if (goodAccuracy) {
            if (info != null) {
                DebugLog.info("LocationCollector", "NOT storing location update " + MeasurementUtils.formatLocation(location) + "; reason: " + description + "; trip distance: " + trip.getDistance() + "; trip type: " + trip.mode.toString() + " " + info + ", " + overlapping + " as corrupt");
            }
            storeLocation(syncTime, Objective.CORRUPT, location, distance, sinceAccurate, speed, trip.getDistance(), syncTime - trip.startTime, null, false);
            return;
        }
        boolean locationOverlaps;
        if (accurate) {
            GpsFix prevLoc = pendingOverlapLocation != null ? pendingOverlapLocation : lastLocation;
            // Distance is measured from the pending overlap anchor when there is one, so a chain
            // of skipped fixes is compared with the last one written rather than with
            // lastLocation.
            distance = prevLoc.distanceTo(location);
            double overlapThreshold = pendingOverlapLocation == null ? lastLocation.getAccuracy() : pendingOverlapLocation.getAccuracy();
            // The limit uses half of each accuracy, each at least 10, plus 10: accuracies 40 and
            // 30 give 20 + 15 + 10 = 45, so a fix 50 away is stored as OVERLAP and one 40 away is
            // not.
            if (!(distance < Math.max(overlapThreshold / 2.0, 10.0) + Math.max(location.getAccuracy() / 2.0f, 10.0f) + 10.0)) {
                pendingOverlapLocation = location;
                locationOverlaps = true;
            } else {
                locationOverlaps = false;
            }
        } else {
            locationOverlaps = false;
        }
        if (locationOverlaps) {
            if (info != null) {
                DebugLog.info("LocationCollector", "NOT storing location update " + MeasurementUtils.formatLocation(location) + "; reason: " + description + "; trip distance: " + trip.getDistance() + "; trip type: " + trip.mode.toString() + " " + info + ", " + overlapping + " as overlap");
            }
            storeLocation(syncTime, Objective.OVERLAP, location, distance, sinceAccurate, speed, trip.getDistance(), syncTime - trip.startTime, null, false);
            return;
        }
        if (info != null) {
            DebugLog.info("LocationCollector", "NOT storing location update " + MeasurementUtils.formatLocation(location) + "; reason: " + description + "; trip distance: " + trip.getDistance() + "; trip type: " + trip.mode.toString() + " " + info + ", " + overlapping);
        }
    }

    /**
     * Shortens the static time threshold when the given coordinates are near a personal place.
     */
    public final void applyPersonalPlaceStatic(double latitude, double longitude) {
        shortStaticNearCorridor = false;
        if (personalPlaceRadius <= 0.0 || (shortStaticTime <= 0 && shortStayTime <= 0)) {
            return;
        }

        Iterator it = locationStore.getPlacesNear(latitude, longitude).iterator();
        staticTimeThreshold = staticDetectionTime;
        while (it.hasNext()) {
            NearbyPlace p = (NearbyPlace) it.next();
            int kind = p.getKind();
            if (kind != 0) {
                float[] results = new float[1];
                GpsFix.distanceAndBearing(latitude, longitude, p.getLatitude(), p.getLongitude(), results);
                if (results[0] < personalPlaceRadius) {
                    if (p.getDuration() != null && p.getDuration() > 10800L) {
                        long longStayTime = shortStaticTime;
                        if (longStayTime > 0) {
                            if (this.onCorridor) {
                                longStayTime = personalPlaceStaticTime;
                            }
                            staticTimeThreshold = longStayTime;
                            shortStaticNearCorridor = true;
                            DebugLog.info("LocationCollector", "Short static time because am near " + p.getName() + ": " + staticTimeThreshold);
                        }
                        continue;
                    }
                    long stayTime = shortStayTime;
                    if (stayTime > 0) {
                        shortStaticNearCorridor = true;
                        if (this.onCorridor) {
                            stayTime = personalPlaceStaticTime;
                        }
                        staticTimeThreshold = stayTime;
                        DebugLog.info("LocationCollector", "Short static time (short stay) because am near " + p.getName() + ": " + staticTimeThreshold);
                    }
                }
            }
        }
    }

    /**
     * Synchronized entry point for every fix, including the watchdog's replays with store false.
     * Those replays only run the mock tracking, the manual limits and the end-of-trip checks.
     * Stored fixes are classified as corrupt, inaccurate, overlapping or moving; moving ones
     * advance lastLocation and the movement clock, and the others are skipped or written with an
     * objective.
     */
    public final synchronized void processLocationUpdate(long syncTime, GpsFix location, boolean store) {
        long value;

        boolean debugEnabled = TripLogger.isDebugEnabled();
        if (debugEnabled) {
            DebugLog.debug("LocationCollector", "Processing location update: " + MeasurementUtils.formatLocation(location) + " Static mode: " + staticMode, null);
        }
        // Sample listeners see every fix before any filtering, including mock, network-only and
        // out-of-order ones.
        for (SampleListener listener : (ArrayList<SampleListener>) getSampleListeners()) {
            listener.onSample(syncTime, location);
        }
        // The saw_mock_time preference remembers the last mock fix. The first one records a
        // MockedLocations=true event, and the stored time is refreshed at most every 1800000 ms
        // (30 minutes) to limit preference writes.
        if (location.isMockProvider()) {
            value = prefs.getLong("saw_mock_time", -1);
            if (value < 0) {
                try {
                    locationStore.insertSensingEvent(System.currentTimeMillis(), MeasurementUtils.getTimezoneOffset(), false, false, "MockedLocations", "Seen", "true");
                } catch (SQLiteException ex) {
                    DebugLog.logError("LocationCollector", "Error adding MockedLocations sensing event", ex);
                }
            }
            if (value < 0 || System.currentTimeMillis() - value > 1800 * 1000) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("saw_mock_time", System.currentTimeMillis());
                if (!editor.commit()) {
                    DebugLog.error("LocationCollector", "Failed to commit PREF_SAW_MOCK_TIME");
                }
            }
        } else {
            value = prefs.getLong("saw_mock_time", -1);
            // After 24 hours without a mock fix, a MockedLocations=false event is recorded and the
            // preference goes back to -1, so the next mock fix records true again.
            if (value > 0 && System.currentTimeMillis() - value > 60 * 60 * 24 * 1000) {
                try {
                    locationStore.insertSensingEvent(System.currentTimeMillis(), MeasurementUtils.getTimezoneOffset(), false, false, "MockedLocations", "Seen", "false");
                } catch (SQLiteException ex) {
                    DebugLog.logError("LocationCollector", "Error adding MockedLocations sensing event", ex);
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("saw_mock_time", -1);
                if (!editor.commit()) {
                    DebugLog.error("LocationCollector", "Failed to commit PREF_SAW_MOCK_TIME");
                }
            }
        }
        // Skip network locations when GPS-only measuring is enabled
        if (!staticMode && LocationManager.NETWORK_PROVIDER.equalsIgnoreCase(location.getProvider())
                && ("yes".equals(gpsOnlyMode) || (manual && "manual".equals(gpsOnlyMode)) || (!manual && "automatic".equals(gpsOnlyMode)))) {
            if (debugEnabled) {
                TripLogger.debug("NOT storing location update " + MeasurementUtils.formatLocation(location) + "; reason: network location with gps-only");
            }
        } else if (lastLocation == null) {
            // first entry after start
            lastLocation = location;
            lastAccurateLocation = location;
            lastStoredTime = syncTime;
            enrouteStartTime = syncTime;
            applyPersonalPlaceStatic(location.getLatitude(), location.getLongitude());
            forceEnroute = false;
            if (manual) {
                setTripMode(syncTime, TripMode.ENROUTE);
                long rowId = storeLocation(syncTime, (Objective) null, location, 0.0d, 0L, 0.0d, 0.0d, 0.0d, null, true);
                if (rowId >= 0) {
                    lastThreeLocations.add(new TimedLocation(rowId, location));
                    filteredLocations.add(location);
                }
                TripLogger.debug("Starting manual enroute trip at " + TimeFormat.formatTimestamp(syncTime) + " upon reception of first location " + MeasurementUtils.formatLocation(location));
            } else {
                setTripMode(syncTime, TripMode.STATIC);
                storeLocation(syncTime, (Objective) null, location, 0.0d, 0L, 0.0d, 0.0d, 0.0d, null, true);
                TripLogger.debug("Starting static trip at " + TimeFormat.formatTimestamp(syncTime) + " upon reception of first location " + MeasurementUtils.formatLocation(location));
            }
        } else {
            boolean scattered;
            // Scatter is only consulted outside static trips; in a static trip it is treated as
            // absent.
            if (trip.getMode() != TripMode.STATIC) {
                scattered = locationHistory.isScattered();
            } else {
                scattered = false;
            }
            long timeDiff = syncTime - lastStoredTime;
            long sinceAccurate = syncTime - enrouteStartTime;
            // Limits and trip-end checks run before the store flag is tested, so watchdog replays
            // still end or flag trips when no new fixes arrive.
            checkManualLimits(syncTime);
            checkEnrouteEnd(sinceAccurate);
            if (store) {
                // Up to six consecutive fixes older than lastStoredTime are dropped; the seventh
                // is processed anyway, so a clock jump back cannot block storage forever. Any
                // in-order fix resets the count.
                if (syncTime < lastStoredTime) {
                    int count = outOfOrderCount;
                    if (count <= 5) {
                        outOfOrderCount = count + 1;
                        DebugLog.warn("LocationCollector", "Discarding location update - it is older than the last stored location", null);
                        return;
                    }
                }
                outOfOrderCount = 0;
                double distance = lastLocation.distanceTo(location);
                float prevAccuracy = lastLocation.getAccuracy();
                float thisAccuracy = location.getAccuracy();
                double seconds = timeDiff / 1000.0d;
                // Speed subtracts both accuracies from the distance, so it is negative when the
                // fixes overlap. A distance of 500 with accuracies 20 and 30 over 10 s gives 45.
                double speed = (distance - prevAccuracy - thisAccuracy) / seconds;

                // When maxLocationAccuracy is set, clip the accuracy values to that level
                if (maxLocationAccuracy > 0) {
                    float maxAccuracy = maxLocationAccuracy;
                    if (prevAccuracy > maxAccuracy) {
                        prevAccuracy = maxAccuracy;
                    }
                    if (thisAccuracy > maxAccuracy) {
                        thisAccuracy = maxAccuracy;
                    }
                }

                maybeIntermitGps(thisAccuracy);

                boolean overlapping = distance < Math.max(lastLocation.getAccuracy(), 10.0f) + Math.max(location.getAccuracy(), 10.0f) + 10.0f;
                boolean accurate = distance < Math.max(prevAccuracy, 10.0f) + Math.max(thisAccuracy, 10.0f) + 10.0f;
                String distanceSpeedInfo = null;
                if (debugEnabled) {
                    distanceSpeedInfo = String.format(Locale.getDefault(), "Time since last measurement: %.1f; distance: %.1f; speed: %.1f", seconds, distance, speed) + ": " + overlapping + ", " + accurate;
                }
                // The reference for the intermittent test is lastAccurateLocation unless it is
                // missing or older than lastLocation.
                GpsFix candidate = lastAccurateLocation;
                if (candidate == null || candidate.getTimestamp() < lastLocation.getTimestamp()) {
                    candidate = lastLocation;
                }
                double windowSpeed = 0.0d;
                String description;
                boolean corrupt;
                boolean inaccurateWhileStatic;
                boolean modalityChange;
                boolean accurateOverlap;
                boolean nonOverlapping;
                decide:
                {
                    // A poor fix shortly after a good one is treated as a passing glitch and
                    // skipped. It must be worse than goodAccuracyThreshold, follow a fix within
                    // movingAccuracyThreshold, and come fewer than wifiStaticTime seconds (or
                    // noWifiStaticTime when Wi-Fi is off) after it. With the defaults 200, 50, 0
                    // and 2, this only applies without Wi-Fi, within 2 seconds.
                    if (goodAccuracyThreshold > 0.0d && location.getAccuracy() > goodAccuracyThreshold && candidate.getAccuracy() <= movingAccuracyThreshold) {
                        long gapSeconds = (location.getTimestamp() - candidate.getTimestamp()) / 1000L;
                        boolean wifiEnabled;
                        if (wifiManager == null) {
                            wifiEnabled = true;
                        } else {
                            wifiEnabled = wifiManager.isWifiEnabled();
                        }
                        if (wifiEnabled ? gapSeconds < wifiStaticTime : gapSeconds < noWifiStaticTime) {
                            description = "intermittent inaccurate";
                            nonOverlapping = false;
                            accurateOverlap = false;
                            corrupt = false;
                            inaccurateWhileStatic = false;
                            modalityChange = false;
                            break decide;
                        }
                    }
                    int count;
                    // Fixes implying more than 60 per second are stored as corrupt until
                    // outlierCount reaches maxSpeedLocations (default 10), after which such a fix
                    // is classified normally.
                    if (speed > 60.0d && (count = outlierCount) < maxSpeedLocations) {
                        outlierCount = count + 1;

                        // Edge case: if the first location is bad, and the second is good, the user gets a trip that starts way off target and ends on target.
                        // Here we try to detect this case so we can ignore the first location.
                        if (lastThreeLocations.size() == 1) {
                            GpsFix first = ((TimedLocation) lastThreeLocations.get(0)).getLocation();
                            if (first.getAccuracy() > outlierFactor * location.getAccuracy()) {
                                TripLogger.debug("Ignoring first location because speed, and first location is way more inaccurate");
                                locationStore.deleteLocation(((TimedLocation) lastThreeLocations.get(0)).getTimestamp());
                                long rowId = storeLocation(syncTime, (Objective) null, location, 0.0d, 0L, 0.0d, 0.0d, 0.0d, null, true);
                                if (rowId >= 0) {
                                    lastThreeLocations.set(0, new TimedLocation(rowId, location));
                                    filteredLocations.add(location);
                                } else {
                                    lastThreeLocations.remove(0);
                                }
                                locationHistory.buffer.remove(first);
                                filteredLocations.remove(first);
                                lastLocation = location;
                                pendingOverlapLocation = null;
                                return;
                            }
                        }
                        description = "speed";
                        nonOverlapping = false;
                        accurateOverlap = false;
                        inaccurateWhileStatic = false;
                        modalityChange = false;
                        corrupt = true;
                    } else {
                        if (location.getAccuracy() < movingAccuracyThreshold) {
                            lastAccurateLocation = location;
                        }
                        outlierCount = 0;
                        // Overlapping fixes do not count as movement. A more accurate one becomes
                        // accurateOverlap in a static trip, which stores it and refines
                        // lastLocation, while enroute it is kept as a moving point.
                        if (overlapping) {
                            if (location.getAccuracy() < lastLocation.getAccuracy()) {
                                if (trip.getMode() == TripMode.STATIC) {
                                    nonOverlapping = false;
                                    accurateOverlap = true;
                                } else {
                                    nonOverlapping = true;
                                    accurateOverlap = false;
                                }
                                description = "overlap / more accurate";
                                inaccurateWhileStatic = false;
                            } else {
                                description = "overlap / less accurate";
                                // A less accurate overlapping fix outside static, not accurate and
                                // not scattered, is either accepted as movement when
                                // acceptInaccurateLocations is set or is taken as movement in time
                                // only. In that case enrouteStartTime is reset unless forceEnroute
                                // is set or the gap reaches twice the threshold.
                                if (!accurate && !scattered && trip.getMode() != TripMode.STATIC) {
                                    if (acceptInaccurateLocations) {
                                        description = "no max overlap";
                                        nonOverlapping = true;
                                        inaccurateWhileStatic = false;
                                    } else {
                                        if (!forceEnroute && timeDiff < staticTimeThreshold * 2L) {
                                            enrouteStartTime = syncTime;
                                        }
                                        inaccurateWhileStatic = false;
                                        nonOverlapping = false;
                                    }
                                } else {
                                    inaccurateWhileStatic = false;
                                    nonOverlapping = false;
                                }
                                accurateOverlap = false;
                            }
                        } else {
                            // A non-overlapping fix with accuracy above 500 is too vague to prove
                            // travel. In a static trip it is flagged inaccurateWhileStatic, which
                            // stores it and can still wake the trip when it is not accurate.
                            if (!(location.getAccuracy() > 500.0f)) {
                                description = "no overlap";
                                nonOverlapping = true;
                                inaccurateWhileStatic = false;
                            } else {
                                description = "too inaccurate";
                                if (trip.getMode() == TripMode.STATIC) {
                                    inaccurateWhileStatic = true;
                                } else {
                                    if (!scattered && !forceEnroute && timeDiff < staticTimeThreshold * 2L) {
                                        enrouteStartTime = syncTime;
                                    }
                                    inaccurateWhileStatic = false;
                                }
                                if (acceptInaccurateLocations) {
                                    description = "no max overlap";
                                    nonOverlapping = true;
                                } else {
                                    nonOverlapping = false;
                                }
                            }
                            accurateOverlap = false;
                        }
                        // An armed modality change turns the next enroute fix below accuracy 200
                        // that would not otherwise be moving into a stored point. The arm is
                        // consumed, and modalityChange stops this fix from replacing lastLocation.
                        if (!nonOverlapping && modalityArmed && trip.getMode() == TripMode.ENROUTE && location.getAccuracy() < 200.0f) {
                            modalityArmed = false;
                            description = "modality change";
                            nonOverlapping = true;
                            corrupt = false;
                            modalityChange = true;
                        } else {
                            corrupt = false;
                            modalityChange = false;
                        }
                    }
                }
                // Only moving or reasonably accurate fixes feed speedWindow, so a burst of poor
                // fixes does not inflate the speed that selects max-interval rules.
                if (nonOverlapping || location.getAccuracy() < 200.0f) {
                    speedWindow.locations.add(new LocationSample(location.getTimestamp(), location));
                    speedWindow.trimWindow();
                }
                boolean measurementWritten = false;
                // Max-interval rules only apply to fixes that would otherwise be skipped while
                // enroute sensing is on, forcing a slow-moving trip to store a point now and then.
                if (!nonOverlapping && !inaccurateWhileStatic && !accurateOverlap && !staticMode) {
                    // windowSpeed is the straight-line distance between the first and last window
                    // samples divided by their time span in whole seconds; a span under one second
                    // leaves it at 0.
                    long duration = (speedWindow.latestTimestamp() - (speedWindow.locations.isEmpty() ? 0 : ((LocationSample) speedWindow.locations.get(0)).timestamp)) / 1000;
                    if (duration != 0) {
                        windowSpeed = speedWindow.windowDistance() / duration;
                    }
                    TripLogger.debug("Duration " + duration + ", distance " + speedWindow.windowDistance() + " so speed " + windowSpeed);
                    long timeDiff1 = syncTime - Math.max(lastIntervalCheckTime, lastStoredTime);
                    for (MaxIntervalRule rule : (ArrayList<MaxIntervalRule>) maxLocationIntervals) {
                        // The elapsed time since the later of the last interval store and the last
                        // stored fix is in milliseconds and is compared directly with the rule's
                        // interval. For a rule "2,60000", a window speed of 1.5 after 70000 ms
                        // stores the fix.
                        if (windowSpeed <= rule.maxSpeed && timeDiff1 >= rule.maxInterval) {
                            description = "maxInterval(" + windowSpeed + "<=" + rule.maxSpeed + "&&" + timeDiff + ">=" + rule.maxInterval;
                            lastIntervalCheckTime = syncTime;
                            measurementWritten = true;
                        }
                    }
                }
                if (!nonOverlapping && !inaccurateWhileStatic && !accurateOverlap && !measurementWritten) {
                    storeOrSkipLocation(syncTime, location, corrupt, sinceAccurate, inaccurateWhileStatic, accurate, distance, speed, description, distanceSpeedInfo);
                    // An enroute skipped fix that is not much worse than lastLocation (below twice
                    // its accuracy) is kept as pendingLocation for possible injection; otherwise
                    // any earlier one is dropped.
                    if (location.getAccuracy() < lastLocation.getAccuracy() * 2.0f && trip.getMode() != TripMode.STATIC) {
                        pendingLocation = location;
                    } else {
                        pendingLocation = null;
                    }
                    // After gpsTurnOnDelay minutes without counted movement on a corridor, low
                    // corridor sensing is cleared and sensing is restarted in its normal enroute
                    // form.
                    if (lowSensingOnCorridor && sinceAccurate >= gpsTurnOnDelay * 60000L) {
                        TripLogger.debug("Turning on GPS because not received location while in corridor");
                        lowSensingOnCorridor = false;
                        setGpsSensing(false);
                        setLocationSensing(false);
                    }
                } else {
                    // pendingLocation is consumed here whether or not it ends up injected, so it
                    // is written at most once.
                    GpsFix pending = pendingLocation;
                    pendingLocation = null;
                    String matchedCorridorId = null;
                    if (!accurateOverlap && !measurementWritten) {
                        GpsFix candidate1 = tripEndCandidate;
                        // A stored fix within 200 of the candidate clears a suspicion raised in
                        // the last 600000 ms (10 minutes) and restores the previous check time. A
                        // fix farther away, or with no candidate, raises a new suspicion.
                        if (candidate1 != null && !(candidate1.distanceTo(location) > 200.0)) {
                            if (tripMaybeEnded && System.currentTimeMillis() - tripEndCheckTime < 600000) {
                                candidate1 = tripEndCandidate;
                                if (candidate1 != null && candidate1.distanceTo(location) <= 200.0) {
                                    tripMaybeEnded = false;
                                    tripEndCheckTime = previousTripEndCheckTime;
                                }
                            }
                        } else if (!tripMaybeEnded) {
                            tripMaybeEnded = true;
                            previousTripEndCheckTime = tripEndCheckTime;
                            tripEndCheckTime = System.currentTimeMillis();
                        }
                        if (trip.getMode() == TripMode.STATIC) {
                            // Only a fix that is not accurate relative to lastLocation wakes a
                            // static trip; the false-wakeup list compares positions within
                            // 0.000001 degrees and accuracy within 0.01, so only a repeat of the
                            // same reported fix is ignored.
                            if (!accurate) {
                                boolean isFalseWakeup = false;
                                if (detectFalseWakeups) {
                                    for (Object o : falseWakeupLocations) {
                                        GpsFix falseLocation = (GpsFix) o;
                                        if (Math.abs(falseLocation.getLatitude() - location.getLatitude()) < 0.000001d
                                                && Math.abs(falseLocation.getLongitude() - location.getLongitude()) < 0.000001d
                                                && Math.abs(falseLocation.getAccuracy() - location.getAccuracy()) < 0.01d) {
                                            isFalseWakeup = true;
                                        }
                                    }
                                }
                                if (isFalseWakeup) {
                                    TripLogger.debug("Ignoring location because it is a false wakeup location");
                                } else {
                                    wakeupLocation = location;
                                    transitionFromStatic(false, syncTime);
                                }
                            }
                        } else {
                            // Enroute trips recompute their distance before this fix is added, so
                            // the logged distance and the stored value below reflect the trip up
                            // to the previous fix.
                            updateTripDistance();
                        }
                        // Corridor matching runs only for moving fixes. A pending skipped fix is
                        // written before this one when the gap since lastLocation is at least
                        // 20000 ms and the pending fix is less than twice as inaccurate.
                        if (nonOverlapping) {
                            matchedCorridorId = matchCorridor(location);

                            // Inject location of ignored data.
                            if (pending != null && lastLocation != null && location.getTimestamp() - lastLocation.getTimestamp() >= 20000 && pending.getAccuracy() < location.getAccuracy() * 2.0f) {
                                TripLogger.debug("Inject ignored location: " + MeasurementUtils.formatLocation(pending));
                                storeLocation(pending.getTimestamp(), (Objective) null, pending, 0.0d, 0L, 0.0d, 0.0d, 0.0d, matchedCorridorId, false);
                            }
                        }
                        if (debugEnabled) {
                            TripLogger.debug("Storing location update " + MeasurementUtils.formatLocation(location) + "; reason: " + description + "; trip distance: " + trip.getDistance() + "; trip type: " + trip.getMode().toString() + " " + distanceSpeedInfo + " " + matchedCorridorId);
                        }
                        // A non-negative row id means the row was written; only then does the fix
                        // join the outlier window and filtered list.
                        long rowId = storeLocation(syncTime, (Objective) null, location, distance, timeDiff, speed, trip.getDistance(), syncTime - trip.getLastTime(), matchedCorridorId, true);
                        if (rowId >= 0) {
                            addLocationFilteringOutliers(rowId, location);
                        }
                        if (!modalityChange) {
                            lastLocation = location;
                            lastStoredTime = syncTime;
                            pendingOverlapLocation = null;

                            // Appends to the scatter buffer and drops the oldest entries beyond
                            // windowSize, then re-evaluates personal places at the new position.
                            ScatterDetector sd = locationHistory;
                            ArrayList arrayList = sd.buffer;
                            arrayList.add(location);
                            while (arrayList.size() > sd.windowSize) {
                                arrayList.remove(0);
                            }

                            applyPersonalPlaceStatic(location.getLatitude(), location.getLongitude());
                        }
                    } else {
                        if (debugEnabled) {
                            TripLogger.debug("Storing location update " + MeasurementUtils.formatLocation(location) + "; reason: " + description + "; trip distance: " + trip.getDistance() + "; trip type: " + trip.getMode().toString() + " " + distanceSpeedInfo + " " + null);
                        }
                        // Accurate overlaps and max-interval points are stored without corridor
                        // matching. Only an accurate overlap replaces lastLocation, so an interval
                        // point does not shift the reference for later distances.
                        storeLocation(syncTime, (Objective) null, location, distance, timeDiff, speed, trip.getDistance(), syncTime - trip.getLastTime(), null, true);
                        if (!measurementWritten) {
                            lastLocation = location;
                            lastStoredTime = syncTime;
                            pendingOverlapLocation = null;
                        }
                    }
                    // Stored enroute fixes restart the movement clock. A fix stored as
                    // inaccurateWhileStatic sets it to two thirds of the threshold ago and sets
                    // forceEnroute: with a threshold of 600000 the trip may end 200000 ms later
                    // unless movement follows, and forceEnroute stops overlap handling from
                    // resetting the clock meanwhile.
                    if (!measurementWritten && trip.getMode() != TripMode.STATIC && !scattered) {
                        if (inaccurateWhileStatic) {
                            enrouteStartTime = syncTime - staticTimeThreshold * 2L / 3L;
                            forceEnroute = true;
                        } else {
                            enrouteStartTime = syncTime;
                            forceEnroute = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fewer than two fixes count as too short. Lists longer than half the scatter window are
     * accepted without measuring, so with windowSize 20 any 11 fixes pass. Otherwise the farthest
     * fix must lie at least 200 from the first.
     */
    public final boolean isTooShortTrip(ArrayList locations) {
        if (locations.size() < 2) {
            DebugLog.info("LocationCollector", "Ignore trip because it contains only a single location");
            return true;
        }
        if (locations.size() > locationHistory.windowSize / 2) {
            return false; // assume larger locations list is too active to be set static
        }

        GpsFix start = (GpsFix) locations.get(0);
        double maxDistance = 0.0;
        for (GpsFix location : (ArrayList<GpsFix>) locations) {
            maxDistance = Math.max(maxDistance, start.distanceTo(location));
        }
        if (maxDistance < 200.0) {
            DebugLog.info("LocationCollector", "Ignore trip because it has less than 200m of movement");
            return true;
        }
        return false;
    }

    /**
     * Durations are in seconds from the trip start. Passing maxWarningDuration warns listeners
     * once per trip through trip.warned and clears tripMaybeEnded. Passing maxManualTripDuration
     * calls onDisconnect on every check while it is exceeded, and a zero or negative setting
     * disables either limit.
     */
    public final void checkManualLimits(long now) {
        if (manual && trip.mode == TripMode.ENROUTE) {
            long duration = (now - trip.startTime) / 1000;
            if (maxWarningDuration > 0 && duration > maxWarningDuration && !trip.warned) {
                DebugLog.info("LocationCollector", "Notification that manual trip is longer than the warning duration");
                ArrayList listeners = getListeners();
                trip.warned = true;
                for (LocationCallbacks callbacks : (ArrayList<LocationCallbacks>) listeners) {
                    callbacks.setEnabled(true);
                }
                tripMaybeEnded = false;
            }
            if (maxManualTripDuration > 0 && duration > maxManualTripDuration) {
                DebugLog.info("LocationCollector", "Notification that manual trip is longer than max length, this will stop measuring");
                for (LocationCallbacks lcb : (ArrayList<LocationCallbacks>) getListeners()) {
                    lcb.onDisconnect();
                }
            }
        }
    }

    /**
     * Ends static sensing because a moving fix or a modality change arrived. If the static stretch
     * is no longer than staticDetectionTime and not yet saved, the whole trip is relabelled
     * enroute. Otherwise the static trip is closed at most staticDetectionTime after the movement
     * clock and a new enroute trip starts at now. Example: clock 0, staticDetectionTime 600000,
     * now 900000 closes it at 600000.
     */
    public final void transitionFromStatic(boolean force, long now) {
        if (trip != null) {
            if (now - enrouteStartTime <= staticDetectionTime && !trip.completed) {
                // static trip shorter than TRIP_MIN_STATIC_TIME is turned into an enroute trip
                DebugLog.info("LocationCollector", "Marking static trip started at " + TimeFormat.formatTimestamp(trip.startTime) + " as enroute since a " + (force ? "modality change" : "non-overlapping location update") + " has been received and static trip duration < TRIP_MIN_STATIC_TIME seconds");
                setMode(TripMode.ENROUTE);
            } else {
                long sampleTime = Math.min(now, enrouteStartTime + staticDetectionTime);
                DebugLog.info("LocationCollector", "Marking static trip started at " + TimeFormat.formatTimestamp(trip.startTime) + " as completed at " + TimeFormat.formatTimestamp(sampleTime) + " since it exceeds the TRIP_MIN_STATIC_TIME threshold");
                TripState current = trip;
                if (!current.completed) {
                    current.completed = true;
                    // The closing endpoint repeats lastLocation at the capped time so the saved
                    // static trip has a final row at its end.
                    storeLocation(sampleTime, (Objective) null, lastLocation, 0.0d, staticDetectionTime, 0.0d, 0.0d, sampleTime - current.startTime, null, false);
                    saveTrip(trip.startTime, sampleTime, 0.0d, manual);
                }
                DebugLog.info("LocationCollector", "Starting a new enroute trip due to " + (force ? "modality change" : "non-overlapping location update") + " while static at " + TimeFormat.formatTimestamp(now));
                setTripMode(now, TripMode.ENROUTE);
                enrouteStartTime = lastStoredTime;
                staticTimeThreshold = staticDetectionTime;
            }
        }
        // Movement history of the static period is discarded so scatter, outlier and speed checks
        // of the new trip start empty.
        locationHistory.buffer.clear();
        locationHistory.lastPoint = null;
        lastThreeLocations.clear();
        speedWindow.locations.clear();
        synchronized (this) {
            DebugLog.info("LocationCollector", "Switching from static to enroute sensing...");
            sensorHub.wifiSensor.stop();
            setGpsSensing(false);
            loadSettings();
            staticMode = false;
            setLocationSensing(true);
        }
    }

    /**
     * With the location sensor available and enabled, static mode uses request type 1 (0 when
     * staticNetworkOnly is set) at the static interval. Enroute uses type 2, dropping to 1 while
     * intermitting or on low corridor sensing, at the enroute interval. Otherwise only the network
     * sensor is requested, and the enroute flag decides whether the motion sensor starts or stops.
     * The activity sensor follows useStaticActivitySensor or useActivitySensor for the current
     * mode.
     */
    public final synchronized void setLocationSensing(boolean enroute) {
        boolean hasLocationSensor = sensorHub.initLocationSensor();
        if (hasLocationSensor && useLocationSensor) {
            usingLocationSensor = true;
            if (gpsStarted) {
                sensorHub.motionSensor.stop();
                gpsStarted = false;
            }
            if (staticMode) {
                LocationSensor sensor = sensorHub.locationSensor;
                sensor.requestType = !staticNetworkOnly ? 1 : 0;
                sensor.requestUpdates(staticNetworkInterval);
                sensorHub.networkSensor.requestUpdates(staticNetworkInterval, Boolean.FALSE);
                if (sensorHub.hasActivitySensor()) {
                    if (useStaticActivitySensor) {
                        sensorHub.getActivitySensor().start();
                    } else {
                        sensorHub.getActivitySensor().stop();
                    }
                }
            } else {
                LocationSensor sensor = sensorHub.locationSensor;
                sensor.requestType = !gpsIntermitting && !lowSensingOnCorridor ? 2 : 1;
                sensor.requestUpdates(enrouteNetworkInterval);
                sensorHub.networkSensor.requestUpdates(enrouteNetworkInterval, Boolean.TRUE);
                if (sensorHub.hasActivitySensor()) {
                    if (useActivitySensor) {
                        sensorHub.getActivitySensor().start();
                    } else {
                        sensorHub.getActivitySensor().stop();
                    }
                }
            }
        } else {
            usingLocationSensor = false;
            if (staticMode) {
                sensorHub.networkSensor.requestUpdates(staticNetworkInterval, Boolean.FALSE);
                if (sensorHub.hasActivitySensor()) {
                    if (useStaticActivitySensor) {
                        sensorHub.getActivitySensor().start();
                    } else {
                        sensorHub.getActivitySensor().stop();
                    }
                }
            } else {
                sensorHub.networkSensor.requestUpdates(enrouteNetworkInterval, Boolean.TRUE);
                if (enroute) {
                    if (!gpsIntermitting && !lowSensingOnCorridor) {
                        sensorHub.motionSensor.start(gpsDetectionTime);
                        gpsStarted = true;
                    }
                } else if ((gpsIntermitting || lowSensingOnCorridor) && gpsStarted) {
                    sensorHub.motionSensor.stop();
                    gpsStarted = false;
                }
                if (sensorHub.hasActivitySensor()) {
                    if (useActivitySensor) {
                        sensorHub.getActivitySensor().start();
                    } else {
                        sensorHub.getActivitySensor().stop();
                    }
                }
            }
        }
    }

    /**
     * Stops sensing ahead of a reconfiguration. With the location sensor in use, it and the
     * network sensor stop whatever the flag. Otherwise the network sensor stops, and the motion
     * sensor stops only when enroute and stopGps is true.
     */
    public final synchronized void setGpsSensing(boolean stopGps) {
        if (usingLocationSensor) {
            sensorHub.locationSensor.stop();
            sensorHub.networkSensor.stop();
            return;
        }
        if (!staticMode && stopGps) {
            sensorHub.motionSensor.stop();
            gpsStarted = false;
        }
        sensorHub.networkSensor.stop();
    }

    /**
     * Sets trip.distance to the path length of a simplified filtered route plus
     * accumulatedDistance. The route keeps the first and last indices plus those simplifyRoute
     * adds to subset2, sorted back into order. Fixes at the end that coincide with the first fix
     * within 0.0000001 degrees are left out of simplification, but the original last index stays
     * in subset2.
     */
    public final void updateTripDistance() {
        List l;
        LinkedList<Integer> subset2 = new LinkedList<>();
        ArrayList locations = filteredLocations;
        if (locations == null) {
            l = Collections.EMPTY_LIST;
        } else if (locations.size() < 3) {
            l = locations;
        } else {
            int end = locations.size() - 1;
            subset2.add(0);
            subset2.add(end);
            while (Math.abs(((GpsFix) locations.get(0)).latitude - ((GpsFix) locations.get(end)).latitude) < 0.0000001d && Math.abs(((GpsFix) locations.get(0)).longitude - ((GpsFix) locations.get(end)).longitude) < 0.0000001d && end > 0) {
                end -= 1;
            }
            // When every fix coincides with the first, only the first and last points are used,
            // giving a length of about zero.
            if (end == 0) {
                ArrayList subset = new ArrayList(2);
                subset.add(locations.get(0));
                subset.add(locations.get(end));
                l = subset;
            } else {
                DebugLog.simplifyRoute(locations, 0, end, subset2);
                ArrayList subset = new ArrayList(subset2.size());
                l = subset;
                Collections.sort(subset2);
                Iterator<Integer> it = subset2.iterator();
                while (it.hasNext()) {
                    subset.add(locations.get(it.next()));
                }
            }
        }
        TripState tripState = trip;
        tripState.distance = pathLength(l) + accumulatedDistance;
        updateSummary(true);
        // Above 100 filtered fixes, the route up to the first kept index of at least 50 is folded
        // into accumulatedDistance and the raw fixes before that index are removed. With kept
        // indices 0, 30, 55, 119, the path 0-30-55 is added and 55 fixes are dropped, so old index
        // 55 becomes index 0 and the distance stays continuous.
        if (locations.size() > 100) {
            int i = 0;
            while (i < subset2.size() - 1 && subset2.get(i).intValue() < 50) {
                i++;
            }
            int removeCount = subset2.get(i);
            accumulatedDistance = pathLength(l.subList(0, i + 1)) + accumulatedDistance;
            for (int index = 0; index < removeCount; index++) {
                locations.remove(0);
            }
        }
    }

    /**
     * Starts the accelerometer directly when it exists and is enabled, and stops it when it exists
     * but is disabled. The started flag, checked under the sensor's lock, keeps repeated calls
     * from acquiring a second wake lock or registering twice.
     */
    public final void startActivitySensing() {
        DebugLog.debug("LocationCollector", "startActivitySensing", null);
        ScanSensor accel = sensorHub.scanSensor;
        if (accel != null && accel.accelerometer != null) {
            DebugLog.debug("LocationCollector", "Have accelerometer", null);
            if (useAccelerometer) {
                DebugLog.debug("LocationCollector", "Use accelerometer -> start", null);
                ScanSensor sensor = sensorHub.scanSensor;
                synchronized (sensor) {
                    if (!sensor.started) {
                        DebugLog.info("Accelerometer", "Requesting accelerometer wake lock");
                        (sensor.wakeLock = MeasurementUtils.newWakeLock(sensor.context, "Accelerometer wake lock")).acquire();
                        sensor.sensorManager.registerListener(sensor, sensor.accelerometer, 3);
                        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_OFF");
                        ContextCompat.registerReceiver(sensor.context, sensor.screenOffReceiver, filter, 4);
                    }
                    sensor.started = true;
                }
                return;
            }
            DebugLog.debug("LocationCollector", "Don't use accelerometer -> stop", null);
            sensorHub.scanSensor.stop();
        }
    }

    /**
     * Reads all sensing preferences and applies them only when at least one differs from the
     * current value, so repeated calls cost little and leave derived state alone. Intervals and
     * detection times end up in milliseconds. A composite setting that fails to parse is logged,
     * leaving either its defaults or its earlier values depending on the block.
     */
    public final void loadSettings() {
        long sdt = prefs.getLong("client.static_location_detection_time", 10) * 60 * 1000;
        String pps = prefs.getString("client.android.personalPlaceStatic", "0;0");
        long gpsd = prefs.getLong("client.gps_detection_time", -1);
        long ernsi = prefs.getLong("client.android.enroute_network_sensing_interval", 15000);
        long sinsi = prefs.getLong("client.android.static_network_sensing_interval", 120000);
        boolean lw = Boolean.parseBoolean(prefs.getString("client.android.localWakelock", "false"));
        long lwd = prefs.getLong("client.android.localWakelockDuration", 15000);
        long mla = prefs.getLong("client.android.maxLocationAccuracy", -1);
        boolean ail = Boolean.parseBoolean(prefs.getString("client.android.acceptInaccurateLocations", "false"));
        boolean ua = MeasurementController.parseFlag(prefs.getString("client.android.accelerometer", "false"));
        boolean uls = MeasurementController.parseFlag(prefs.getString("client.android.locationsensor", "false"));
        boolean uas = MeasurementController.parseFlag(prefs.getString("client.android.activitysensor", "false"));
        boolean on = MeasurementController.parseFlag(prefs.getString("client.android.activitysensorstatic", "false"));
        String scatterParams0 = prefs.getString("client.android.scatterparams", "20;25;3;1000");
        String filterParams0 = prefs.getString("client.android.filterparams", "2;2;200;50;0;2");
        int gpsi = prefs.getInt("client.android.gpsInterval", 0);
        String corridors = prefs.getString("client.android.corridors", "");
        boolean detectFalseWakeups0 = MeasurementController.parseFlag(prefs.getString("client.android.detectfalsewakeups", "false"));
        String gpsOnly0 = prefs.getString("client.android.gpsonly", "no");
        String manualTripParams0 = prefs.getString("client.manualtripduration", "0;0");
        String maxIntervalParams0 = prefs.getString("client.android.maxLocationIntervals", "");
        String modalityParams0 = prefs.getString("client.android.changeToFootSettings", "");
        boolean staticNetworkOnly0 = MeasurementController.parseFlag(prefs.getString("client.android.staticNetworkOnly", "true"));
        long mei = prefs.getLong("client.manual_end_trip_after_inactivity", -1) * 1000;
        long mlt = prefs.getLong("client.max_location_to_device_time_diff", -1);
        int mls = prefs.getInt("client.android.maxSpeedLocations", 10);
        if (sdt != staticDetectionTime || gpsd != gpsDetectionTime || sinsi != staticNetworkInterval || ernsi != enrouteNetworkInterval
                || lw != localWakelockRequested || lwd != localWakelockDuration
                || mla != maxLocationAccuracy || ua != useAccelerometer
                || uls != useLocationSensor || uas != useActivitySensor
                || on != useStaticActivitySensor || !scatterParams0.equals(locationHistory.configString)
                || !filterParams0.equals(filterParams) || ail != acceptInaccurateLocations
                || gpsi != gpsInterval || !pps.equals(personalPlaceParams) || !corridors.equals(corridorParams)
                || detectFalseWakeups0 != detectFalseWakeups || !gpsOnly0.equals(gpsOnlyMode)
                || !manualTripParams0.equals(manualTripParams) || !maxIntervalParams0.equals(maxIntervalParams)
                || mls != maxSpeedLocations || !modalityParams0.equals(modalityParams) || staticNetworkOnly0 != staticNetworkOnly
                || mei != manualEndInactivity || mlt != maxDeviceTimeDiff) {
            // staticTimeThreshold follows the new detection time only when it is not currently
            // shortened by a personal place.
            if (staticTimeThreshold == staticDetectionTime) {
                staticTimeThreshold = sdt;
            }
            staticDetectionTime = sdt;
            gpsDetectionTime = gpsd;
            staticNetworkInterval = sinsi;
            enrouteNetworkInterval = ernsi;
            localWakelockRequested = lw;
            localWakelockDuration = lwd;
            maxLocationAccuracy = mla;
            useAccelerometer = ua;
            useLocationSensor = uls;
            useActivitySensor = uas;
            useStaticActivitySensor = on;
            acceptInaccurateLocations = ail;
            gpsInterval = gpsi;
            personalPlaceParams = pps;
            personalPlaceRadius = 0;
            shortStaticTime = 0;
            shortStayTime = 0;
            personalPlaceStaticTime = 0;
            // Format is static;radius[;stay[;place]]. Time values below 1000 are minutes and
            // larger ones milliseconds: "5;100" gives 300000 ms for static, stay and place time
            // and radius 100. Every value is parsed before any is assigned, so a bad value leaves
            // all four at 0, which disables personal places.
            final String[] personalPlaceParamsArray = personalPlaceParams.split(";");
            if (personalPlaceParamsArray.length >= 2) {
                try {
                    final int staticTime = Integer.parseInt(personalPlaceParamsArray[0]);
                    final double radius = Double.parseDouble(personalPlaceParamsArray[1]);
                    int stayTime;
                    if (personalPlaceParamsArray.length >= 3) {
                        stayTime = Integer.parseInt(personalPlaceParamsArray[2]);
                    } else {
                        stayTime = staticTime;
                    }
                    int defaultPlaceTime = Math.max(stayTime, 3);
                    // A default place time above 1000 (so already in milliseconds) is raised to at
                    // least 180000.
                    if (defaultPlaceTime > 1000) {
                        defaultPlaceTime = Math.max(defaultPlaceTime, 180000);
                    }
                    int placeTime = personalPlaceParamsArray.length >= 4 ? Integer.parseInt(personalPlaceParamsArray[3]) : defaultPlaceTime;
                    // values below 1000 are given in minutes
                    shortStaticTime = staticTime;
                    if (shortStaticTime < 1000) {
                        shortStaticTime *= 60 * 1000;
                    }
                    shortStayTime = stayTime;
                    if (shortStayTime < 1000) {
                        shortStayTime *= 60 * 1000;
                    }
                    personalPlaceStaticTime = placeTime;
                    if (personalPlaceStaticTime < 1000) {
                        personalPlaceStaticTime *= 60 * 1000;
                    }
                    personalPlaceRadius = radius;
                } catch (NumberFormatException ex) {
                    DebugLog.logError("LocationCollector", "Could not parse personal place static parameters", ex);
                }
            }
            ScatterDetector sd = locationHistory;
            sd.configString = scatterParams0;
            sd.parseConfig();

            final String[] filterParamsArray;
            {
                filterParams = filterParams0;
                outlierFactor = 2.0;
                filterAccuracyFactor = 2.0;
                goodAccuracyThreshold = 200;
                movingAccuracyThreshold = 50;
                wifiStaticTime = 0;
                noWifiStaticTime = 2;
                filterParamsArray = filterParams.split(";");
                // Six values are needed (outlier factor, accuracy factor, good and moving accuracy
                // thresholds, and the Wi-Fi and no-Wi-Fi static seconds). Fewer values or a parse
                // error keep the defaults assigned just above.
                if (filterParamsArray.length >= 6) {
                    try {
                        final double outlier = Double.parseDouble(filterParamsArray[0]);
                        final double accuracyFactor = Double.parseDouble(filterParamsArray[1]);
                        final int goodAccuracy = Integer.parseInt(filterParamsArray[2]);
                        final int movingAccuracy = Integer.parseInt(filterParamsArray[3]);
                        final int wifiTime = Integer.parseInt(filterParamsArray[4]);
                        final int noWifiTime = Integer.parseInt(filterParamsArray[5]);
                        outlierFactor = outlier;
                        filterAccuracyFactor = accuracyFactor;
                        goodAccuracyThreshold = goodAccuracy;
                        movingAccuracyThreshold = movingAccuracy;
                        wifiStaticTime = wifiTime;
                        noWifiStaticTime = noWifiTime;
                    } catch (NumberFormatException ex) {
                        DebugLog.logError("LocationCollector", "Could not parse filter parameters", ex);
                    }
                }
            }
            final String[] corridorsArray;
            {
                corridorParams = corridors;
                corridorsArray = corridorParams.split(";");
                // Five to six values are needed; with four or fewer, corridor requests are
                // disabled by -1 values and the GPS turn-on delay is 2 minutes. A parse error
                // keeps the previous corridor values.
                if (corridorsArray.length <= 4) {
                    corridorMinTripAge = -1;
                    corridorMinDistance = -1.0;
                    corridorMinSpeed = -1.0;
                    corridorSpeedWindow = -1;
                    corridorRequestInterval = -1;
                    gpsTurnOnDelay = 2;
                } else {
                    try {
                        final int minTripAge = Integer.parseInt(corridorsArray[0]);
                        final double minDistance = Double.parseDouble(corridorsArray[1]);
                        final double minSpeed = Double.parseDouble(corridorsArray[2]);
                        final int speedWindowMinutes = Integer.parseInt(corridorsArray[3]);
                        final int requestInterval = Integer.parseInt(corridorsArray[4]);
                        int turnOnDelay = 2;
                        if (corridorsArray.length > 5) {
                            turnOnDelay = Integer.parseInt(corridorsArray[5]);
                        }
                        corridorMinTripAge = minTripAge;
                        corridorMinDistance = minDistance;
                        corridorMinSpeed = minSpeed;
                        corridorSpeedWindow = speedWindowMinutes;
                        corridorRequestInterval = requestInterval;
                        gpsTurnOnDelay = turnOnDelay;
                    } catch (NumberFormatException ex) {
                        DebugLog.logError("LocationCollector", "Could not parse corridor parameters", ex);
                    }
                }
            }

            detectFalseWakeups = detectFalseWakeups0;
            {
                gpsOnlyMode = gpsOnly0;
                {
                    manualTripParams = manualTripParams0;
                    final String[] manualTripParamsArray = manualTripParams.split(";");
                    // Two values in seconds, warning then maximum; fewer values set both to 0,
                    // which disables the limits in checkManualLimits.
                    if (manualTripParamsArray.length < 2) {
                        maxManualTripDuration = 0;
                        maxWarningDuration = 0;
                    } else {
                        try {
                            maxWarningDuration = Long.parseLong(manualTripParamsArray[0]);
                            maxManualTripDuration = Long.parseLong(manualTripParamsArray[1]);
                        } catch (NumberFormatException ex) {
                            DebugLog.logError("LocationCollector", "Could not parse manual trip duration settings", ex);
                        }
                    }
                }
                {
                    maxIntervalParams = maxIntervalParams0;
                    // Each ';'-separated entry must be "speed,interval"; valid entries become
                    // rules, and anything else is logged and skipped, so the list is rebuilt from
                    // scratch on every change.
                    final String[] maxIntervalParamsArray = maxIntervalParams.split(";");
                    maxLocationIntervals.clear();
                    for (String maxIntervalParam : maxIntervalParamsArray) {
                        final String[] maxIntervalSplit = maxIntervalParam.split(",");
                        if (maxIntervalSplit.length == 2) {
                            try {
                                final double maxSpeedParam = Double.parseDouble(maxIntervalSplit[0]);
                                final long maxIntervalParam2 = Long.parseLong(maxIntervalSplit[1]);
                                MaxIntervalRule rc = new MaxIntervalRule();
                                rc.maxSpeed = maxSpeedParam;
                                rc.maxInterval = maxIntervalParam2;
                                maxLocationIntervals.add(rc);
                            } catch (NumberFormatException ex) {
                                DebugLog.logError("LocationCollector", "Could not parse max location interval", ex);
                            }
                        } else {
                            DebugLog.logError("LocationCollector", "Not a valid max location interval: " + maxIntervalParam, null);
                        }
                    }
                }
                maxSpeedLocations = mls;
                {
                    modalityParams = modalityParams0;
                    // Two integers, the delay before acting on a modality change and the foot
                    // extension in seconds; if they are missing or bad, both become -1, which
                    // disables the delayed transition and the foot extension in onActivityChanged.
                    final String[] modalityParamsArray = modalityParams.split(";");
                    boolean parsed = false;
                    if (modalityParamsArray.length >= 2) {
                        try {
                            modalityStartDelay = Integer.parseInt(modalityParamsArray[0]);
                            footExtensionSeconds = Integer.parseInt(modalityParamsArray[1]);
                            parsed = true;
                        } catch (NumberFormatException ex) {
                            DebugLog.logError("LocationCollector", "Could not parse change too foot settings", ex);
                        }
                    }
                    if (!parsed) {
                        modalityStartDelay = -1;
                        footExtensionSeconds = -1;
                    }
                }
                staticNetworkOnly = staticNetworkOnly0;
                manualEndInactivity = mei;
                maxDeviceTimeDiff = mlt;

                // Enable location filtering only when max location intervals are configured
                SettingsHolder.instance.enabled = !maxLocationIntervals.isEmpty();

                DebugLog.info("LocationCollector", "Sensing configuration has changed: staticLocationDetectionTime = " + staticDetectionTime + "; GPSDetectionTime = " + gpsDetectionTime + "; enrouteNetworkSensingInterval = " + enrouteNetworkInterval + "; staticNetworkSensingInterval = " + staticNetworkInterval + "; requestLocalWakelock = " + localWakelockRequested + "; requestLocalWakelockDuration = " + localWakelockDuration + "; maxLocationAccuracy = " + maxLocationAccuracy + "; acceptInaccurateLocations = " + acceptInaccurateLocations + "; useAccelerometer = " + useAccelerometer + "; useLocationSensor = " + useLocationSensor + "; useActivitySensor = " + useActivitySensor + "; useActivitySensorWhenStatic = " + useStaticActivitySensor + "; scatterParameters = " + sd.toString() + "; gpsInterval = " + gpsInterval + "; personalPlaceStaticParams = " + shortStaticTime + ";" + personalPlaceRadius + ";" + shortStayTime + ";" + personalPlaceStaticTime + "; corridorParams = " + corridorMinTripAge + ";" + corridorMinDistance + ";" + corridorMinSpeed + ";" + corridorSpeedWindow + ";" + corridorRequestInterval + ";" + gpsTurnOnDelay + ";; filterParameters = " + outlierFactor + ";" + filterAccuracyFactor + ";" + goodAccuracyThreshold + ";" + movingAccuracyThreshold + ";" + wifiStaticTime + ";" + noWifiStaticTime + "; detectFalseWakeups = " + detectFalseWakeups + "; gpsOnly = " + gpsOnlyMode + "; maxManualTripDurationInSeconds = " + maxManualTripDuration + "; maxLocationIntervals = " + maxIntervalParams + "; maxSpeedLocations = " + maxSpeedLocations + "; changeToFootSettings = " + modalityParams + "; manualEndTripAfterInactivity = " + manualEndInactivity + "; maxLocationTimeDifferenceWithDeviceTimeSeconds = " + maxDeviceTimeDiff);
            }
        }
    }

    /**
     * Process incoming samples from various sources.
     */
    @Override
    public final void onSensorData(long syncTime, Object object) {
        // Every sample refreshes lastLocationTime, which the watchdog uses to detect stalled
        // sensors.
        long now = System.currentTimeMillis();
        lastLocationTime = now;
        // A sample behind the device clock by less than maxDeviceTimeDiff seconds is re-timed to
        // now. With 5, a fix 3 s old becomes now and one 8 s old keeps its own time; 0 or less
        // disables this.
        if (syncTime < now && maxDeviceTimeDiff > 0 && now - syncTime < maxDeviceTimeDiff * 1000) {
            syncTime = now;
        }
        // Platform Location objects are wrapped in GpsFix with the adjusted time; samples of other
        // types are ignored here.
        if (object instanceof Location) {
            processLocationUpdate(syncTime, new GpsFix(syncTime, (Location) object), true);
        } else if (object instanceof GpsFix) {
            processLocationUpdate(syncTime, (GpsFix) object, true);
        }
    }

    /**
     * Detaches from all sensors, stops sensing, and while running with a known fix writes
     * lastLocation as a final endpoint at the current time. An automatic trip that is active,
     * under 200 or too short is closed as static, and anything else as enroute. A fresh static
     * trip then starts so the next start() begins cleanly.
     */
    @Override
    public final synchronized void stop() {
        DebugLog.info("LocationCollector", "Stopping...");
        if (sensorHub.initLocationSensor()) {
            sensorHub.locationSensor.removeListener(this);
        }
        sensorHub.networkSensor.removeListener(this);
        sensorHub.motionSensor.removeListener(this);
        ScanSensor accel = sensorHub.scanSensor;
        if (accel != null && accel.accelerometer != null) {
            accel.stop();
        }
        if (sensorHub.hasActivitySensor()) {
            if (activityListener != null) {
                sensorHub.getActivitySensor().removeListener(activityListener);
                activityListener = null;
            }
            sensorHub.getActivitySensor().stop();
        }
        modality = null;
        setGpsSensing(true);
        long now = System.currentTimeMillis();
        if (running && lastLocation != null) {
            if (!manual && (MeasurementController.isActive(trip) || trip.getDistance() < 200 || isTooShortTrip(locationHistory.buffer))) {
                setMode(TripMode.STATIC);
            } else {
                setMode(TripMode.ENROUTE);
            }
            DebugLog.info("LocationCollector", "Storing last known location as trip endpoint...");
            storeLocation(now, (Objective) null, lastLocation, 0.0d, now - lastStoredTime, 0.0d, trip.getDistance(), now - trip.startTime, null, false);
            DebugLog.info("LocationCollector", "Marking trip started at " + TimeFormat.formatTimestamp(trip.startTime) + " as completed; type = " + trip.mode.toString());
            TripState state = trip;
            if (!state.completed) {
                state.completed = true;
                if (state.mode == TripMode.ENROUTE) {
                    endTrip(state, now, manual);
                } else {
                    saveTrip(state.startTime, now, state.getDistance(), manual);
                }
            }
            setTripMode(System.currentTimeMillis(), TripMode.STATIC);
        }
        running = false;
    }

    /**
     * Clears the filtered route and accumulated distance before the base class starts the new
     * trip, so distance is never carried across trips.
     */
    @Override
    public final void setTripMode(long timeStamp, TripMode mode) {
        filteredLocations.clear();
        accumulatedDistance = 0.0d;
        super.setTripMode(timeStamp, mode);
    }

    /**
     * While the trip is active, a change is acted on after modalityStartDelay seconds if the
     * modality is still non-zero then. It opens an enroute trip, and the clock is set so the trip
     * can end footExtensionSeconds later. Otherwise foot activity pushes the timeout out to at
     * least footExtensionSeconds: with a threshold of 600000, 580000 ms elapsed and 60 s
     * extension, the clock becomes now minus 540000, leaving 60000 ms.
     */
    @Override
    public final void onActivityChanged(ActivityType activity) {
        if (MeasurementController.isActive(trip)) {
            int delay = modalityStartDelay;
            if (delay > 0) {
                ((Handler) handlerHolder.handler).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Integer current = modality;
                        if (MeasurementController.isActive(trip) && current != null) {
                            int value = current;
                            if (value != 0) {
                                transitionFromStatic(true, System.currentTimeMillis());
                                long base = System.currentTimeMillis() - staticTimeThreshold;
                                enrouteStartTime = footExtensionSeconds * 1000L + base;
                                DebugLog.info("LocationCollector", "Started EnRoute trip because of modality detection");
                            }
                        }
                    }
                }, delay * 1000L);
            }
        } else if (activity == ActivityType.FOOT) {
            long extensionTime = footExtensionSeconds * 1000L;
            if (extensionTime > 0) {
                long staticTime = staticTimeThreshold;
                if (staticTime - (System.currentTimeMillis() - enrouteStartTime) < extensionTime) {
                    enrouteStartTime = (System.currentTimeMillis() - staticTimeThreshold) + extensionTime;
                    DebugLog.info("LocationCollector", "Extended EnRoute timeout with " + footExtensionSeconds + " seconds because of modality=Foot detection");
                }
            }
        }
    }

    /**
     * Stores the collaborators used by every other method and loads settings, so it must run
     * before start(); the Wi-Fi and location managers it fetches feed the Wi-Fi and network checks
     * in processLocationUpdate and matchCorridor.
     */
    @Override
    public final void attach(MeasurementService measurementService, SensorManager sensors,
            DatabaseManager store, SharedPreferences prefs, EventBus eventBus,
            HandlerHolder handler, TripLogger tripLogger, CommsManager commsManager) {
        handlerHolder = handler;
        service = measurementService;
        sensorHub = sensors;
        locationStore = store;
        this.prefs = prefs;
        this.eventBus = eventBus;
        this.tripLogger = tripLogger;
        this.commsManager = commsManager;
        wifiManager = (WifiManager) measurementService.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        locationManager = (LocationManager) measurementService.getSystemService(Context.LOCATION_SERVICE);
        loadSettings();
        DebugLog.warn("LocationCollector", "Location logging disabled", null);
        DebugLog.warn("LocationCollector", "Trip logging disabled", null);
    }

    /**
     * Clears the reference fix so the next fix opens a new trip, registers this collector with
     * each sensor that exists, and configures sensing. Manual measurements start enroute with
     * tripMaybeEnded set and no candidate; automatic ones use initialTripMode. The work is done
     * under the collector lock so no fix is processed half-initialised.
     */
    @Override
    public final void start() {
        TripMode mode = initialTripMode;
        synchronized (this) {
            // Initialize trip: ensure first location update triggers start of new trip
            lastLocation = null;
            running = true;
            tripMaybeEnded = false;
            lastStoredTime = 0;
            enrouteStartTime = 0;
            forceEnroute = false;

            if (sensorHub.initLocationSensor()) {
                sensorHub.locationSensor.addListener(this);
            }
            sensorHub.networkSensor.addListener(this);
            sensorHub.motionSensor.addListener(this);
            if (sensorHub.hasActivitySensor()) {
                activityListener = new MessageHandler(this);
                sensorHub.getActivitySensor().addListener(activityListener);
            }

            if (manual) {
                tripMaybeEnded = true;
                tripEndCandidate = null;
                tripEndCheckTime = 0;
                tripEndCandidateTime = 0;
                DebugLog.info("LocationCollector", "Starting in enroute sensing mode...");
                staticMode = false;
                setLocationSensing(true);
            } else if (mode == TripMode.STATIC) {
                DebugLog.info("LocationCollector", "Starting in static sensing mode...");
                staticMode = true;
                gpsIntermitting = false;
                setLocationSensing(false);
            } else if (mode == TripMode.ENROUTE) {
                DebugLog.info("LocationCollector", "Starting in enroute sensing mode...");
                staticMode = false;
                gpsIntermitting = false;
                setLocationSensing(true);
            }
            startActivitySensing();
        }
    }

    /**
     * Runs periodically. When the trip is active, or no sample has arrived for 600000 ms, every
     * sixth such call either restarts a stale location sensor or re-applies sensing. Enroute trips
     * with no stored fix for 30000 ms replay lastLocation without storing it, so the trip-end
     * checks keep running. A local wake lock is optionally taken.
     */
    @Override
    public final synchronized void watchdog() {
        if (MeasurementController.isActive(trip) || System.currentTimeMillis() - lastLocationTime > 600000) {
            if (++staleCheckCount > 5) {
                if (System.currentTimeMillis() - lastLocationTime > 600000 && useLocationSensor && sensorHub.initLocationSensor()) {
                    DebugLog.info("LocationCollector", "Resetting location sensor ...");
                    LocationSensor sensor = sensorHub.locationSensor;
                    sensor.stop();
                    sensor.start();
                } else {
                    setGpsSensing(false);
                    setLocationSensing(false);
                }
                staleCheckCount = 0;
            }
        }
        if (sensorHub.initLocationSensor() && useLocationSensor && lastLocation != null) {
            if (System.currentTimeMillis() - lastStoredTime > 30000) {
                TripState st = trip;
                if (st == null || st.mode != TripMode.STATIC) {
                    processLocationUpdate(System.currentTimeMillis(), lastLocation, false);
                }
            }
        }
        if (localWakelockRequested && MeasurementController.isActive(trip) && localWakeLock == null) {
            // A local wake lock is taken at most once per four durations and released after one:
            // with 15000 ms, at most every 60000 ms. The acquire timeout of duration plus 2000 ms
            // releases it even if the runnable never runs.
            if (System.currentTimeMillis() - lastWakelockTime >= 4 * localWakelockDuration) {
                DebugLog.info("LocationCollector", "Requesting local wakelock");
                lastWakelockTime = System.currentTimeMillis();
                PowerManager.WakeLock wl = MeasurementUtils.newWakeLock(service, "Local wakelock");
                wl.acquire(localWakelockDuration + 2000);
                localWakeLock = wl;
                ((Handler) handlerHolder.handler).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (localWakeLock != null) {
                            DebugLog.info("LocationCollector", "Releasing local wakelock");
                            localWakeLock.release();
                            localWakeLock = null;
                        }
                    }
                }, localWakelockDuration);
            }
        }
    }

    /**
     * Settings are reloaded first so the watchdog and accelerometer checks that follow use the new
     * values.
     */
    @Override
    public final synchronized void refreshSettings() {
        loadSettings();
        watchdog();
        startActivitySensing();
    }

    /**
     * Match the current set of tracked location points with the given corridor data.
     *
     * @param location latest location data.
     */
    public final String matchCorridor(GpsFix location) {
        GpsFix lastStoredLocation = lastLocation;
        RecentLocations window = corridorWindow;

        // The speed window is only filled while the network provider and Wi-Fi are enabled (or
        // their managers are missing), and keeps five minutes of fixes.
        if (lastStoredLocation != null && corridorRequestInterval > 0 && corridorMinDistance > 0.0d && corridorMinTripAge > 0) {
            boolean networkEnabled = locationManager == null || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (networkEnabled) {
                boolean wifiEnabled = wifiManager == null || wifiManager.isWifiEnabled();
                if (wifiEnabled) {
                    window.locations.add(new LocationSample(location.timestamp, location));
                    System.currentTimeMillis();
                    long earliestTime = System.currentTimeMillis() - 300000;
                    while (window.locations.size() > 0 && ((LocationSample) window.locations.get(0)).timestamp < earliestTime) {
                        window.locations.remove(0);
                    }
                    // A repeat request needs an earlier request, no held corridors,
                    // corridorRequestInterval minutes since then, a window of at least
                    // corridorSpeedWindow minutes, and an average speed above corridorMinSpeed,
                    // converted from km/h by 3.6: 36 becomes 10 per second.
                    if (lastCorridorRequestTime > 0 && corridorSpeedWindow > 0 && corridorMinSpeed > 0.0d && (corridors == null || corridors.size() == 0)) {
                        if (System.currentTimeMillis() - lastCorridorRequestTime > corridorRequestInterval * 60000L) {
                            long windowStart = window.locations.isEmpty() ? 0L : ((LocationSample) window.locations.get(0)).timestamp;
                            double windowDistance = window.windowDistance();
                            double timeDiff = (location.timestamp - windowStart) / 1000L;
                            if (timeDiff >= corridorSpeedWindow * 60L && windowDistance / timeDiff > corridorMinSpeed / 3.6d) {
                                DebugLog.info("LocationCollector", "Requesting corridors because of speed");
                                lastCorridorRequestTime = System.currentTimeMillis();
                                ((Handler) handlerHolder.handler).post(new StartTask(this, windowStart));
                            }
                        }
                    }
                }
            }
        }
        // The first request of a trip waits until it is enroute and has covered
        // corridorMinDistance; its age since trip start is compared directly in milliseconds with
        // corridorMinTripAge.
        boolean needCorridor = lastCorridorRequestTime == 0 && trip != null && corridorRequestInterval > 0 && corridorMinDistance > 0.0d && trip.getDistance() >= corridorMinDistance && trip.mode == TripMode.ENROUTE;
        if (needCorridor) {
            if (System.currentTimeMillis() - trip.startTime >= corridorMinTripAge) {
                DebugLog.info("LocationCollector", "Requesting corridors for regular trips");
                lastCorridorRequestTime = System.currentTimeMillis();
                ((Handler) handlerHolder.handler).post(new StopTask(this));
            }
        }
        onCorridor = false;
        String matchName = null;
        if (corridors != null && corridors.size() > 0) {
            double bestMatch = 0.0d;
            int cIndex = 0;
            while (cIndex < corridors.size()) {
                Corridor corridor = (Corridor) corridors.get(cIndex);
                // matchCount holds the last matched segment and visitCount the travel direction
                // along the corridor (-1 backward, 1 forward, 0 not yet known).
                int index = corridor.matchCount;
                int direction = corridor.visitCount;
                String match = matchCorridorPoint(corridor, index, location);
                int i = 0;
                // search outwards from the last matched segment
                while (match == null) {
                    if (index - i < 0 && index + i + 1 >= corridor.locations.size()) {
                        break;
                    }
                    i++;
                    int before = index - i;
                    if (before >= 0 && direction <= 0) {
                        match = matchCorridorPoint(corridor, before, location);
                        if (match != null) {
                            corridor.matchCount = before;
                            corridor.visitCount = -1;
                        }
                    }
                    if (match == null) {
                        int after = index + i;
                        if (after + 1 < corridor.locations.size() && direction >= 0) {
                            match = matchCorridorPoint(corridor, after, location);
                            if (match != null) {
                                corridor.matchCount = after;
                                corridor.visitCount = 1;
                            }
                        }
                    }
                }
                String str2 = corridor.name;
                if (match != null) {
                    DebugLog.info("LocationCollector", "Corridor matches: " + match + " = " + str2 + ", index = " + corridor.matchCount);
                    // The lowest accumulated matchPercentage wins, which means the corridor the
                    // fixes have stayed closest to so far.
                    if (matchName == null || bestMatch > corridor.matchPercentage) {
                        bestMatch = corridor.matchPercentage;
                        matchName = match;
                    }
                    cIndex++;
                } else {
                    DebugLog.info("LocationCollector", "Removing corridor: " + corridor.source + "#" + corridor.id + " = " + str2);
                    // A corridor that matches no segment is removed at once and the index is not
                    // advanced, so the next corridor shifts into this slot.
                    corridors.remove(cIndex);
                }
            }
            if (matchName != null) {
                onCorridor = true;
                DebugLog.info("LocationCollector", "Corridor ".concat(matchName));
                // Low sensing on a corridor is dropped near a personal place with a shortened
                // static time, so an arrival there is still detected precisely.
                if (shortStaticNearCorridor) {
                    if (lowSensingOnCorridor) {
                        DebugLog.info("LocationCollector", "Short static whilst on corridor -> restart high sensing");
                        lowSensingOnCorridor = false;
                        setGpsSensing(false);
                        setLocationSensing(false);
                    }
                } else if (!lowSensingOnCorridor) {
                    DebugLog.info("LocationCollector", "On corridor and not short static -> restart low sensing");
                    lowSensingOnCorridor = true;
                    setGpsSensing(false);
                    setLocationSensing(false);
                }
                return matchName;
            }
            // With corridors held but none matching, high sensing returns and the speed window is
            // cleared.
            if (lowSensingOnCorridor) {
                DebugLog.info("LocationCollector", "Not on corridor anymore -> restart high sensing");
                lowSensingOnCorridor = false;
                setGpsSensing(false);
                setLocationSensing(false);
            }
            window.locations.clear();
        }
        return matchName;
    }

    /**
     * Short recent-fix window shared by the speed and corridor checks; trimWindow is only applied
     * to speedWindow, and corridorWindow is trimmed by matchCorridor.
     */
    public final class RecentLocations {
        public final ArrayList locations = new ArrayList();

        /**
         * Drops samples older than 10000 ms and keeps at most the five newest.
         */
        public final void trimWindow() {
            long earliestTime = System.currentTimeMillis() - 10000;
            while (locations.size() > 0 && (((LocationSample) locations.get(0)).timestamp < earliestTime || locations.size() > 5)) {
                locations.remove(0);
            }
        }

        /**
         * Straight-line distance between the oldest and newest samples, not the path through them;
         * 0 with fewer than two samples.
         */
        public final double windowDistance() {
            if (locations.size() < 2) {
                return 0.0d;
            }
            return ((LocationSample) locations.get(locations.size() - 1)).location.distanceTo(((LocationSample) locations.get(0)).location);
        }

        public final long latestTimestamp() {
            if (locations.isEmpty()) {
                return 0;
            }
            return ((LocationSample) locations.get(locations.size() - 1)).timestamp;
        }
    }

    /**
     * One max-interval rule: when the window speed is at most maxSpeed and at least maxInterval
     * has passed since the last stored point, a skipped fix is stored.
     */
    public static final class MaxIntervalRule {
        public double maxSpeed;
        public long maxInterval;
    }

    /**
     * Pairs a stored row key with its fix in the outlier window; the shown callers put the row id
     * returned by storeLocation in timestamp, and deleteLocation receives it.
     */
    public static final class TimedLocation {
        public final long timestamp;
        public final GpsFix location;

        public TimedLocation(long timestamp, GpsFix location) {
            this.timestamp = timestamp;
            this.location = location;
        }

        public final GpsFix getLocation() {
            return this.location;
        }

        public final long getTimestamp() {
            return this.timestamp;
        }
    }

    /**
     * A fix with its time, used in RecentLocations windows.
     */
    public final class LocationSample {
        public final long timestamp;
        public final GpsFix location;

        public LocationSample(long timestamp, GpsFix location) {
            this.timestamp = timestamp;
            this.location = location;
        }
    }

    /**
     * Fetches corridors on a background thread for the locations stored between startTime and now,
     * and afterwards marks those locations uploaded or deletes them, depending on
     * use_raw_data_only. Whatever it ends with replaces the collector's corridor list under the
     * collector's lock.
     */
    public final class CorridorFetchTask extends AsyncTask {

        public final long startTime;
        public final int corridorLimit;

        public CorridorFetchTask(long start, int limit) {
            this.startTime = start;
            this.corridorLimit = limit;
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            // The list starts empty, so a failed fetch still replaces any held corridors with an
            // empty list, which lets matchCorridor's speed path request again.
            ArrayList corridors = new ArrayList();
            try {
                ArrayList locations = locationStore.getLocationsBetween(startTime, System.currentTimeMillis());
                corridors = commsManager.fetchCorridors(locations, corridorLimit);
                if (prefs.getBoolean("use_raw_data_only", false)) {
                    locationStore.markLocationsUploaded(locations);
                } else {
                    locationStore.deleteMeasurements("location", locations);
                }
            } catch (SQLiteException ex) {
                DebugLog.logError("LocationCollector", "Error retrieving corridors", ex);
            } catch (HttpResponseException ex) {
                DebugLog.logError("LocationCollector", "Error retrieving corridors", ex);
            } catch (NoCredentialsException ex) {
                DebugLog.logError("LocationCollector", "Error retrieving corridors", ex);
            } catch (IOException e) {
                DebugLog.logError("LocationCollector", "Error retrieving corridors", e);
            }

            synchronized (LocationCollector.this) {
                LocationCollector.this.corridors = corridors;
                for (Corridor corridor : (ArrayList<Corridor>) corridors) {
                    DebugLog.info("LocationCollector", "Corridor " + corridor.source + "#" + corridor.id + " = " + corridor.name);
                }
            }
            return null;
        }
    }
}
