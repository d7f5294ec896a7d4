/*
 * Provider of an incentive, built from JSON: id is required and a missing name becomes an empty
 * string. The no-argument constructor leaves id 0 and name null.
 */
package app.sensing;

import model.ProviderInfo;
import org.json.JSONException;
import org.json.JSONObject;

public final class IncentiveProvider extends BaseModel implements ProviderInfo {
    public long id;
    public String name;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public IncentiveProvider(JSONObject json) throws JSONException {
        id = json.getLong("id");
        name = json.optString("name");
    }

    public IncentiveProvider() {}
}
