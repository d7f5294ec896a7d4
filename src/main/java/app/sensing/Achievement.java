/*
 * Parses one award record from a JSON object into fixed core fields plus optional nested models,
 * and returns them through the Award getters. Only unitType and units are required, and a missing
 * one makes the constructor throw JSONException. Every other field falls back to a default or
 * stays null, so callers must null-check user, incentive, medal, badge and pointType.
 */
package app.sensing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Award;
import app.model.UnitType;

public final class Achievement implements Award
{
    public final Long id;
    public final Long timestamp;
    public final UnitType unitType;
    public final Double units;
    public final String reason;
    /**
     * Never null: the list is created empty before parsing and filled in array order, so a record
     * without "trips" gives an empty list.
     */
    public final ArrayList<ClientTrip> trips;
    public UserSummary user;
    public Incentive incentive;
    public PlaceInfo medal;
    public Badge badge;
    public PointType pointType;
    
    public Achievement(final JSONObject jsonObject) throws JSONException {
        this.trips = new ArrayList<ClientTrip>();
        // optLong gives 0 when "id" is absent or not numeric, so 0 can mean missing.
        this.id = jsonObject.optLong("id");
        // Converts seconds to milliseconds, e.g. 5 becomes 5000; a missing timestamp stays 0.
        this.timestamp = jsonObject.optLong("timestamp", 0L) * 1000L;
        final JSONObject optJSONObject = jsonObject.optJSONObject("incentive");
        if (optJSONObject != null) {
            this.incentive = new Incentive(optJSONObject);
        }
        this.reason = jsonObject.optString("reason");
        final JSONArray optJSONArray = jsonObject.optJSONArray("trips");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); ++i) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole constructor.
                this.trips.add(new ClientTrip(optJSONArray.getJSONObject(i)));
            }
        }
        final JSONObject optJSONObject2 = jsonObject.optJSONObject("user");
        if (optJSONObject2 != null) {
            this.user = new UserSummary(optJSONObject2);
        }
        // These required fields are read after incentive, trips and user are built, so a missing
        // unitType or units still throws even when the earlier parts parsed.
        this.unitType = UnitType.fromValue(jsonObject.getInt("unitType"));
        this.units = jsonObject.getDouble("units");
        final JSONObject optJSONObject3 = jsonObject.optJSONObject("pointType");
        if (optJSONObject3 != null) {
            this.pointType = new PointType(optJSONObject3);
        }
        final JSONObject optJSONObject4 = jsonObject.optJSONObject("medal");
        if (optJSONObject4 != null) {
            this.medal = new PlaceInfo(optJSONObject4);
        }
        final JSONObject optJSONObject5 = jsonObject.optJSONObject("badge");
        if (optJSONObject5 != null) {
            this.badge = new Badge(optJSONObject5);
        }
    }
    
    @Override
    public final Long getId() {
        return this.id;
    }
    
    @Override
    public final Long getTimestamp() {
        return this.timestamp;
    }
    
    @Override
    public final UnitType getUnitType() {
        return this.unitType;
    }
    
    @Override
    public final PlaceInfo getMedal() {
        return this.medal;
    }
    
    @Override
    public final Badge getBadge() {
        return this.badge;
    }
    
    @Override
    public final Double getUnits() {
        return this.units;
    }
    
    @Override
    public final PointType getPointType() {
        return this.pointType;
    }
    
    /**
     * Returns the internal list itself, so changes made by the caller show up in this record.
     */
    @Override
    public final ArrayList getTrips() {
        return this.trips;
    }
    
    @Override
    public final String getReason() {
        return this.reason;
    }
    
    @Override
    public final Incentive getIncentive() {
        return this.incentive;
    }
}
