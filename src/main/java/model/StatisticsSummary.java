/*
 * Read-only statistics of one modality: times, lost time, speed, distance, cost, weather
 * condition, rush-hour flag and an untyped emissions list.
 */
package model;

import java.util.List;

import app.model.ActivityType;

/** Statistics of one modality in a mobility profile. */
public interface StatisticsSummary {
    long getTotalLostTime();
    long getLostTime();
    double getAverageSpeed();
    ActivityType getModality();
    long getTotalTime();
    String getWeatherCondition();
    boolean isInRushHour();
    List getEmissions();
    double getTotalCost();
    double getTotalDistance();
}
