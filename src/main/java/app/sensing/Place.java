/*
 * Describes a place by its coordinates plus an optional name, type, level, visit statistics and
 * time patterns. It is built either from every value directly or from server JSON. The JSON path
 * leaves optional fields null when a key is absent or JSON null, converts second-based times to
 * milliseconds, and fills key rather than placeId. Several extra getters return the same fields
 * under other names.
 */
package app.sensing;

import org.json.JSONException;
import org.json.JSONObject;

import model.NearbyPlace;

public final class Place extends BaseModel implements NearbyPlace
{
    /**
     * Set only by the field-by-field constructor; the JSON constructor always stores 0.
     */
    public final long placeId;
    public final double latitude;
    public final double longitude;
    public String name;
    public String type;
    public String dayhourPattern;
    public String weekdayPattern;
    public Integer defaultObjective;
    public Integer numberOfVisits;
    public Long key;
    public Integer level;
    public Long lastChanged;
    public Long stayDuration;
    public Double accuracy;
    public Double stayPercentage;
    
    /**
     * Stores every value as given with no unit conversion, so lastChanged and stayDuration stay in
     * whatever unit the caller passes.
     */
    public Place(final long placeId, final Long key, final String name, final String type, final Integer level, final double latitude, final double longitude, final Double accuracy, final Long lastChanged, final Double stayPercentage, final Long stayDuration, final String dayhourPattern, final String weekdayPattern, final Integer defaultObjective, final Integer numberOfVisits) {
        this.placeId = placeId;
        this.key = key;
        this.name = name;
        this.type = type;
        this.level = level;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.lastChanged = lastChanged;
        this.stayPercentage = stayPercentage;
        this.stayDuration = stayDuration;
        this.dayhourPattern = dayhourPattern;
        this.weekdayPattern = weekdayPattern;
        this.defaultObjective = defaultObjective;
        this.numberOfVisits = numberOfVisits;
    }
    
    public Place(final JSONObject jsonObject) throws JSONException {
        this.placeId = 0L;
        // isNull is true both for a missing key and for JSON null, so either case leaves the field
        // null.
        if (!jsonObject.isNull("id")) {
            this.key = jsonObject.getLong("id");
        }
        if (!jsonObject.isNull("name")) {
            this.name = jsonObject.getString("name");
        }
        if (!jsonObject.isNull("type")) {
            this.type = jsonObject.getString("type");
        }
        if (!jsonObject.isNull("level")) {
            this.level = jsonObject.getInt("level");
        }
        // Latitude and longitude are required; getDouble throws JSONException when either is
        // missing or not numeric.
        this.latitude = jsonObject.getDouble("latitude");
        this.longitude = jsonObject.getDouble("longitude");
        if (!jsonObject.isNull("accuracy")) {
            this.accuracy = jsonObject.getDouble("accuracy");
        }
        if (!jsonObject.isNull("lastChanged")) {
            this.lastChanged = jsonObject.getLong("lastChanged");
        }
        // seconds to milliseconds
        if (this.lastChanged != null) {
            // E.g. 60 becomes 60000; a lastChanged left null is not touched.
            this.lastChanged *= 1000L;
        }
        if (!jsonObject.isNull("stayDuration")) {
            // The same conversion done inline, e.g. 90 becomes 90000.
            this.stayDuration = jsonObject.getLong("stayDuration") * 1000L;
        }
        if (!jsonObject.isNull("stayPercentage")) {
            this.stayPercentage = jsonObject.getDouble("stayPercentage");
        }
        if (!jsonObject.isNull("weekdayPattern")) {
            this.weekdayPattern = jsonObject.getString("weekdayPattern");
        }
        if (!jsonObject.isNull("dayhourPattern")) {
            this.dayhourPattern = jsonObject.getString("dayhourPattern");
        }
        if (!jsonObject.isNull("defaultObjective")) {
            this.defaultObjective = jsonObject.getInt("defaultObjective");
        }
        if (!jsonObject.isNull("numberOfVisits")) {
            this.numberOfVisits = jsonObject.getInt("numberOfVisits");
        }
    }
    
    @Override
    public final double getLongitude() {
        return this.longitude;
    }
    
    @Override
    public final double getLatitude() {
        return this.latitude;
    }
    
    @Override
    public final Long getKey() {
        return this.key;
    }
    
    public final long getPlaceId() {
        return this.placeId;
    }
    
    @Override
    public final String getName() {
        return this.name;
    }
    
    @Override
    public final String getType() {
        return this.type;
    }
    
    @Override
    public final Integer getLevel() {
        return this.level;
    }
    
    @Override
    public final Long getLastChanged() {
        return this.lastChanged;
    }
    
    @Override
    public final Long getStayDuration() {
        return this.stayDuration;
    }
    
    @Override
    public final Double getAccuracy() {
        return this.accuracy;
    }
    
    @Override
    public final Double getStayPercentage() {
        return this.stayPercentage;
    }
    
    @Override
    public final String getWeekdayPattern() {
        return this.weekdayPattern;
    }
    
    @Override
    public final String getDayhourPattern() {
        return this.dayhourPattern;
    }
    
    @Override
    public final Integer getDefaultObjective() {
        return this.defaultObjective;
    }
    
    @Override
    public final Integer getNumberOfVisits() {
        return this.numberOfVisits;
    }

    /**
     * Same as getKey, so it returns the server id, not placeId.
     */
    public final Long getId() {
        return this.key;
    }

    public final int getKind() {
        // Unboxes level, using 0 when it was not set.
        return this.level == null ? 0 : this.level;
    }

    public final Long getDuration() {
        // Same value as getStayDuration.
        return this.stayDuration;
    }
}
