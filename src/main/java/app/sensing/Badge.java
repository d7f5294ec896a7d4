/*
 * Holds one badge's id, name, description and two image URLs, filled from JSON or left at defaults
 * by the no-arg constructor, and read through BadgeInfo.
 */
package app.sensing;

import org.json.JSONException;
import org.json.JSONObject;

import model.BadgeInfo;

public final class Badge extends BaseModel implements BadgeInfo
{
    public long id;
    public String name;
    public String description;
    public String enabledImageUrl;
    public String disabledImageUrl;
    
    public Badge() {
    }
    
    public Badge(final JSONObject jsonObject) throws JSONException {
        // Only id is required; getLong throws JSONException when it is missing or not numeric.
        this.id = jsonObject.getLong("id");
        // optString gives an empty string for a missing name, while the three fields below default
        // to null instead.
        this.name = jsonObject.optString("name");
        this.description = jsonObject.optString("description", (String)null);
        // The JSON keys end in "URL" but fill fields ending in "Url".
        this.enabledImageUrl = jsonObject.optString("enabledImageURL", (String)null);
        this.disabledImageUrl = jsonObject.optString("disabledImageURL", (String)null);
    }
    
    @Override
    public final long getId() {
        return this.id;
    }
    
    @Override
    public final String getName() {
        return this.name;
    }
    
    @Override
    public final String getDescription() {
        return this.description;
    }
    
    @Override
    public final String getEnabledImageUrl() {
        return this.enabledImageUrl;
    }
    
    @Override
    public final String getDisabledImageUrl() {
        return this.disabledImageUrl;
    }
}
