/*
 * Reward of an incentive: unit type and amount, plus an optional point type, medal and badge.
 */
package app.sensing;

import app.model.UnitType;

public final class IncentiveReward extends BaseModel {
    public UnitType unitType;
    public double units;
    public PointType pointType;
    public PlaceInfo medal;
    public Badge badge;
}
