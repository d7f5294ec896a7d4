/*
 * Turns sensing objects into org.json objects through a registry keyed by each object's exact
 * runtime class. toJson looks up the producer for an item's class and delegates to it. Producers
 * for nested data, such as a trip's places and vehicle or a record's reading, call toJson again,
 * so every nested class must be registered too. Producers that extend ReadingJsonProducer share
 * buildReading, which writes the common envelope of reading, time, timezone, id, validity and
 * quality, converting milliseconds to seconds.
 */
package app.sensing;

import java.util.HashMap;

import model.RoutePoint;
import model.NearbyPlace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract and made only of nested types and static members, so it is used without an instance.
 */
public abstract class JsonProducers
{
  // --- Types ---

  public interface JsonProducer
  {
    /**
     * Receives an instance of the class it is registered under and casts to it, so a wrong type
     * fails with ClassCastException.
     */
    JSONObject produce(Object item) throws JSONException;
  }

  /**
   * Registered for TripPatternBase, so toJson on such an object fails with ClassCastException
   * rather than the "No JSONProducer" JSONException; a null item never reaches it through toJson,
   * because getClass fails first.
   */
  public static final class NullJsonProducer implements JsonProducer
  {
    public JSONObject produce(Object item)
    {
      // The registered type is never accepted by this producer
      if (item == null) throw new NullPointerException();
      throw new ClassCastException();
    }
  }

  public static final class LocationsProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      LocationBundle bundle = (LocationBundle) item;

      JSONArray objects = new JSONArray();
      // Only latitude and longitude are written for each point, and an empty locations list gives
      // an empty array.
      for (RoutePoint point : (java.util.List<RoutePoint>) bundle.locations)
      {
        JSONObject object = new JSONObject();
        object.put("latitude", point.getLatitude());
        object.put("longitude", point.getLongitude());
        objects.put(object);
      }

