/*
 * Read-only view of a received award: its id and time, an amount with its unit and point type, a
 * medal, badge or incentive, the trips involved and a reason.
 */
package model;

import java.util.ArrayList;

import app.model.UnitType;
import app.sensing.Badge;
import app.sensing.Incentive;
import app.sensing.PlaceInfo;
import app.sensing.PointType;

/** An award the user received. */
public interface Award {
    /**
     * Id and timestamp are boxed, so implementations can return null.
     */
    Long getId();
    Long getTimestamp();
    UnitType getUnitType();
    PlaceInfo getMedal();
    Badge getBadge();
    Double getUnits();
    PointType getPointType();
    ArrayList getTrips();
    String getReason();
    Incentive getIncentive();
}
