/*
 * Holds one route point whose latitude and longitude are fixed at construction, with optional
 * boxed extras that stay null when unknown. It can be built from explicit values or from a JSON
 * object, and the two coordinates back the RoutePoint getters.
 */
package app.sensing;

import org.json.JSONException;
import org.json.JSONObject;

import model.RoutePoint;

public final class LocationPoint extends BaseRecord implements RoutePoint {
    public final double latitude;
    public final double longitude;
    public Double accuracy;
    public Double altitude;
    public Double bearing;
    public Double speed;
    public Integer modality;
    public String corridor;
    public String locationType;

    public LocationPoint(double latitude, double longitude, Double accuracy, Double altitude,
                    Double bearing, Double speed, Integer modality,
                    String corridor, String locationType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.bearing = bearing;
        this.speed = speed;
        this.modality = modality;
        this.corridor = corridor;
        this.locationType = locationType;
    }

    /**
     * Latitude and longitude are required, so a missing key throws JSONException. Accuracy and
     * altitude are read only when present. Bearing, speed, modality, corridor and locationType
     * always stay null here.
     */
    public LocationPoint(JSONObject obj) throws JSONException {
        latitude = obj.getDouble("latitude");
        longitude = obj.getDouble("longitude");
        // A key that is present but holds a non-numeric value still makes getDouble throw
        // JSONException.
        if (obj.has("accuracy")) accuracy = obj.getDouble("accuracy");
        if (obj.has("altitude")) altitude = obj.getDouble("altitude");
        // address fields are read but not kept
        if (obj.has("street")) obj.getString("street");
        if (obj.has("city")) obj.getString("city");
        if (obj.has("country")) obj.getString("country");
    }

    @Override
    public final double getLatitude() {
        return latitude;
    }

    @Override
    public final double getLongitude() {
        return longitude;
    }
}