      JSONObject top = new JSONObject();
      top.put("locations", objects);
      return top;
    }
  }

  public static final class LocationProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      LocationPoint point = (LocationPoint) item;

      JSONObject encoded = new JSONObject();
      encoded.put("latitude", point.latitude);
      encoded.put("longitude", point.longitude);
      // Latitude and longitude are always written; accuracy and altitude only when set.
      if (point.accuracy != null) encoded.put("accuracy", point.accuracy);
      if (point.altitude != null) encoded.put("altitude", point.altitude);
      return encoded;
    }
  }

  public static final class LocationMeasurementProducer extends ReadingJsonProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      LocationMeasurement reading = (LocationMeasurement) item;

      // The envelope comes from buildReading, and reading.reading must be a LocationPoint. The
      // point-specific keys below sit at the top level next to "reading", not inside it.
      JSONObject encoded = buildReading(reading);
      LocationPoint point = (LocationPoint) reading.reading;
      if (point.bearing  != null) encoded.put("bearing",  point.bearing);
      if (point.speed    != null) encoded.put("speed",    point.speed);
      if (point.modality != null) encoded.put("modality", point.modality);
      if (point.corridor != null) encoded.put("corridor", point.corridor);
      // The null check is needed because a switch on a null String throws. Known names map to a
      // numeric "type", for example "OnRoad" to 1 and "Drifted" to 19; any other string, including
      // one that differs only in case, writes no "type" key.
      if (point.locationType != null) switch (point.locationType)
      {
        case "AtAerialway":      encoded.put("type", 15); break;
        case "AtFuel":           encoded.put("type", 12); break;
        case "AtParking":        encoded.put("type", 13); break;
        case "AtTrafficSignal":  encoded.put("type", 11); break;
        case "AtWater":          encoded.put("type", 14); break;
        case "Corner":           encoded.put("type",  0); break;
        case "Corridor":         encoded.put("type", 10); break;
        case "Estimated":        encoded.put("type",  8); break;
        case "InBuilding":       encoded.put("type",  5); break;
        case "InStation":        encoded.put("type",  6); break;
        case "Indoor":           encoded.put("type", 18); break;
        case "OffRoad":          encoded.put("type",  2); break;
        case "OnPlatform":       encoded.put("type",  4); break;
        case "OnRails":          encoded.put("type",  3); break;
        case "OnRoad":           encoded.put("type",  1); break;
        case "Transit":          encoded.put("type",  7); break;
        case "TurningPoint":     encoded.put("type",  9); break;
        case "IgnoredBySensing": encoded.put("type", 17); break;
        case "Drifted":          encoded.put("type", 19); break;
        case "OffOtpRoute":      encoded.put("type", 16); break;
      }
      return encoded;
    }
  }

  public static final class LogEntryProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      LogEntry reading = (LogEntry) item;

      JSONObject encoded = new JSONObject();
      // endTime is written as is, unlike buildReading, which divides times by 1000.
      encoded.put("timestamp", reading.endTime);
      if (reading.title != null) encoded.put("message", reading.title);
      if (reading.body != null) encoded.put("description", reading.body);
      return encoded;
    }
  }

  public static final class PlaceProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      Place place = (Place) item;

      JSONObject encoded = new JSONObject();
      // The id is written only when it is positive, so null or 0 leaves it out.
      if (place.key != null && place.key > 0)
        encoded.put("id", place.key);
      encoded.put("name", place.name);
      encoded.put("type", place.type);
      if (place.level != null) encoded.put("level", place.level);
      encoded.put("latitude", place.latitude);
      encoded.put("longitude", place.longitude);
      if (place.accuracy != null) encoded.put("accuracy", place.accuracy);
      // lastChanged is written divided by 1000, the same scaling buildReading applies to times.
      if (place.lastChanged != null) encoded.put("lastChanged", place.lastChanged / 1000);
      return encoded;
    }
  }

  public static final class BatteryProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      BatteryLevel reading = (BatteryLevel) item;

      JSONObject encoded = new JSONObject();
      encoded.put("batteryPercentage", reading.percentage);
      encoded.put("source", reading.source);
      return encoded;
    }
  }

  public static final class PowerMeasurementProducer extends ReadingJsonProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      PowerMeasurement reading = (PowerMeasurement) item;
      // Writes only the common envelope; the reading itself is produced through toJson.
      return buildReading(reading);
    }
  }

  public static final class TripProducer extends ReadingJsonProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      // tripType, tripModality, tripModalityLevel, userRole and tripMainObjective must be set,
      // because their codes are read without null checks. The raw tripModality field is used, not
      // getTripModality, so the UNKNOWN substitution for an empty place list does not apply.
      // Segments, emissions, cost, group id, regular trip id and start and end times are not
      // written.
      Trip trip = (Trip) item;

      JSONObject encoded = new JSONObject();
      encoded.put("averageSpeed", trip.averageSpeed);
      encoded.put("totalDistance", trip.totalDistance);
      encoded.put("tripType", trip.tripType.code);
      encoded.put("tripModality", trip.tripModality.code);
      encoded.put("tripModalityLevel", trip.tripModalityLevel.code);

      JSONArray locations = new JSONArray();
      if (trip.places != null)
        for (NearbyPlace place : trip.places)
          locations.put(toJson(place));
      // "tripPlaces" is always written, as an empty array when places is null.
      encoded.put("tripPlaces", locations);

      encoded.put("userRole", trip.userRole.code);
      encoded.put("tripMainObjective", trip.tripMainObjective.code);
      encoded.put("numberOfPassengers", trip.numberOfPassengers);
      if (trip.vehicleLevel != null)
        encoded.put("vehicleLevel", trip.vehicleLevel.code);

      if (trip.vehicle != null)
        encoded.put("vehicle", toJson(trip.vehicle));

      // tagstore always holds exactly one tag. Its Value is empty unless
      // SettingsHolder.instance.enabled is true.
      JSONArray tags = new JSONArray();
      {
        JSONObject tag = new JSONObject();
        tag.put("Key", "sensingCapabilities"          );
        tag.put("Value", (SettingsHolder.instance.enabled == false) ? "" :
                         "MaxLocationInterval" );
        tags.put(tag);
      }
      encoded.put("tagstore", tags);

      return encoded;
    }
  }

  public static final class ClientTripProducer extends ReadingJsonProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      ClientTrip reading = (ClientTrip) item;
      // buildReading passes the reading to toJson, which needs a non-null object, so a ClientTrip
      // must carry its Trip before it is produced.
      JSONObject encoded = buildReading(reading);
      if (reading.clientId != null)
        encoded.put("clientId", reading.clientId);
      return encoded;
    }
  }

  public static final class SensingEventProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      // Builds its envelope by hand instead of using buildReading: time and timezone go from
      // milliseconds to seconds, validity and quality are fixed at 1, and no id is written.
      SensingEvent state = (SensingEvent) item;

      JSONObject reading = new JSONObject();
      reading.put("isSensing", state.isSensing);
      reading.put("isManual", state.isManual);
      reading.put("measurementType", state.measurementType);
      reading.put("stateName", state.stateName);
      reading.put("stateValue", state.stateValue);

      JSONObject encoded = new JSONObject();
      encoded.put("reading", reading);
      encoded.put("time", state.time / 1000);
      encoded.put("timezone", state.timezone / 1000);
      encoded.put("validity", 1L);
      encoded.put("quality", 1);
      return encoded;
    }
  }

  public static final class MessageProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      ErrorMessage message = (ErrorMessage) item;

      JSONObject encoded = new JSONObject();
      // With org.json, putting a null value leaves the key out, so missing message fields simply
      // do not appear.
      encoded.put("message", message.message);
      encoded.put("trace", message.trace);
      encoded.put("source", message.source);
      return encoded;
    }
  }

  public static final class ErrorMeasurementProducer extends ReadingJsonProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      ErrorMeasurement reading = (ErrorMeasurement) item;
      return buildReading(reading);
    }
  }

  public static final class VehicleProducer implements JsonProducer
  {
    public JSONObject produce(Object item) throws JSONException
    {
      Vehicle data = (Vehicle) item;

      JSONObject encoded = new JSONObject();
      // Mirrors the ClientTrip parse: minTime goes out as "id" and maxTime as "ownerId". type and
      // source must be non-null, because their codes are read directly.
      encoded.put("id", data.minTime);
      encoded.put("ownerId", data.maxTime);
      encoded.put("fuelType", data.type.code);
      encoded.put("modalityType", data.source.code);
      if (data.externalId != null)
        encoded.put("vehicleName", data.externalId);
      if (data.label != null)
        encoded.put("vehicleType", data.label);
      if (data.tag != null)
        encoded.put("vehicleBrandName", data.tag);
      if (data.note != null)
        encoded.put("vehicleIdentificationCode", data.note);
      if (data.createdTime != null)
        encoded.put("ownerStartTime", data.createdTime);
      if (data.updatedTime != null)
        encoded.put("ownerEndTime", data.updatedTime);
      return encoded;
    }
  }

  public abstract static class ReadingJsonProducer
  {
    /**
     * Times are kept in milliseconds and written in seconds. Validity is written as end second
     * minus start second, not as validity divided by 1000. For example, time 1,000,900 ms and
     * validity 200 ms give "time" 1000 and "validity" 1001 - 1000 = 1, where 200 / 1000 would be
     * 0.
     */
    public static JSONObject buildReading(TimedRecord reading) throws JSONException
    {
      long time = reading.time / 1000;
      JSONObject encoded = new JSONObject();
      encoded.put("reading", toJson(reading.reading));
      encoded.put("time", time);
      encoded.put("timezone", reading.timezone / 1000);
      // Like PlaceProducer, only a positive id is written.
      if (reading.id != null && reading.id > 0)
        encoded.put("id", reading.id);
      if (reading.validity != null)
        encoded.put("validity", (reading.time + reading.validity) / 1000 - time);
      // Both TimedRecord constructors set quality to UNKNOWN, so it is written unless someone has
      // cleared it to null.
      if (reading.quality != null)
        encoded.put("quality", reading.quality.code);
      return encoded;
    }
  }

  /**
   * Raw map from Class to JsonProducer, filled once by the static block below. Lookups match the
   * exact class only.
   */
  public static final HashMap pass = new HashMap();
  static
  {
    pass.put(TripPatternBase    .class, new NullJsonProducer());
    pass.put(LocationBundle   .class, new LocationsProducer());
    pass.put(LocationPoint      .class, new LocationProducer());
    pass.put(LocationMeasurement     .class, new LocationMeasurementProducer());
    pass.put(LogEntry             .class, new LogEntryProducer());
    pass.put(Place              .class, new PlaceProducer());
    pass.put(BatteryLevel.class, new BatteryProducer());
    pass.put(PowerMeasurement     .class, new PowerMeasurementProducer());
    pass.put(Trip          .class, new TripProducer());
    pass.put(ClientTrip    .class, new ClientTripProducer());
    pass.put(SensingEvent      .class, new SensingEventProducer());
    pass.put(ErrorMessage      .class, new MessageProducer());
    pass.put(ErrorMeasurement     .class, new ErrorMeasurementProducer());
    pass.put(Vehicle   .class, new VehicleProducer());
  }

  // --- JSON ---

  public static JSONObject toJson(Object item) throws JSONException
  {
    // A subclass of a registered type is not found, because the key is the item's own class; a
    // null item throws NullPointerException at getClass.
    JsonProducer producer = (JsonProducer) pass.get(item.getClass());
    if (producer == null)
      throw new JSONException("No JSONProducer for " + item.getClass().getName());
    return producer.produce(item);
  }
}
