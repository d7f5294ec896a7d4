/*
 * Abstract base for a collector that tracks the current trip, folds activity reports into a
 * running modality, and writes locations and finished trips through the DatabaseManager.
 * Subclasses get their dependencies in attach, which initialize calls, and they supply stop,
 * watchdog, refreshSettings and onActivityChanged. Each change to the trip sends listeners a copy,
 * taken under this object's lock. Both listener lists use a cached snapshot: an add clears the
 * cache under the list's own lock, and readers iterate the cached clone without holding that lock.
 */
package app.sensing;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.logging.TripLogger;
import app.events.EventBus;
import app.handler.HandlerHolder;
import app.comms.CommsManager;
import app.model.ActivityType;
import app.model.DataCategory;
import app.model.UserRole;
import app.model.Objective;
import app.model.MainObjective;
import app.model.TripMode;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

public abstract class MeasurementController implements Collector {
    public EventBus eventBus;
    public HandlerHolder handlerHolder;
    public TripLogger tripLogger;
    public MeasurementService service;
    public CommsManager commsManager;
    public SharedPreferences prefs;
    public boolean tripStarted = false;
    public boolean manual = false;
    /** Last battery level in percent (100 while charging), set by PowerHandler. */
    public int powerLevel;
    /**
     * Current trip, or null when there is none. setMode and addDistance assume it is set.
     */
    public TripState trip = null;
    /**
     * Registered trip listeners. tripListenerSnapshot caches a clone of this list until the next
     * add clears it.
     */
    public final ArrayList tripListeners = new ArrayList();
    public ArrayList tripListenerSnapshot;
    public final ArrayList locationListeners = new ArrayList();
    public ArrayList locationListenerSnapshot;
    public SensorManager sensorHub = null;
    public DatabaseManager locationStore = null;
    public boolean recordTrips = true;
    /**
     * Id of the last activity reported with confidence 65 or more, or null after a weaker report.
     * lastModalityTime holds the time of that report, and both values go into each stored
     * location.
     */
    public Integer modality = null;
    public long lastModalityTime = 0;
    /**
     * Set by a confident FOOT report when the stored modality is null or not 1. Any other
     * confident report, or any weak one, clears it.
     */
    public boolean modalityArmed = false;
    /**
     * True when there is no trip or the trip is STATIC.
     */
    public static final boolean isActive(TripState trip) {
        return trip == null || trip.getMode() == TripMode.STATIC;
    }
    /**
     * A numeric string is read as a minimum API level, so "26" gives true on API 26 and above.
     * Anything else, null included, goes to Boolean.parseBoolean, so only "true" in any letter
     * case gives true.
     */
    public static boolean parseFlag(String sdk){
        try {
            return Build.VERSION.SDK_INT >= Integer.parseInt(sdk);
        } catch (NumberFormatException e){
            return Boolean.parseBoolean(sdk);
        }
    }
    /**
     * Writes the fix together with the local time zone offset and the current modality and its
     * time. A SQLiteException is logged and -1 is returned. When check is true, every sample
     * listener gets onStart, whether or not the insert succeeded.
     */
    public final long storeLocation(long time, Objective source, GpsFix fix, double storedDist, long myTIme, double mySpeed, double bearingValue, double altitudeValue, String update2, boolean check) {
        long locationId = -1;
        try {
            locationId = locationStore.insertLocation(time, MeasurementUtils.getTimezoneOffset(), source, fix, modality, lastModalityTime, update2);
        } catch (SQLiteException sql) {
            DebugLog.logError("LocationCollector", "Error storing location measurement", sql);
        }
        if (check) {
            for(SampleListener sampleListener:(ArrayList<SampleListener>) getSampleListeners()){
                sampleListener.onStart();
            }
        }
        return locationId;
    }

    public abstract void onActivityChanged(ActivityType activity);

    /**
     * The two thresholds differ by one. At confidence 65 the trip and the modality fields update
     * but onActivityChanged is not called; from 66 up, both happen. UNKNOWN never reaches
     * onActivityChanged or the trip, yet at 65 or more its id still becomes the modality. A
     * timestamp ahead of the clock also passes the age check.
     */
    public final synchronized void onActivity(ActivityType moveMethod, int act, long time) {

        // only activity reports from the last 15 seconds count
        if (System.currentTimeMillis() - time < 15000L) {
            if (act > 65 && moveMethod != ActivityType.UNKNOWN)
                onActivityChanged(moveMethod);

            if (trip != null && act >= 65 && moveMethod != ActivityType.UNKNOWN)
                trip.setModality(moveMethod);

            if (act >= 65) {
                if (moveMethod == ActivityType.FOOT) {
                    // A FOOT report that arrives when the modality is already 1 leaves the flag as
                    // it is.
                    if (this.modality == null || modality != 1)
                        modalityArmed = true;
                } else
                    modalityArmed = false;
                modality = moveMethod.id;
                lastModalityTime = time;
            } else {
                // A weak report clears the modality, so locations stored afterwards carry none.
                modality = null;
                modalityArmed = false;
            }
        }
    }

