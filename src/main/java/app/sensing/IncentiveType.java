/*
 * One incentive type read from JSON. id is required and throws when missing, name defaults to an
 * empty string and description to null.
 */
package app.sensing;

import model.IncentiveTypeInfo;
import org.json.JSONException;
import org.json.JSONObject;

public final class IncentiveType extends BaseModel implements IncentiveTypeInfo {
    public long id;
    public String name;
    public String description;

    @Override
    public long getId() {
        return id;
    }

    public IncentiveType(JSONObject json) throws JSONException {
        id = json.getLong("id");
        name = json.optString("name");
        description = json.optString("description", null);
    }

    public IncentiveType() {}
}
