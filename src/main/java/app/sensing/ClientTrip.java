/*
 * Parses a JSON record into a timed record whose reading is a Trip. The base constructor first
 * reads the id and converts time, validity and timezone from seconds to milliseconds. Then the
 * nested "reading" object, if present, fills a new Trip: scalar codes become enum values, places
 * and segments become lists, the optional vehicle becomes a Vehicle, and emission entries go into
 * a map. The trip's start and end times come from the record's own time and validity, so they
 * depend on the super constructor having run first.
 */
package app.sensing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.NearbyPlace;
import app.model.ActivityType;
import app.model.DataCategory;
import app.model.DataType;
import app.model.MainObjective;
import app.model.TripMode;
import app.model.UserRole;

public final class ClientTrip extends TimedRecord
{
  public String clientId;


  // --- Lifecycle ---

  public ClientTrip(long startTime, Long id, long time, long timezone, BaseRecord reading)
  {
    super(startTime, id, time, timezone, reading);
  }

  /**
   * Builds the record from its JSON form; JSONException comes from any required key that is
   * missing or of the wrong type.
   */
  public ClientTrip(JSONObject in) throws JSONException
  {
    super(in);

    // Without a "reading" object the reading stays null, because the JSON base constructor never
    // assigns it.
    JSONObject reading = in.optJSONObject("reading");
    if (reading != null)
    {
      Trip trip = new Trip();

      trip.averageSpeed     = reading.getDouble("averageSpeed"     );
      trip.totalDistance    = reading.getDouble("totalDistance"    );

      int tripType = reading.getInt("tripType");
      trip.tripType = TripMode.byCode.get(tripType);
      trip.tripModality = ActivityType.fromCode(reading.getInt("tripModality"));
      trip.tripModalityLevel = DataCategory.fromCode(reading.getInt("tripModalityLevel"));

      // The places list is always created, even when "tripPlaces" is absent, so
      // Trip.getTripModality sees an empty list and reports UNKNOWN.
      trip.places = new ArrayList<NearbyPlace>(2);

      trip.groupId = reading.optString("groupId", null);

      JSONArray places = reading.optJSONArray("tripPlaces");
      if (places != null)
      {
        for (int step = 0; step < places.length(); step++)
        {
          // Each element becomes a Place stored in a NearbyPlace list; when serialized,
          // TripProducer sends each one back through toJson, where Place.class is registered.
          Place place = new Place(places.getJSONObject(step));
          trip.places.add(place);
        }
      }

      trip.segments = new ArrayList<LocationBundle>();
      JSONArray segments = reading.optJSONArray("infraSegments");
      if (segments != null)
      {
        for (int step = 0; step < segments.length(); step++)
        {
          // Segments are parsed here, but TripProducer does not write them back out.
          LocationBundle segment = new LocationBundle(segments.getJSONObject(step));
          trip.segments.add(segment);
        }
      }

      int userRole = reading.getInt("userRole");
      trip.userRole = UserRole.byCode.get(userRole);

      int mainObjective = reading.getInt("tripMainObjective");
      trip.tripMainObjective = MainObjective.byCode.get(mainObjective);

      // isNull is true both for a missing key and for a JSON null, so totalCost then stays null
      // and regularTripId stays 0.
      if (!reading.isNull("totalCost")) trip.totalCost = reading.optDouble("totalCost");
      if (!reading.isNull("regularTripId")) trip.regularTripId = reading.optLong("regularTripId", 0);

      JSONObject vehicle = reading.optJSONObject("vehicle");
      if (vehicle != null)
      {
        Vehicle v = new Vehicle();

        // The vehicle's "id" is required and kept in minTime, and "ownerId" (default 0) is kept in
        // maxTime; VehicleProducer writes these fields back under the same keys.
        v.minTime      = vehicle.getLong                          ("id"                       );
        v.maxTime     = vehicle.optLong                          ("ownerId", 0               );
        int fuelType = vehicle.optInt("fuelType", 0);
        v.type      = DataType.byCode.get(fuelType);
        v.source = ActivityType.fromCode (vehicle.optInt ("modalityType", 0));
        v.externalId    = vehicle.optString                        ("vehicleName"             , null);
        v.tag    = vehicle.optString                        ("vehicleBrandName"        , null);
        v.note = vehicle.optString                        ("vehicleIdentificationCode", null);
        v.label         = vehicle.optString                        ("vehicleType"             , null);
        // When the owner times are absent, createdTime and updatedTime stay unset, and
        // VehicleProducer then leaves both keys out.
        if (vehicle.has      ("ownerStartTime"))
          v.createdTime = vehicle.getLong                          ("ownerStartTime");
        if (vehicle.has      ("ownerEndTime"  ))
          v.updatedTime = vehicle.getLong                          ("ownerEndTime"  );

        trip.vehicle = v;
      }

      // vehicleLevel stays null when the key is missing or null, and TripProducer then skips it.
      if (!reading.isNull ("vehicleLevel"))
        trip.vehicleLevel = DataCategory.fromCode(reading.getInt("vehicleLevel"));

      Map<Long,Double> emissions = new HashMap<Long,Double>();
      JSONArray totalEmission = reading.optJSONArray("totalEmission");

      if (totalEmission != null)
      {
        for (int step = 0; step < totalEmission.length(); step++)
        {
          JSONObject emission = totalEmission.getJSONObject(step);

          long   key = emission.getLong  ("emissionType");
          double value = emission.getDouble("amount"    );

          // If two entries share an emissionType, the later amount replaces the earlier one.
          emissions.put(key, value);
        }
      }
      // The map is empty but not null when "totalEmission" is absent, and callers cannot modify
      // it.
      trip.emissions = Collections.unmodifiableMap(emissions);

      this.reading = trip;

      // validity is never null here because the base constructor defaults it to 0. For example,
      // time 1,000 s and validity 60 s give startTime 1,000,000 ms and endTime 1,060,000 ms.
      long startTime = time, endTime = time + validity;
      trip.startTime = startTime;
      trip.endTime   = endTime  ;
    }

    // clientId is null when absent, and ClientTripProducer then omits it.
    clientId = in.optString("clientId", null);
  }
}