    /**
     * Two minutes in milliseconds; subclasses may override it.
     */
    public long getStopDelay() {
       return 120000L;
    }
    /**
     * Builds an id from the stored two-character prefix: manual trips take its first character and
     * others its second, followed by the start time in seconds. With prefix "ab", manual false and
     * 1234 seconds, the result is "b1234". A missing prefix, or one of any other length, gives
     * null.
     */
    public final String clientId(boolean manual, long startSeconds) {
        String str = prefs.getString("client.clientIDPrefix", null);
        if (str != null && str.length() == 2)
            return str.substring((manual ? 0 : 1), (manual ? 1 : 2)) + startSeconds;
        return null;
    }

    /**
     * Replaces any current trip with a new one and sends listeners a copy with stationary set to
     * false.
     */
    public void setTripMode(long date, TripMode tripMode) {
        trip = new TripState(date, tripMode);
        updateSummary(false);
    }

    /**
     * Requires a current trip. Switching to STATIC drops the base distance but leaves the running
     * distance unchanged.
     */
    public final void setMode(TripMode mode) {
        trip.mode = mode;
        if (mode == TripMode.STATIC)
            trip.baseDistance = 0.0d;
        updateSummary(false);
    }

    /**
     * Requires a current trip. Adds the amount to the base and zeroes the running distance, so
     * getDistanceFromStart becomes the old base plus the addition. Listeners get a copy marked
     * stationary.
     */
    public final void addDistance(double addedDistance) {
        trip.baseDistance += addedDistance;
        trip.setDistance(0.0d);
        updateSummary(true);
    }

    /**
     * A trip of 1000 ms or less is only logged. Otherwise the average speed passed to insertTrip
     * is the distance times 1000 divided by the duration, so 500 over 100000 ms gives 5.0. A
     * failed insert is logged, and either way recordTrips is cleared and each trip listener gets
     * setStatus with the mode.
     */
    public final void storeTrip(long fromTrip, long toTrip, double lengthDist, TripMode mode, ActivityType activity, DataCategory category, String clientIndex) {
        long duration = toTrip - fromTrip;
        if (duration > 1000L) {
            DebugLog.info("LocationCollector", "Storing trip from " + TimeFormat.formatTimestamp(fromTrip) + " to " + TimeFormat.formatTimestamp(toTrip) + " (distance: " + lengthDist + ") as " + mode.toString());
            try {
                DatabaseManager databaseManager = locationStore;
                long  timeFrame = MeasurementUtils.getTimezoneOffset();
                // loads both lookup tables before the insert
                HashMap modeCategories = UserRole.values;
                HashMap tripCategories = MainObjective.values;
                databaseManager.insertTrip(fromTrip, timeFrame, toTrip, lengthDist, mode, activity, category, (toTrip > fromTrip ) ? (lengthDist * 1000.0D) / (double) duration : 0.0D, clientIndex);
            } catch (SQLiteException e) {
                DebugLog.logError("LocationCollector", "Error storing trip measurement", e);
            }
            recordTrips = false;

            for (LocationCallbacks listener:(ArrayList<LocationCallbacks>) getListeners()){
                listener.setStatus(mode);
            }

        } else {
            DebugLog.warn("LocationCollector", "Attempt to store trip with duration < 1s - discarded", null);
        }
    }

