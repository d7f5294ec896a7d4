/*
 * Read-only view of a recurring trip: timing, travel-time and pattern values, route name,
 * distance, modality, default objective and role, and raw lists of places and segments whose
 * element type the interface leaves open.
 */
package model;

import java.util.List;

import app.model.ActivityType;

/** A regular (commuter) trip of a mobility profile. */
public interface RegularTripItem {
    long getId();
    String getName();
    int getWeekday();
    long getDepartureTime();
    long getDepartureTimeSd();
    long getArrivalTime();
    long getTotalCount();
    long getTravelTime();
    long getTravelTimeSd();
    long getFastestTravelTime();
    String getWeekdayPattern();
    String getDayhourPattern();
    String getTravelTimePattern();
    String getRouteName();
    double getTotalDistance();
    long getLastChanged();
    ActivityType getModality();
    String getVia();
    Integer getDefaultObjective();
    Integer getDefaultRole();
    List getPlaces();
    List getSegments();
}
