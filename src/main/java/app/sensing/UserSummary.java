/*
 * Keeps only the id from JSON, 0 if absent or not numeric.
 */
package app.sensing;

import org.json.JSONObject;

public final class UserSummary extends BaseModel
{
    public final long id;
    
    public UserSummary(final JSONObject jsonObject) {
        this.id = jsonObject.optLong("id");
    }
}
