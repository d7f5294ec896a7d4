/*
 * Read-only record of units spent: its id, description, time, unit and point type, amount, badge
 * and external reference.
 */
package model;

import app.model.UnitType;
import app.sensing.Badge;
import app.sensing.PlaceInfo;
import app.sensing.PointType;

/** Units the user spent. */
public interface SpentAward {
    Long getId();
    String getDescription();
    Long getTimestamp();
    UnitType getUnitType();
    PlaceInfo getMedal();
    Badge getBadge();
    Double getUnits();
    PointType getPointType();
    String getExternalReference();
}
