/*
 * Parses one incentive from JSON into fields exposed through IncentiveInfo, building nested
 * IncentiveType, IncentiveProvider and IncentiveReward objects from optional sub-objects. Only id
 * is required at the top level. Absent optional parts leave an empty type list or null references.
 */
package app.sensing;

import java.util.ArrayList;
import java.util.List;

import model.IncentiveInfo;
import model.ProviderInfo;
import model.IncentiveTypeInfo;
import app.model.UnitType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Incentive extends BaseModel implements IncentiveInfo {
    public long id;
    public String name;
    public String description;
    public long startDate;
    public long endDate;
    public String imageUrl;
    public IncentiveProvider provider;
    public ArrayList types = new ArrayList();
    public IncentiveReward reward;
    public boolean enabled;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public long getStartDate() {
        return startDate;
    }

    @Override
    public long getEndDate() {
        return endDate;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List getTypes() {
        return types;
    }

    @Override
    public IncentiveReward getReward() {
        return reward;
    }

    @Override
    public ProviderInfo getProvider() {
        return provider;
    }

    public Incentive(JSONObject json) throws JSONException {
        id = json.getLong("id");
        // optString with no default gives an empty string for a missing name, while description
        // and imageURL fall back to null.
        name = json.optString("name");
        description = json.optString("description", null);
        // Dates are read as numbers and multiplied by 1000, so a startDate of 1500 becomes
        // 1500000; a missing date becomes 0.
        startDate = json.optLong("startDate", 0L) * 1000L;
        endDate = json.optLong("endDate", 0L) * 1000L;
        imageUrl = json.optString("imageURL", null);

        // A missing incentiveTypes array leaves types empty; an element that is not an object
        // throws JSONException.
        JSONArray typeList = json.optJSONArray("incentiveTypes");
        if (typeList != null) {
            for (int i = 0; i < typeList.length(); i++) {
                JSONObject type = typeList.getJSONObject(i);
                types.add(new IncentiveType(type));
            }
        }

        JSONObject providerObj = json.optJSONObject("provider");
        if (providerObj != null) {
            provider = new IncentiveProvider(providerObj);
        }

        JSONObject rewardObj = json.optJSONObject("reward");
        if (rewardObj != null) {
            IncentiveReward r = new IncentiveReward();
            // Once a reward object is present, unitType and units are required and throw when
            // absent; pointType, medal and badge stay null when missing.
            r.unitType = UnitType.fromCode(rewardObj.getInt("unitType"));
            r.units = rewardObj.getDouble("units");
            JSONObject pt = rewardObj.optJSONObject("pointType");
            if (pt != null) {
                r.pointType = new PointType(pt);
            }
            JSONObject med = rewardObj.optJSONObject("medal");
            if (med != null) {
                r.medal = new PlaceInfo(med);
            }
            JSONObject badge = rewardObj.optJSONObject("badge");
            if (badge != null) {
                r.badge = new Badge(badge);
            }
            reward = r;
        }
    }

    public Incentive() {}

    /**
     * Returns the same provider object as getProvider.
     */
    public ProviderInfo getOwner() {
        return provider;
    }

    /**
     * Unchecked cast of the raw list; the constructor fills it only with IncentiveType objects,
     * which implement IncentiveTypeInfo.
     */
    public List<IncentiveTypeInfo> getIncentiveTypes() {
        return (List<IncentiveTypeInfo>) types;
    }
}
