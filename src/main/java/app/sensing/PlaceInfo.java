/*
 * Holds a place's id, name, description and image URL, filled from JSON or left at defaults by the
 * empty constructor.
 */
package app.sensing;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaceInfo extends BaseModel
{
  // --- Fields ---

  public long id;

  public String name;
  public String description;
  public String imageUrl;


  // --- Lifecycle ---

  public PlaceInfo(JSONObject object) throws JSONException
  {
    id          = object.getLong("id");
    // optString without a default gives an empty string for a missing name, while a missing
    // description or "imageURL" gives null.
    name        = object.optString("name");
    description = object.optString("description", null);
    imageUrl    = object.optString("imageURL", null);
  }

  public PlaceInfo() {}
}
