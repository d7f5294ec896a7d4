/*
 * Parses a whole incentive response into ten lists, one pass per JSON array key, in a fixed order.
 * Every array is optional: a missing key leaves its list empty. An entry that is not a JSON
 * object, or that fails its own parser, throws JSONException out of the constructor. Awards and
 * spent awards are each paired with a summary list parsed by the same element class.
 */
package app.sensing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IncentiveCatalog extends BaseModel {
    /**
     * The lists are final but mutable; only the constructor fills them.
     */
    public final ArrayList incentives = new ArrayList();
    public final ArrayList badges = new ArrayList();
    public final ArrayList medals = new ArrayList();
    public final ArrayList providers = new ArrayList();
    public final ArrayList pointTypes = new ArrayList();
    public final ArrayList types = new ArrayList();
    public final ArrayList awards = new ArrayList();
    public final ArrayList awardSummaries = new ArrayList();
    public final ArrayList spentAwards = new ArrayList();
    public final ArrayList spentAwardSummaries = new ArrayList();

    public IncentiveCatalog(JSONObject json) throws JSONException {
        // Each entry becomes a full Incentive, with its own nested types, provider and reward.
        JSONArray incentiveList = json.optJSONArray("incentives");
        if (incentiveList != null) {
            for (int i = 0; i < incentiveList.length(); i++) {
                JSONObject inc = incentiveList.getJSONObject(i);
                incentives.add(new Incentive(inc));
            }
        }

        // Example: an object holding only a two-element badges array yields two Badge entries and
        // leaves the other nine lists empty.
        JSONArray badgeList = json.optJSONArray("badges");
        if (badgeList != null) {
            for (int i = 0; i < badgeList.length(); i++) {
                JSONObject badge = badgeList.getJSONObject(i);
                badges.add(new Badge(badge));
            }
        }

        JSONArray medalList = json.optJSONArray("medals");
        if (medalList != null) {
            for (int i = 0; i < medalList.length(); i++) {
                JSONObject medal = medalList.getJSONObject(i);
                // Medal entries become PlaceInfo objects, the same class Incentive uses for a
                // reward medal.
                medals.add(new PlaceInfo(medal));
            }
        }

        // Keys do not always match field names: incentiveProviders fills providers,
        // spentAwardsSummaries fills spentAwardSummaries and awardsSummaries fills awardSummaries.
        JSONArray providerList = json.optJSONArray("incentiveProviders");
        if (providerList != null) {
            for (int i = 0; i < providerList.length(); i++) {
                JSONObject p = providerList.getJSONObject(i);
                providers.add(new IncentiveProvider(p));
            }
        }

        JSONArray ptList = json.optJSONArray("pointTypes");
        if (ptList != null) {
            for (int i = 0; i < ptList.length(); i++) {
                JSONObject pt = ptList.getJSONObject(i);
                pointTypes.add(new PointType(pt));
            }
        }

        JSONArray typeList = json.optJSONArray("incentiveTypes");
        if (typeList != null) {
            for (int i = 0; i < typeList.length(); i++) {
                JSONObject type = typeList.getJSONObject(i);
                types.add(new IncentiveType(type));
            }
        }

        // Spent awards and their summaries are both read as Transaction objects, so the two lists
        // hold the same type and differ only by source key.
        JSONArray spentList = json.optJSONArray("spentAwards");
        if (spentList != null) {
            for (int i = 0; i < spentList.length(); i++) {
                JSONObject t = spentList.getJSONObject(i);
                spentAwards.add(new Transaction(t));
            }
        }
        JSONArray spentSummList = json.optJSONArray("spentAwardsSummaries");
        if (spentSummList != null) {
            for (int i = 0; i < spentSummList.length(); i++) {
                JSONObject t = spentSummList.getJSONObject(i);
                spentAwardSummaries.add(new Transaction(t));
            }
        }

        // Awards and award summaries are both read as Achievement objects.
        JSONArray awardList = json.optJSONArray("awards");
        if (awardList != null) {
            for (int i = 0; i < awardList.length(); i++) {
                JSONObject a = awardList.getJSONObject(i);
                awards.add(new Achievement(a));
            }
        }
        JSONArray awardSummList = json.optJSONArray("awardsSummaries");
        if (awardSummList != null) {
            for (int i = 0; i < awardSummList.length(); i++) {
                JSONObject a = awardSummList.getJSONObject(i);
                awardSummaries.add(new Achievement(a));
            }
        }
    }
}
