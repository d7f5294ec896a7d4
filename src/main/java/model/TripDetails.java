/*
 * Read-only reading of one trip: role, speed, distance, objective, modality and vehicle, its
 * regular trip and group, untyped segment and place lists, and cost.
 */
package model;

import java.util.List;
import java.util.Map;

import app.model.ActivityType;
import app.model.DataCategory;
import app.model.MainObjective;
import app.model.TripMode;
import app.model.UserRole;
import app.sensing.Vehicle;

/** The reading of a trip. */
public interface TripDetails {
    UserRole getUserRole();
    double getAverageSpeed();
    DataCategory getVehicleLevel();
    double getTotalDistance();
    MainObjective getTripMainObjective();
    long getRegularTripId();
    DataCategory getTripModalityLevel();
    TripMode getTripType();
    String getGroupId();
    List getSegments();
    /**
     * Emission amounts keyed by a long.
     */
    Map<Long, Double> getEmissions();
    /**
     * Boxed Double, unlike getTotalDistance, so an implementation can return null.
     */
    Double getTotalCost();
    List getPlaces();
    int getNumberOfPassengers();
    Vehicle getVehicle();
    ActivityType getTripModality();
}