    /**
     * Stores a STATIC trip with an unknown activity and no category, with a client id built from
     * the start time in whole seconds.
     */
    public final void saveTrip(long startTime, long endTime, double totalDist, boolean manual) {
        ActivityType activity= ActivityType.UNKNOWN;
        storeTrip(startTime, endTime, totalDist, TripMode.STATIC, activity, DataCategory.NONE, clientId(manual, startTime / (long)1000));
    }
    /**
     * Picks the modality with the longest total time, adding the still-running interval to the
     * current modality. The first strictly longer entry in map order wins, and an empty map leaves
     * UNKNOWN. Example: FOOT at 300000 ms and a current CAR at 100000 stored plus 250000 running
     * gives CAR at 350000, which is then mapped to UNKNOWN with category NONE. For a stationary
     * trip, a valid manual_trip_modality id overrides the result and sets category MANUAL.
     */
    public final void endTrip(MeasurementController.TripState trip, long tripEndTime, boolean stationary) {
        ActivityType dominantModality = ActivityType.UNKNOWN;
        long numMilliSeconds=0;
        for(Map.Entry<ActivityType, Long> entry:trip.modalityDurations.entrySet()){
            long duration=entry.getValue();
            if (entry.getKey()==trip.modality){
                // the running modality counts up to now
                duration = System.currentTimeMillis() - trip.modalityStart + duration;

            }
            if (duration>numMilliSeconds){
                dominantModality=entry.getKey();
                numMilliSeconds=duration;
            }
        }
        dominantModality = dominantModality == ActivityType.CAR ? ActivityType.UNKNOWN : dominantModality;
        DataCategory category=(dominantModality==ActivityType.UNKNOWN) ? DataCategory.NONE: DataCategory.AUTOMATIC;
        ActivityType modality = dominantModality;
        if (stationary) {
            String value = prefs.getString("manual_trip_modality", null);
            if (value != null) {
                try {
                    ActivityType user = ActivityType.fromId(Integer.parseInt(value));
                    if (user != null) {
                        modality = user;
                        category = DataCategory.MANUAL;
                    }
                } catch (NumberFormatException e) {
                    // not a valid modality id; the detected modality is kept
                }
            }
        }
        double distance = trip.getDistanceFromStart();
        TripMode mode = TripMode.ENROUTE;
        String clientIndex = clientId(stationary,( trip.startTime / 1000));
        this.storeTrip(trip.startTime, tripEndTime, distance, mode, modality, category, clientIndex);
    }

    public abstract void stop();

    /**
     * Returns the cached clone, first building it under the list lock if an add has cleared it.
     * Callers iterate it without a lock and must not modify it, because later callers get the same
     * object.
     */
    public final ArrayList getListeners() {
        synchronized(this.tripListeners) {


            if (this.tripListenerSnapshot == null) {
                this.tripListenerSnapshot = (ArrayList) this.tripListeners.clone();
            }

            ArrayList snapshot = this.tripListenerSnapshot;
            return snapshot;
        }
    }

    /**
     * The copy is taken under this object's lock and delivered outside it, and a null trip reaches
     * listeners as null.
     */
    public final void updateSummary(boolean newStatic) {
        ArrayList  tripListners = this.getListeners();
        TripState trip;
        synchronized(this) { trip=this.trip==null ? null :this.trip.copy(newStatic);}

            for(LocationCallbacks locationCallbacks:(ArrayList<LocationCallbacks>) tripListners){
                locationCallbacks.handleEvent(trip);

            }

    }

    /**
     * A listener that is already present is not added again, but it still receives a copy of the
     * current trip. That copy is delivered after both locks are released.
     */
    public final void addTripListener(LocationCallbacks listener) {
        TripState snapshot = null;
        synchronized(this.tripListeners) {
            if (!this.tripListeners.contains(listener)) {
                this.tripListeners.add(listener);
                this.tripListenerSnapshot = null;
                DebugLog.debug("LocationCollector", "Added currenttriplistener, count is now " + this.tripListeners.size(), null);
            }
        }

        synchronized(this) {
            if (this.trip != null) {
                snapshot = this.trip.copy(false);
            }
        }

        if (snapshot != null) {
            listener.handleEvent(snapshot);
        }

    }

    public final ArrayList getSampleListeners() {
        ArrayList listners;
        synchronized(this.locationListeners) {

            if (this.locationListenerSnapshot == null) {
                this.locationListenerSnapshot = (ArrayList) this.locationListeners.clone();
            }
            listners = this.locationListenerSnapshot;
        }
        return listners;
    }

    /**
     * There is no duplicate check here, so a listener added twice receives each call twice.
     */
    public final void addLocationListener(SampleListener listener) {
        synchronized(this.locationListeners) {
            this.locationListeners.add(listener);
            this.locationListenerSnapshot = null;
            DebugLog.debug("LocationCollector", "Added locationlistener, count is now " + this.locationListeners.size(), null);

        }

    }


