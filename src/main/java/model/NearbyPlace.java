package model;

/** A personal place as stored in the place table and used for trip detection. */
public interface NearbyPlace {
    Long getId();
    Long getKey();
    String getName();
    String getType();
    double getLatitude();
    double getLongitude();
    Double getAccuracy();
    Integer getLevel();
    int getKind();
    Long getLastChanged();
    Long getStayDuration();
    Long getDuration();
    Double getStayPercentage();
    String getDayhourPattern();
    String getWeekdayPattern();
    Integer getDefaultObjective();
    Integer getNumberOfVisits();
}
