package app.sensing;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import A0.TripLogger;
import I4.EventBus;
import J1.HandlerHolder;
import S5.CommsManager;
import app.model.ActivityType;
import app.model.DataCategory;
import app.model.UserRole;
import app.model.Objective;
import app.model.MainObjective;
import app.model.TripMode;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

public abstract class MeasurementController implements Collector {
    public EventBus timer;
    public HandlerHolder settings;
    public TripLogger logger;
    public MeasurementService service;
    public CommsManager dataSource;
    public SharedPreferences preferences;
    public boolean tripStarted = false;
    public TripState currentTrip = null;
    public final ArrayList tripListeners = new ArrayList();
    public ArrayList tripListenerSnapshot;
    public final ArrayList locationListeners = new ArrayList();
    public ArrayList locationListenerSnapshot;
    public SensorManager activityState = null;
    public DatabaseManager tripStore = null;
    public boolean storeEnabled = true;
    public Integer lastModality = null;
    public long lastModalityTime = 0;
    public boolean onFoot = false;
    public static final boolean isStatic(TripState trip) {
        return trip == null || trip.getMode() == TripMode.STATIC;
    }
    public static boolean isSdkAtLeast(String sdk){
        try {
            return Build.VERSION.SDK_INT >= Integer.parseInt(sdk);
        } catch (NumberFormatException e){
            return Boolean.parseBoolean(sdk);
        }
    }
    public final long storeLocation(long time, Objective source, GpsFix fix, double storedDist, long myTIme, double mySpeed, double bearingValue, double altitudeValue, String update2, boolean check) {
        long locationId = -1;
        try {
            locationId = tripStore.insertLocation(time, MeasurementUtils.getTimezoneOffset(), source, fix, lastModality, lastModalityTime, update2);
        } catch (SQLiteException sql) {
            DebugLog.logError("LocationCollector", "Error storing location measurement", sql);
        }
        if (check) {
            for(SampleListener sampleListener:(ArrayList<SampleListener>) getLocationListeners()){
                sampleListener.onStart();
            }
        }
        return locationId;
    }

    public abstract void onModalityChanged(ActivityType activity);

    public final synchronized void onActivity(ActivityType moveMethod, int act, long time) {

        // only activity reports from the last 15 seconds count
        if (System.currentTimeMillis() - time < 15000L) {
            if (act > 65 && moveMethod != ActivityType.UNKNOWN)
                onModalityChanged(moveMethod);

            if (currentTrip != null && act >= 65 && moveMethod != ActivityType.UNKNOWN)
                currentTrip.setModality(moveMethod);

            if (act >= 65) {
                if (moveMethod == ActivityType.FOOT) {
                    if (this.lastModality == null || lastModality != 1)
                        onFoot = true;
                } else
                    onFoot = false;
                lastModality = moveMethod.id;
                lastModalityTime = time;
            } else {
                lastModality = null;
                onFoot = false;
            }
        }
    }

    public long getStopDelay() {
       return 120000L;
    }
    public final String clientId(boolean manual, long startSeconds) {
        String str = preferences.getString("client.clientIDPrefix", null);
        if (str != null && str.length() == 2)
            return str.substring((manual ? 0 : 1), (manual ? 1 : 2)) + startSeconds;
        return null;
    }

    public void startTrip(long date, TripMode tripMode) {
        currentTrip = new TripState(date, tripMode);
        notifyTripListeners(false);
    }

    public final void setMode(TripMode mode) {
        currentTrip.mode = mode;
        if (mode == TripMode.STATIC)
            currentTrip.baseDistance = 0.0d;
        notifyTripListeners(false);
    }

    public final void addDistance(double addedDistance) {
        currentTrip.baseDistance += addedDistance;
        currentTrip.setDistance(0.0d);
        notifyTripListeners(true);
    }

