/*
 * Parses one spent-award entry from server JSON into an object whose values are exposed through
 * the SpentAward getters.
 */
package app.sensing;

import model.SpentAward;
import app.model.UnitType;

import org.json.JSONException;
import org.json.JSONObject;

public final class Transaction implements SpentAward {
   public final Long id;
   public final String description;
   public final String externalReference;
   public final Double units;

   public UserSummary user;
   public final Long timestamp;
   public final UnitType unitType;

   public PointType pointType;
   public PlaceInfo medal;
   public Badge badge;

   public Transaction(JSONObject object) throws JSONException {
      // optLong yields 0 when the key is missing, so a missing id becomes 0, never null.
      this.id = object.optLong("id");
      // The JSON timestamp is in seconds and is stored in ms, so 1700 becomes 1700000; a missing
      // value gives 0.
      this.timestamp = object.optLong("timestamp", 0L) * 1000L;
      this.description = object.optString("description");
      this.externalReference = object.optString("externalReference");
      // The nested user, pointType, medal and badge objects are optional, and each field is null
      // when its key is absent or does not hold an object.
      JSONObject child = object.optJSONObject("user");
      if (child != null) {
         this.user = new UserSummary(child);
      } else {
         this.user = null;
      }

      // unitType and units are required: getInt and getDouble throw JSONException when they are
      // missing or not numeric, and the constructor fails.
      this.unitType = UnitType.fromValue(object.getInt("unitType"));
      this.units = object.getDouble("units");
      child = object.optJSONObject("pointType");
      if (child != null) {
         this.pointType = new PointType(child);
      } else {
         this.pointType = null;
      }

      child = object.optJSONObject("medal");
      if (child != null) {
         this.medal = new PlaceInfo(child);
      } else {
         this.medal = null;
      }

      child = object.optJSONObject("badge");
      if (child != null) {
         this.badge = new Badge(child);
      } else {
         this.badge = null;
      }

   }

   @Override
   public final Long getId() {
      return this.id;
   }

   @Override
   public final String getDescription() {
      return this.description;
   }

   @Override
   public final Long getTimestamp() {
      return this.timestamp;
   }

   @Override
   public final UnitType getUnitType() {
      return this.unitType;
   }

   @Override
   public final PlaceInfo getMedal() {
      return this.medal;
   }

   @Override
   public final Badge getBadge() {
      return this.badge;
   }

   @Override
   public final Double getUnits() {
      return this.units;
   }

   @Override
   public final PointType getPointType() {
      return this.pointType;
   }

   @Override
   public final String getExternalReference() {
      return this.externalReference;
   }

}
