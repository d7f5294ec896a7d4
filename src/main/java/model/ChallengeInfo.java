/*
 * Extends RegularTripItem with accessors for timing, progress (value, goal, cap and ratio), rank,
 * milestones, participants and display text.
 */
package model;

import java.util.List;

import app.model.ActivityType;

/** The fields of a regular trip under their generic names; see RegularTripItem. */
public interface ChallengeInfo extends RegularTripItem {
    long getKey();
    long getStartTime();
    List getMilestones();
    double getRatio();
    long getEndTime();
    long getValue();
    String getUnit();
    long getGoal();
    long getCap();
    int getRank();
    String getDescription();
    String getImageUrl();
    long getUpdated();
    String getShortName();
    List getParticipants();
    /**
     * Minimum and maximum are boxed Integers, unlike the long getters, so implementations can
     * return null.
     */
    Integer getMinValue();
    Integer getMaxValue();
    String getLabel();
    long getPoints();
    long getDuration();
    ActivityType getUnitType();
}
