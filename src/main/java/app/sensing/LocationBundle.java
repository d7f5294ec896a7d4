/*
 * Wraps the locations array of a JSON object as LocationPoint objects in array order, exposed
 * through LocationBundleInfo. The array is required, so a missing key throws JSONException, and
 * getLocations returns the list itself.
 */
package app.sensing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.LocationBundleInfo;

public final class LocationBundle extends BaseModel implements LocationBundleInfo {
    public final ArrayList locations;

    @Override
    public List getLocations() {
        return locations;
    }

    public LocationBundle(JSONObject json) throws JSONException {
        locations = new ArrayList();
        JSONArray arr = json.getJSONArray("locations");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject loc = arr.getJSONObject(i);
            locations.add(new LocationPoint(loc));
        }
    }
}
