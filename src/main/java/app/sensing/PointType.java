/*
 * Holds an id, name and description parsed from JSON; only id is required, a missing name becomes
 * "" and a missing description null.
 */
package app.sensing;

import org.json.JSONException;
import org.json.JSONObject;

public final class PointType extends BaseModel
{
    public long id;
    public String name;
    public String description;
    
    public PointType() {
    }
    
    public PointType(final JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getLong("id");
        this.name = jsonObject.optString("name");
        this.description = jsonObject.optString("description", (String)null);
    }
}