    public final void storeTrip(long fromTrip, long toTrip, double lengthDist, TripMode mode, ActivityType activity, DataCategory category, String clientIndex) {
        long duration = toTrip - fromTrip;
        if (duration > 1000L) {
            DebugLog.info("LocationCollector", "Storing trip from " + TimeFormat.formatTimestamp(fromTrip) + " to " + TimeFormat.formatTimestamp(toTrip) + " (distance: " + lengthDist + ") as " + mode.toString());
            try {
                DatabaseManager databaseManager = tripStore;
                long  timeFrame = MeasurementUtils.getTimezoneOffset();
                // loads both lookup tables before the insert
                HashMap modeCategories = UserRole.values;
                HashMap tripCategories = MainObjective.values;
                databaseManager.insertTrip(fromTrip, timeFrame, toTrip, lengthDist, mode, activity, category, (toTrip > fromTrip ) ? (lengthDist * 1000.0D) / (double) duration : 0.0D, clientIndex);
            } catch (SQLiteException e) {
                DebugLog.logError("LocationCollector", "Error storing trip measurement", e);
            }
            storeEnabled = false;

            for (LocationCallbacks listener:(ArrayList<LocationCallbacks>) getTripListeners()){
                listener.setStatus(mode);
            }

        } else {
            DebugLog.warn("LocationCollector", "Attempt to store trip with duration < 1s - discarded", null);
        }
    }

    public final void storeStaticTrip(long startTime, long endTime, double totalDist, boolean manual) {
        ActivityType activity= ActivityType.UNKNOWN;
        storeTrip(startTime, endTime, totalDist, TripMode.STATIC, activity, DataCategory.NONE, clientId(manual, startTime / (long)1000));
    }
    public final void finishTrip(MeasurementController.TripState trip, long tripEndTime, boolean stationary) {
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
            String value = preferences.getString("manual_trip_modality", null);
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
    public abstract void resetState();

    public abstract void stop();

    public final ArrayList getTripListeners() {
        synchronized(this.tripListeners) {


            if (this.tripListenerSnapshot == null) {
                this.tripListenerSnapshot = (ArrayList) this.tripListeners.clone();
            }

            ArrayList snapshot = this.tripListenerSnapshot;
            return snapshot;
        }
    }

    public final void notifyTripListeners(boolean newStatic) {
        ArrayList  tripListners = this.getTripListeners();
        TripState trip;
        synchronized(this) { trip=currentTrip==null ? null :currentTrip.copy(newStatic);}

            for(LocationCallbacks locationCallbacks:(ArrayList<LocationCallbacks>) tripListners){
                locationCallbacks.handleEvent(trip);

            }

    }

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
            if (this.currentTrip != null) {
                snapshot = this.currentTrip.copy(false);
            }
        }

        if (snapshot != null) {
            listener.handleEvent(snapshot);
        }

    }

    public final ArrayList getLocationListeners() {
        ArrayList listners;
        synchronized(this.locationListeners) {

            if (this.locationListenerSnapshot == null) {
                this.locationListenerSnapshot = (ArrayList) this.locationListeners.clone();
            }
            listners = this.locationListenerSnapshot;
        }
        return listners;
    }

    public final void addLocationListener(SampleListener listener) {
        synchronized(this.locationListeners) {
            this.locationListeners.add(listener);
            this.locationListenerSnapshot = null;
            DebugLog.debug("LocationCollector", "Added locationlistener, count is now " + this.locationListeners.size(), null);

        }

    }


    public abstract void attach(MeasurementService service, SensorManager activityState, DatabaseManager tripStore, SharedPreferences preferences, EventBus timer, HandlerHolder settings, TripLogger logger, CommsManager dataSource);
    public final class TripState implements Cloneable{
        public final long startTime;
        public double baseDistance;
        public double distance;
        public TripMode mode;
        public boolean stationary = false;
        public ActivityType modality;
        public long modalityStart;
        public HashMap<ActivityType, Long> modalityDurations;
        public boolean active;
        public boolean completed = false;

        public final double getDistanceFromStart() {
            return this.baseDistance + this.distance;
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

        public final MeasurementController.TripState copy(boolean stationary) {
            MeasurementController.TripState copy = new MeasurementController.TripState(this.startTime, this.mode);
            copy.baseDistance = this.baseDistance;
            copy.distance = this.distance;
            copy.modality = this.modality;
            copy.modalityStart = this.modalityStart;
            copy.modalityDurations = this.modalityDurations;
            copy.active = this.active;
            copy.stationary = stationary;
            return copy;
        }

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

        public TripState(long startTime, TripMode mode) {
            this.startTime = startTime;
            this.mode = mode;
            this.modality = ActivityType.UNKNOWN;
            this.modalityDurations = new HashMap();
            this.baseDistance = 0.0D;
            this.modalityStart = this.startTime;
            this.active = false;
        }
    }

}
