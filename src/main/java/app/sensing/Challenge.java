/*
 * Holds one challenge as flat fields and exposes them through the ChallengeInfo getters; a second
 * set of getters reads the same fields under trip names. The long fields start at -1, and goal at
 * 0, until the full constructor or direct assignment sets them. milestones and participants start
 * as empty lists that no constructor fills, and their getters hand out those same list objects
 * rather than copies.
 */
package app.sensing;

import java.util.ArrayList;
import java.util.List;

import model.ChallengeInfo;
import app.model.ActivityType;

public final class Challenge extends BaseModel implements ChallengeInfo {
    public String name;
    public long value = -1L;
    public long startTime = -1L;
    public long endTime = -1L;
    public String unit;
    public long goal = 0L, cap = -1L;
    public double ratio;
    public int rank = -1;
    public String description;
    public long points;
    public long id;
    public String imageUrl;
    public ArrayList milestones = new ArrayList();
    public long key = 0L;
    public long updated = -1L;
    public String shortName;
    public ArrayList participants = new ArrayList();
    public Integer minValue;
    public Integer maxValue;
    public String label;
    public long duration = -1L;
    public ActivityType unitType;

    /**
     * Stores its first argument in key and its second in id, so getKey returns the value passed as
     * id and getId returns the value passed as cacheKey; milestones and participants stay as
     * created.
     */
    public Challenge(long id, long cacheKey, String name, int rank,
                     long startTime, long endTime, long value,
                     long goal, long cap, long updated,
                     long duration, String description, String shortName, String unit,
                     String imageUrl, double ratio, long points, ActivityType unitType, String label,
                     Integer minValue, Integer maxValue) {
        this.key = id;
        this.id = cacheKey;
        this.name = name;
        this.rank = rank;
        this.startTime = startTime;
        this.endTime = endTime;
        this.updated = updated;
        this.value = value;
        this.goal = goal;
        this.cap = cap;
        this.duration = duration;
        this.description = description;
        this.shortName = shortName;
        this.unit = unit;
        this.imageUrl = imageUrl;
        this.ratio = ratio;
        this.points = points;
        this.unitType = unitType;
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public long getId() {
        return id;
    }

    public long getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public List getMilestones() {
        return milestones;
    }

    @Override
    public double getRatio() {
        return ratio;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public long getValue() {
        return value;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public long getGoal() {
        return goal;
    }

    @Override
    public long getCap() {
        return cap;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public long getUpdated() {
        return updated;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public List getParticipants() {
        return participants;
    }

    @Override
    public Integer getMinValue() {
        return minValue;
    }

    @Override
    public Integer getMaxValue() {
        return maxValue;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public long getPoints() {
        return points;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public ActivityType getUnitType() {
        return unitType;
    }

    /**
     * Leaves every field at its initial value, for callers that assign the public fields directly.
     */
    public Challenge() {}

    // Regular-trip names of the fields, as MobilityProfile fills them from a commuter pattern.
    public int getWeekday() { return rank; }
    /**
     * Each trip getter returns one challenge field unchanged: for example, a value passed as the
     * constructor's rank comes back from getWeekday, and one passed as endTime comes back from
     * getDepartureTimeSd.
     */
    public long getDepartureTime() { return startTime; }
    public long getDepartureTimeSd() { return endTime; }
    public long getArrivalTime() { return updated; }
    public long getTotalCount() { return value; }
    public long getTravelTime() { return goal; }
    public long getTravelTimeSd() { return cap; }
    public long getFastestTravelTime() { return duration; }
    public String getWeekdayPattern() { return description; }
    public String getDayhourPattern() { return shortName; }
    public String getTravelTimePattern() { return unit; }
    public String getRouteName() { return imageUrl; }
    public double getTotalDistance() { return ratio; }
    public long getLastChanged() { return points; }
    public ActivityType getModality() { return unitType; }
    public String getVia() { return label; }
    public Integer getDefaultObjective() { return minValue; }
    public Integer getDefaultRole() { return maxValue; }
    /**
     * getPlaces and getSegments return the milestones and participants lists themselves, so an
     * item added through one name is seen through the other.
     */
    public List getPlaces() { return milestones; }
    public List getSegments() { return participants; }
}