    public abstract void attach(MeasurementService service, SensorManager sensorHub, DatabaseManager locationStore, SharedPreferences prefs, EventBus eventBus, HandlerHolder handlerHolder, TripLogger tripLogger, CommsManager commsManager);
    /** The service's name for attach. */
    public final void initialize(MeasurementService service, SensorManager sensorHub, DatabaseManager locationStore, SharedPreferences prefs, EventBus eventBus, HandlerHolder handlerHolder, TripLogger tripLogger, CommsManager commsManager) {
        attach(service, sensorHub, locationStore, prefs, eventBus, handlerHolder, tripLogger, commsManager);
    }

    /**
     * getTripListeners, addSampleListener and registerListener only forward to the methods above.
     */
    public final ArrayList getTripListeners() {
        return getListeners();
    }

    public final void addSampleListener(SampleListener listener) {
        addLocationListener(listener);
    }

    public final void registerListener(LocationCallbacks listener) {
        addTripListener(listener);
    }

    /** Checks sensing and trip state; the service calls it on each periodic upload. */
    public abstract void watchdog();

    /** Reloads the sensing settings and checks sensing again. */
    public abstract void refreshSettings();

    /**
     * Upload requests run the abstract checks: this one runs watchdog, and requestFullUpload runs
     * refreshSettings.
     */
    public final void requestUpload() {
        watchdog();
    }

    public final void requestFullUpload() {
        refreshSettings();
    }

    /**
     * One hour in milliseconds; subclasses may override it.
     */
    public long getUploadInterval() {
        return 3600000L;
    }

    /**
     * Inner class, so each instance belongs to a controller. Distance is split into a base, which
     * addDistance grows, and a running part set through setDistance; their sum is the distance
     * from the start.
     */
    public final class TripState implements Cloneable{
        public final long startTime;
        public double baseDistance;
        public double distance;
        public TripMode mode;
        public boolean stationary = false;
        public ActivityType modality;
        public long modalityStart;
        public HashMap<ActivityType, Long> modalityDurations;
        public boolean warned;
        public boolean completed = false;

        public final double getDistanceFromStart() {
            return this.baseDistance + this.distance;
        }

        public final double getDistance() {
            return getDistanceFromStart();
        }

        /**
         * Returns the start time, the same value as getStartTime.
         */
        public final long getLastTime() {
            return this.startTime;
        }

        public final long getStartTime() {
            return this.startTime;
        }

        public final TripMode getMode() {
            return this.mode;
        }

        public final void setDistance(double distance) {
            this.distance = distance;
        }

        /**
         * Copies the scalar fields and takes stationary from the argument, while completed starts
         * false in the copy. modalityDurations is the same map object, so later setModality calls
         * on the live trip show up in earlier copies.
         */
        public final MeasurementController.TripState copy(boolean stationary) {
            MeasurementController.TripState copy = new MeasurementController.TripState(this.startTime, this.mode);
            copy.baseDistance = this.baseDistance;
            copy.distance = this.distance;
            copy.modality = this.modality;
            copy.modalityStart = this.modalityStart;
            copy.modalityDurations = this.modalityDurations;
            copy.warned = this.warned;
            copy.stationary = stationary;
            return copy;
        }

        /**
         * Credits the time since modalityStart to the outgoing modality, then starts timing the
         * new one. The new modality gets a zero entry if it has none, so endTrip can see it.
         * Example: a trip started at t that switches at t+60000 adds 60000 ms to UNKNOWN.
         */
        public final void setModality(ActivityType modality) {
            if (modality !=this.modality) {
                long now=System.currentTimeMillis();

                // add the time spent in the previous modality
                long modalityDuration=now - modalityStart;
                Long durationSoFar = modalityDurations.get(this.modality);
                Long newDuration = durationSoFar==null ? modalityDuration:durationSoFar.longValue()+modalityDuration;
                modalityDurations.put(this.modality,newDuration );
                this.modality=modality;
                modalityStart=now;
                if (!modalityDurations.containsKey(modality)){
                    this.modalityDurations.put(this.modality, Long.valueOf(0L));}

            }
        }

        /**
         * The modality starts as UNKNOWN, timed from startTime, so the first switch credits
         * UNKNOWN with the time since the trip began.
         */
        public TripState(long startTime, TripMode mode) {
            this.startTime = startTime;
            this.mode = mode;
            this.modality = ActivityType.UNKNOWN;
            this.modalityDurations = new HashMap();
            this.baseDistance = 0.0D;
            this.modalityStart = this.startTime;
            this.warned = false;
        }
    }

}
