/*
 * Mutable trip data behind the TripData getters, held in public fields. ClientTrip's JSON
 * constructor fills it, and TripProducer writes part of it back out. Apart from getTripModality,
 * every getter returns its field directly.
 */
package app.sensing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.NearbyPlace;
import model.TripData;
import app.model.ActivityType;
import app.model.DataCategory;
import app.model.MainObjective;
import app.model.TripMode;
import app.model.UserRole;

public final class Trip extends BaseRecord implements TripData
{
  // --- Access ---

  public UserRole   getUserRole        () { return userRole        ;}
  public double     getAverageSpeed    () { return averageSpeed    ;}
  public DataCategory  getVehicleLevel    () { return vehicleLevel    ;}
  public double     getTotalDistance   () { return totalDistance   ;}
  public MainObjective getTripMainObjective() {return tripMainObjective;}
  public long       getRegularTripId   () { return regularTripId   ;}
  public DataCategory  getTripModalityLevel() { return tripModalityLevel;}
  public TripMode      getTripType         () { return tripType         ;}
  public String            getGroupId  ()         { return groupId  ;}
  /**
   * The live lists and map are returned, not copies, so changes made by callers show up in the
   * trip.
   */
  public List<LocationBundle> getSegments  ()         { return segments  ;}
  public Map<Long,Double>     getEmissions ()         { return emissions ;}
  public Double               getTotalCost  ()        { return totalCost  ;}
  public List<NearbyPlace> getPlaces       () { return places ;}

  public int                  getNumberOfPassengers () { return numberOfPassengers;}
  public Vehicle           getVehicle           () { return vehicle           ;}
  /**
   * Returns UNKNOWN whenever places is null or empty, whatever tripModality holds; TripProducer
   * reads the field instead of this getter.
   */
  public ActivityType getTripModality ()
  {
    if (places == null || places.size() == 0)
      return ActivityType.UNKNOWN;
    return tripModality;
  }


  // --- Fields ---

  public double      averageSpeed;
  public double      totalDistance;
  /**
   * Stays 0 when the parsed JSON has no regularTripId or a null one.
   */
  public long        regularTripId;
  public TripMode tripType;
  public ActivityType  tripModality;
  public DataCategory   tripModalityLevel;
  public UserRole    userRole;
  public MainObjective  tripMainObjective;
  /**
   * Null means no cost was given.
   */
  public Double               totalCost;

  /**
   * Milliseconds, set by ClientTrip from the record time and time plus validity.
   */
  public long startTime;
  public long endTime;

  public DataCategory vehicleLevel;
  /**
   * The ClientTrip JSON constructor does not read this value, so parsed trips carry 0, yet
   * TripProducer always writes it.
   */
  public int                  numberOfPassengers ;
  public String groupId;

  public ArrayList      <LocationBundle> segments;
  public Vehicle vehicle;
  public ArrayList      <NearbyPlace> places;
  /**
   * Maps an emission type code to its amount; the map cannot be modified when ClientTrip built it.
   */
  public Map<Long, Double>    emissions;


  // --- Lifecycle ---

  /**
   * Default constructor. Initializes a new instance of the <code>Trip</code>
   * class.
   */
  public Trip()
  {
  }
}
