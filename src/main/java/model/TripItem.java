package model;

import app.model.Objective;
import app.sensing.BaseRecord;

/** A stored or downloaded measurement row: ids, times in milliseconds and its reading. */
public interface TripItem {
    Long getId();
    BaseRecord getDetails();
    long getTimestamp();
    long getDuration();
    long getTimezone();
    Objective getQuality();
}
