/*
 * Builds a corridor from one JSON object. id, name and the locations array are required, so a
 * missing one makes the constructor throw JSONException, while corridorSource is optional. Each
 * locations entry becomes a LocationPoint in array order, and matchCount, visitCount and
 * matchPercentage are not set here, staying 0.
 */
package app.sensing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Corridor {
    public int matchCount;
    public int visitCount;
    public double matchPercentage;
    public final long id;
    public final String name;
    public String source;
    public final ArrayList locations;

    public Corridor(JSONObject json) throws JSONException {
        id = json.getLong("id");
        name = json.getString("corridorName");
        if (json.has("corridorSource")) source = json.getString("corridorSource");
        if (json.has("matchPercentage"))
            // the value is read but not stored
            json.getDouble("matchPercentage");
        locations = new ArrayList();
        JSONArray arr = json.getJSONArray("locations");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject loc = arr.getJSONObject(i);
            locations.add(new LocationPoint(loc));
        }
    }
}
