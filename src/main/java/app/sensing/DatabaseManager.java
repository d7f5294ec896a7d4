/*
 * Holds the app's local SQLite store. Sensing records (logs, power, errors, locations, sensing
 * events) are written as they arrive and read back in batches, while trips, places, vehicles,
 * mobility profiles, incentives, awards, user properties and VRI paths are merged in from the
 * server. Pending work is marked in the rows by upload = 1 or a NULL izone_id, and the mark,
 * delete and merge methods clear or respect those marks. Most methods lock on the instance and
 * share the connection cached by getDatabase. Writes run in transactions, and an SQLiteException
 * closes the connection through resetDatabase before being rethrown. Helpers that take an
 * SQLiteDatabase write inside their caller's transaction.
 */
package app.sensing;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import model.Award;
import model.BadgeInfo;
import model.EmissionEntry;
import model.IncentiveInfo;
import model.IncentiveProviderInfo;
import model.IncentiveTypeInfo;
import model.NearbyPlace;
import model.RegularTripItem;
import model.RoutePoint;
import model.RouteSegment;
import model.SpentAward;
import model.StatisticsSummary;
import model.TripDetails;
import model.TripItem;
import nl.lanbetec.movesmarter.measurement.MeasurementService;
import app.model.ActivityType;
import app.model.DataCategory;
import app.model.MainObjective;
import app.model.Objective;
import app.model.DataType;
import app.model.TripMode;
import app.model.UnitType;
import app.model.UserRole;
import vri.VriData;

/**
 * Callers reach a shared object through getInstance. The constructor opens the connection at once,
 * so a database that cannot be opened fails when the manager is built rather than at the first
 * query.
 */
public final class DatabaseManager
{
  /**
   * Schema version passed to DatabaseHelper. The constructor logs the version the opened database
   * reports, so the two can be compared in the logs.
   */
  private static final int DATABASE_VERSION = 25;
  /**
   * File name passed to DatabaseHelper; every table used in this class lives in this one database.
   */
  private static final String DATABASE_NAME = "measurements";
  /**
   * Tag for DebugLog entries. A few statements log through android.util.Log with the same literal
   * instead.
   */
  private static final String DATABASE_TAG = "DatabaseManager";

  /**
   * Shared manager returned by getInstance. It is public and the constructor does not set it, so
   * as a static field it stays null until some caller assigns it.
   */
  public static DatabaseManager instance;

  /**
   * Cached connection. Null means the next getDatabase call opens a new one, which is how
   * resetDatabase forces a reconnect. getDatabase and resetDatabase touch it under the instance
   * lock.
   */
  public SQLiteDatabase database = null;
  /**
   * Helper built once in the constructor and reused for every reconnect after resetDatabase.
   */
  public DatabaseHelper openHelper;

  /**
   * Builds the helper and immediately opens a writable connection. The cached field is therefore
   * filled before the object is handed out, and the logged version is that of the file actually
   * opened.
   */
  public DatabaseManager(MeasurementService context)
  {
    this.openHelper = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);

    SQLiteDatabase db = getDatabase();
    DebugLog.info(DATABASE_TAG, "Database version: " + db.getVersion());
  }

  /**
   * Returns the static field under the class lock. No object is created here, so a null result
   * means no manager has been assigned yet.
   */
  public static synchronized DatabaseManager getInstance()
  {
    return instance;
  }

  /**
   * Opens the writable connection on first use and hands out the same object afterwards. Nearly
   * every caller holds the instance lock, so all work goes through one connection until
   * resetDatabase clears it. Code already inside a transaction that calls back in gets that same
   * connection and works inside that transaction.
   */
  public synchronized SQLiteDatabase getDatabase()
  {
    if (database == null)
    {
      database = openHelper.getWritableDatabase();
    }

    return database;
  }

  // Closes the connection so that the next call to getDatabase() opens a new one;
  // callers do not end their transaction on the closed connection afterwards
  public synchronized void resetDatabase(SQLiteException e)
  {
    DebugLog.warn(DATABASE_TAG, "Resetting database", e);

    // A failure while closing is swallowed, because the connection is discarded either way and the
    // field is still cleared below.
    try
    {
      if (database != null)
      {
        database.close();
      }
    }
    catch (Throwable t2)
    {
      // Ignore
    }

    database = null;
  }

  /**
   * Appends one row to logs and commits it on its own. The shape is shared by the other single-row
   * inserts: begin, insert, mark successful, end. getLogs later reads these rows back oldest
   * first, and deleteOldLogs prunes them by timestamp.
   */
  public synchronized void insertLog(long millis, String text, String stackTrace)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      ContentValues values = new ContentValues();
      values.put("timestamp", millis);
      values.put("message", text);
      values.put("description", stackTrace);
      db.insert("logs", null, values);

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      // The finally block tests this reference, so nulling it keeps endTransaction off the
      // connection just closed; the exception still reaches the caller.
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Deletes log rows older than a fixed window measured from the device clock at call time.
   * Example: called at 2,000,000,000,000 ms, it removes rows with timestamp below
   * 1,998,790,400,000 and keeps the rest.
   */
  public synchronized void deleteOldLogs()
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      // Keep the logs of the last 14 days
      db.delete("logs", "timestamp < " + (System.currentTimeMillis() - 1209600000L), null);

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Stores one battery reading. izone_id is left unset, so the row matches the izone_id IS NULL
   * filter of getPowerSamples until that column is filled or the row is deleted.
   */
  public synchronized void insertPowerSample(int batteryLevel, int source, long time, long timezoneOffset)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      // Insert resulting power sample info
      ContentValues values = new ContentValues();
      values.put("timestamp", time);
      values.put("timezone", timezoneOffset);
      values.put("percentage", batteryLevel);
      values.put("source", source);

      db.insert("power", null, values);

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  // The returned list will not contain null values
  public synchronized ArrayList<PowerMeasurement> getPowerSamples()
  {
    SQLiteDatabase db = getDatabase();
    ArrayList<PowerMeasurement> items = new ArrayList<>();
    int limit = 500;

    try
    {
      Cursor cursor = db.query(
        "power",
        new String[]{"rowid", "izone_id", "timestamp", "timezone", "percentage", "source"}, // columns
        "izone_id IS NULL",
        null, // selectionArgs
        null, // groupBy
        null, // having
        null, // orderBy
        String.valueOf(limit)); // limit

      while (cursor.moveToNext())
      {
        // Columns are read by position, so the projection above and these indices must change
        // together.
        int batteryLevel = cursor.getInt(4);
        int source = cursor.getInt(5);

        BatteryLevel values = new BatteryLevel();
        values.percentage = batteryLevel;
        values.source = source;

        // Column 0 is the rowid and goes in as the first PowerMeasurement argument. The stored
        // timestamp (column 2) goes third.
        long startTime = cursor.getLong(0);
        // Given the IS NULL filter, this is null for every row returned here; the null check
        // mirrors the other readers.
        Long izoneId = cursor.isNull(1) ? null : cursor.getLong(1);
        long endTime = cursor.getLong(2);
        long timezoneOffset = cursor.getLong(3);

        PowerMeasurement item = new PowerMeasurement(startTime, izoneId, endTime, timezoneOffset, values);
        items.add(item);
      }

      cursor.close();

      return items;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      throw e;
    }
  }

  // The returned list will not contain null values
  public synchronized ArrayList<ErrorMeasurement> getErrors()
  {
    SQLiteDatabase db = getDatabase();
    ArrayList<ErrorMeasurement> items = new ArrayList<>();
    int limit = 10;

    try
    {
      Cursor cursor = db.query(
        "tbl_error",
        new String[]{"rowid", "izone_id", "timestamp", "timezone", "message", "trace", "source"}, // columns
        "izone_id IS NULL",
        null, // selectionArgs
        null, // groupBy
        null, // having
        null, // orderBy
        String.valueOf(limit)); // limit

      while (cursor.moveToNext())
      {
        String message = cursor.getString(4);
        String trace = cursor.getString(5);
        String source = cursor.getString(6);

        ErrorMessage error = new ErrorMessage();
        error.message = message;
        error.trace = trace;
        error.source = source;

        // The rowid leads the constructor arguments, in the same position getPowerSamples uses.
        long rowId = cursor.getLong(0);
        Long izoneId = cursor.isNull(1) ? null : cursor.getLong(1);
        long timestamp = cursor.getLong(2);
        long timezoneOffset = cursor.getLong(3);

        items.add(new ErrorMeasurement(rowId, izoneId, timestamp, timezoneOffset, error));
      }

      cursor.close();

      return items;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      throw e;
    }
  }

  /**
   * Writes a locally detected trip with upload = 1, which queues it for getTripsToUpload. Quality,
   * user role, objective and regulartripid are stored as 0, and izone_id is left NULL. clientid is
   * written only when a user id is given. tripMode, tripModality and tripModalityLevel are
   * dereferenced for their codes, so none of them may be null.
   */
  public void insertTrip(long startTime, long timezoneOffset, long endTime, double totalDistance, TripMode tripMode, ActivityType tripModality, DataCategory tripModalityLevel, double averageSpeed, String userId)
  {
    // Not used further
    HashMap roles = UserRole.values;
    HashMap objectives = MainObjective.values;

    synchronized (this)
    {
      SQLiteDatabase db = getDatabase();
      db.beginTransaction();

      try
      {
        ContentValues values = new ContentValues();
        values.put("timestamp", startTime);
        values.put("timezone", timezoneOffset);
        Objective quality = Objective.UNKNOWN;
        values.put("quality", 0);
        values.put("endtime", endTime);
        values.put("distance", totalDistance);
        values.put("type", tripMode.code);
        values.put("modality", tripModality.code);
        values.put("modalitylevel", tripModalityLevel.code);
        values.put("userrole", 0);
        values.put("objective", 0);
        // 1 marks the trip as created or changed locally. mergeTrips and replaceTrips leave such
        // rows in place, while storeTrip writes 0 for server trips.
        values.put("upload", 1);
        values.put("speed", averageSpeed);
        values.put("regulartripid", 0L);
        if (userId != null)
        {
          values.put("clientid", userId);
        }

        db.insert("trip", null, values);

        db.setTransactionSuccessful();
      }
      catch (SQLiteException e)
      {
        resetDatabase(e);
        db = null;
        throw e;
      }
      finally
      {
        if (db != null)
        {
          db.endTransaction();
        }
      }
    }
  }

  /**
   * Stores one location and returns the new rowid from SQLiteDatabase.insert, which is -1 if the
   * insert failed without throwing. The optional values (quality, accuracy, altitude, speed,
   * bearing, modality, corridor) are left out of the row when null instead of being written as
   * zero.
   */
  public synchronized long insertLocation(long startTime, long timezoneOffset, Objective quality, GpsFix fix, Integer modality, long modalityTimestamp, String corridorId)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      // Insert data
      ContentValues values = new ContentValues();
      values.put("timestamp", startTime);
      values.put("timezone", timezoneOffset);
      if (quality != null)
      {
        values.put("quality", quality.code);
      }

      // The GpsFix must be non-null; latitude and longitude are written unconditionally.
      values.put("latitude", fix.latitude);
      values.put("longitude", fix.longitude);
      if (fix.accuracy != null)
      {
        values.put("accuracy", fix.getAccuracy());
      }
      if (fix.altitude != null)
      {
        values.put("altitude", fix.altitude == null ? 0 : fix.altitude);
      }
      if (fix.speed != null)
      {
        values.put("speed", fix.speed == null ? 0 : fix.speed);
      }
      if (fix.bearing != null)
      {
        values.put("bearing", fix.bearing);
      }

      // modalityTimestamp only matters when a modality is given. Example: a position at 10,000,000
      // ms with modality from 7,000,000 ms differs by 3,000,000 and keeps it; modality from
      // 6,000,000 ms differs by 4,000,000 and is dropped. Math.abs makes a modality reading taken
      // after the position count the same way.
      if (modality != null)
      {
        // Only use modality info that is less than an hour apart from the location
        if (Math.abs(startTime - modalityTimestamp) < 3600000L)
        {
          values.put("modality", modality);
        }
        else
        {
          DebugLog.warn(DATABASE_TAG, "Ignoring modality info because time diff is too large", null);
        }
      }

      if (corridorId != null)
      {
        values.put("corridor", corridorId);
      }

      long rowId = db.insert("location", null, values);

      db.setTransactionSuccessful();
      return rowId;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  // The returned list will not contain null values
  public synchronized ArrayList<LocationMeasurement> getUnuploadedLocations()
  {
    SQLiteDatabase db = getDatabase();
    ArrayList<LocationMeasurement> items = new ArrayList<>();
    int limit = 501;

    try
    {
      Cursor cursor = db.query(
        "location",
        new String[]{"rowid", "izone_id", "timestamp", "timezone", "latitude", "longitude", "accuracy", "altitude", "bearing", "speed", "modality", "corridor", "quality", "locationtype"}, // columns
        "izone_id IS NULL",
        null, // selectionArgs
        null, // groupBy
        null, // having
        "location.timestamp asc", // orderBy
        String.valueOf(limit)); // limit

      while (cursor.moveToNext())
      {
        // The rowid goes in the first, startTime position and the stored timestamp in the third,
        // the same layout getPowerSamples uses. markLocationsUploaded and deleteMeasurements read
        // startTime back as the rowid.
        long startTime = cursor.getLong(0);
        Long izoneId = cursor.isNull(1) ? null : cursor.getLong(1);
        long endTime = cursor.getLong(2);
        long timezoneOffset = cursor.getLong(3);
        // A NULL quality stays null rather than being passed through Objective.fromCode.
        Objective quality = cursor.isNull(12) ? null : Objective.fromCode(cursor.getInt(12));

        // Arguments follow projection order from latitude through corridor and end with
        // locationtype. Quality (column 12) is skipped here because it belongs to the measurement.
        // Bearing, speed, modality, corridor and locationtype keep NULL as null.
        LocationPoint location = new LocationPoint(cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getDouble(7), cursor.isNull(8) ? null : cursor.getDouble(8), cursor.isNull(9) ? null : cursor.getDouble(9), cursor.isNull(10) ? null : cursor.getInt(10), cursor.isNull(11) ? null : cursor.getString(11), cursor.isNull(13) ? null : cursor.getString(13));
        LocationMeasurement item = new LocationMeasurement(startTime, izoneId, endTime, timezoneOffset, quality, location);
        items.add(item);
      }

      cursor.close();

      return items;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      throw e;
    }
  }

  // The returned list will not contain null values
  public synchronized ArrayList<LocationMeasurement> getLocationsBetween(long minTime, long maxTime)
  {
    SQLiteDatabase db = getDatabase();
    ArrayList<LocationMeasurement> items = new ArrayList<>();

    try
    {
      Cursor cursor = db.query(
        "location",
        new String[]{"rowid", "izone_id", "timestamp", "timezone", "latitude", "longitude", "accuracy", "altitude", "bearing", "speed", "modality", "corridor", "quality", "locationtype"}, // columns
        "timestamp >= " + minTime + " AND timestamp <= " + maxTime,
        null, // selectionArgs
        null, // groupBy
        null, // having
        "location.timestamp desc", // orderBy
        null // limit
      );

      while (cursor.moveToNext())
      {
        long startTime = cursor.getLong(0);
        Long izoneId = cursor.isNull(1) ? null : cursor.getLong(1);
        long endTime = cursor.getLong(2);
        long timezoneOffset = cursor.getLong(3);
        Objective quality = cursor.isNull(12) ? null : Objective.fromCode(cursor.getInt(12));

        LocationPoint location = new LocationPoint(cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getDouble(7), cursor.isNull(8) ? null : cursor.getDouble(8), cursor.isNull(9) ? null : cursor.getDouble(9), cursor.isNull(10) ? null : cursor.getInt(10), cursor.isNull(11) ? null : cursor.getString(11), cursor.isNull(13) ? null : cursor.getString(13));
        LocationMeasurement item = new LocationMeasurement(startTime, izoneId, endTime, timezoneOffset, quality, location);
        items.add(item);
      }

      cursor.close();

      return items;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      throw e;
    }
  }

  /**
   * Clears the upload flag of each given trip, using the item's startTime as the rowid, so every
   * item must be a TimedRecord that carries the rowid in that field. A count that differs from the
   * list size is only logged; the transaction commits either way. The cleared rows become the ones
   * mergeTrips deletes on its next run.
   */
  public synchronized void markTripsUploaded(ArrayList<TripItem> items)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      int count = 0;
      for (TripItem item : items)
      {
        ContentValues values = new ContentValues();
        values.put("upload", 0);
        count += db.update(
          "trip",
          values,
          "rowid=" + ((TimedRecord) item).startTime,
          null);
      }

      if (count == items.size())
      {
        DebugLog.info(DATABASE_TAG, "Marked " + count + " trips as uploaded");
      }
      else
      {
        DebugLog.warn(DATABASE_TAG, "Update affected " + count + " rows; expected " + items.size(), null);
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Stores each trip through storeTrip inside one transaction, so one SQLiteException rolls back
   * every trip of the batch, not only the failing one.
   */
  public synchronized void storeTrips(ArrayList<TripItem> items)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      for (TripItem item : items)
      {
        storeTrip(db, item);
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Reads at most 11 trips with upload = 1, newest first, with places, vehicle and emissions
   * attached. queryTrips handles its own SQLiteException by resetting and rethrowing.
   */
  public synchronized ArrayList<ClientTrip> getTripsToUpload()
  {
    SQLiteDatabase db = getDatabase();
    return queryTrips(db, "trip.upload = 1", 11);
  }

  /**
   * Reconciles local trips with the list the server sent. Trips already uploaded (upload = 0) are
   * dropped and re-stored from the server copy, while trips still marked for upload are kept and
   * their server copy is ignored. Example: local trip 5 with upload 0 and trip 6 with upload 1,
   * server list 5 and 7. Trip 5 is deleted and stored again, 7 is inserted, and 6 keeps its row.
   * Because 6 was not in the list, its segment locations are deleted.
   */
  public synchronized void mergeTrips(ArrayList<TripItem> trips)
  {
    SQLiteDatabase db = getDatabase();
    DebugLog.debugWithException(DATABASE_TAG, "Merging " + trips.size() + " trips with local database...", null);
    db.beginTransaction();

    try
    {
      // Server ids present before the merge. Ids the server sends are removed from this set below,
      // and whatever is left at the end loses its segment locations.
      HashSet<Long> oldTripIds = new HashSet<>();
      Cursor cursor = db.query("trip", new String[]{"izone_id"}, "izone_id IS NOT NULL", null, null, null, null);
      while (cursor.moveToNext())
      {
        oldTripIds.add(cursor.getLong(0));
      }
      cursor.close();

      // Deletes every row with upload = 0, whether or not it has an izone_id. The tripplaces and
      // emission rows left without a trip are then removed by deleteOrphanTripData.
      int count = db.delete("trip", "upload = 0", null);
      Log.i("DatabaseManager", "Deleted " + count + " trips since they have been uploaded to the server already");
      deleteOrphanTripData(db);

      // The trips that are left have local changes
      HashSet<Long> changedTripIds = new HashSet<>();
      // The query is repeated after the delete. Any izone_id still present now belongs to a trip
      // marked for upload, and these ids decide below which server trips are skipped.
      cursor = db.query("trip", new String[]{"izone_id"}, "izone_id IS NOT NULL", null, null, null, null);
      while (cursor.moveToNext())
      {
        changedTripIds.add(cursor.getLong(0));
      }
      cursor.close();
      DebugLog.info(DATABASE_TAG, changedTripIds.size() + " trips remaining that have been changed after the first upload");

      for (int i = 0; i < trips.size(); i++)
      {
        TripItem trip = trips.get(i);
        Long tripId = trip.getId();
        // Removing the id before the changed check keeps locally modified trips that the server
        // did send out of the segment cleanup below.
        oldTripIds.remove(tripId);
        if (!changedTripIds.contains(tripId))
        {
          storeTrip(db, trip);
        }
        else
        {
          DebugLog.info(DATABASE_TAG, "Trip with id " + tripId + " has been modified locally - ignoring server update");
        }
      }

      // Trips that were not sent again
      for (Long oldTripId : oldTripIds)
      {
        DebugLog.info(DATABASE_TAG, "Removing segment locations for old trip " + oldTripId);
        // Only segmentlocation rows are removed for these ids; their trip rows, if still present,
        // stay.
        db.delete("segmentlocation", "trip_izoneid = ?", new String[]{String.valueOf(oldTripId)});
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Replaces stored copies of the given server trips. Rows with a matching izone_id are deleted
   * only when upload = 0, and any trip whose izone_id is still in the table afterwards is not
   * stored again, so a copy marked for upload wins. Unlike mergeTrips, trips absent from the list
   * stay as they are. Example: local 5 (upload 0), 6 (upload 1) and 8 (upload 0), list 5 and 6:
   * trip 5 is replaced, 6 is kept and 8 is untouched.
   */
  public synchronized void replaceTrips(ArrayList<TripItem> trips)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      // Delete already stored trips with the same id (not uploaded ones, as they may contain local changes)
      StringBuilder tripsWhere = new StringBuilder();
      // Builds trip.izone_id IN ( 5, 6) from the ids of the list, in order. The ids are appended
      // as text rather than bound as arguments.
      tripsWhere.append("trip.izone_id");
      tripsWhere.append(" " + "IN" + " ( ");

      for (int i = 0; i < trips.size(); i++)
      {
        if (i > 0)
        {
          tripsWhere.append(", ");
        }
        TripItem trip = trips.get(i);
        tripsWhere.append(String.valueOf(trip.getId()));
      }

      tripsWhere.append(")");

      db.delete("trip", tripsWhere.toString() + " AND upload = 0", null);
      deleteOrphanTripData(db);

      // Every stored izone_id goes into this set, not just those in the list; only the membership
      // test below uses it.
      HashSet<Long> oldTripIds = new HashSet<>();
      Cursor cursor = db.query("trip", new String[]{"izone_id"}, "izone_id IS NOT NULL", null, null, null, null);
      while (cursor.moveToNext())
      {
        oldTripIds.add(cursor.getLong(0));
      }
      cursor.close();

      // Store provided trips again
      for (int i = 0; i < trips.size(); i++)
      {
        TripItem trip = trips.get(i);
        if (!oldTripIds.contains(trip.getId())) // Trips that are still stored locally are kept
        {
          storeTrip(db, trip);
        }
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  // The returned list will not contain null values
  public synchronized ArrayList<Place> getPlacesToUpload()
  {
    SQLiteDatabase db = getDatabase();
    ArrayList<Place> items = new ArrayList<>();

    Cursor cursor = db.query(
      "place",
      new String[]{"place.rowid", "place.izone_id", "place.name", "place.type", "place.latitude", "place.longitude", "place.accuracy", "place.level", "place.last_changed", "place.stay_percentage", "place.stay_duration", "place.dayhourPattern", "place.weekdayPattern", "place.defaultObjective", "place.numberOfVisits"}, // columns
      "upload = 1",
      null, // selectionArgs
      null, // groupBy
      null, // having
      null); // orderBy

    while (cursor.moveToNext())
    {
      Place place = new Place(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3), cursor.getInt(7), cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getLong(8), cursor.isNull(9) ? null : cursor.getDouble(9), cursor.isNull(10) ? null : cursor.getLong(10), cursor.getString(11), cursor.getString(12), cursor.isNull(13) ? null : cursor.getInt(13), cursor.isNull(14) ? null : cursor.getInt(14));
      items.add(place);
    }

    cursor.close();

    return items;
  }

  // Places within about 0.005 degrees of the given position
  public synchronized ArrayList<Place> getPlacesNear(double latitude, double longitude)
  {
    SQLiteDatabase db = getDatabase();
    ArrayList<Place> items = new ArrayList<>();
    DataCategory category = DataCategory.NONE;

    Cursor cursor = db.query(
      "place",
      new String[]{"place.rowid", "place.izone_id", "place.name", "place.type", "place.latitude", "place.longitude", "place.accuracy", "place.level", "place.last_changed", "place.stay_percentage", "place.stay_duration", "place.dayhourPattern", "place.weekdayPattern", "place.defaultObjective", "place.numberOfVisits"}, // columns
      "place.level != 0 AND place.latitude >= " + (latitude - 0.005) + " AND place.latitude <= " + (latitude + 0.005) + " AND place.longitude >= " + (longitude - 0.005) + " AND place.longitude <= " + (longitude + 0.005),
      null, // selectionArgs
      null, // groupBy
      null, // having
      "place.stay_percentage DESC, place.last_changed DESC"); // orderBy

    while (cursor.moveToNext())
    {
      Place place = new Place(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3), cursor.getInt(7), cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getLong(8), cursor.isNull(9) ? null : cursor.getDouble(9), cursor.isNull(10) ? null : cursor.getLong(10), cursor.getString(11), cursor.getString(12), cursor.isNull(13) ? null : cursor.getInt(13), cursor.isNull(14) ? null : cursor.getInt(14));
      items.add(place);
    }

    cursor.close();

    return items;
  }

  /**
   * Clears the upload flag of one place by rowid. The transaction is marked successful only when a
   * row changed. With no match it ends without success, which writes nothing and only logs an
   * error.
   */
  public synchronized void markPlaceUploaded(long rowId)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      ContentValues values = new ContentValues();
      values.put("upload", 0);

      int count = db.update("place", values, "rowid=" + rowId, null);

      if (count > 0)
      {
        db.setTransactionSuccessful();
      }
      else
      {
        DebugLog.logError(DATABASE_TAG, "updatePlace affected 0 rows - place not found", null);
      }
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Returns every regular trip with upload = 1. Each trip gets its ordered places from
   * loadRegularTripPlaces on the same connection while the outer cursor is still open. Column
   * positions map one to one, in projection order, onto the Challenge constructor.
   */
  public synchronized ArrayList<Challenge> getRegularTripsToUpload()
  {
    ArrayList<Challenge> items = new ArrayList<>();
    SQLiteDatabase db = getDatabase();

    try
    {
      Cursor cursor = db.query(
        "regulartrip",
        new String[]{"regulartrip.rowid", "regulartrip.izone_id", "regulartrip.name", "regulartrip.weekday", "regulartrip.departuretime", "regulartrip.departuretime_sd", "regulartrip.arrivaltime", "regulartrip.total_count", "regulartrip.traveltime", "regulartrip.traveltime_sd", "regulartrip.fastest_traveltime", "regulartrip.weekday_pattern", "regulartrip.dayhour_pattern", "regulartrip.traveltime_pattern", "regulartrip.routename", "regulartrip.total_distance", "regulartrip.last_changed", "regulartrip.modality", "regulartrip.via", "regulartrip.defaultObjective", "regulartrip.defaultRole"}, // columns
        "upload = 1",
        null, // selectionArgs
        null, // groupBy
        null, // having
        null); // orderBy

      while (cursor.moveToNext())
      {
        long rowId = cursor.getLong(0);
        long izoneId = cursor.getLong(1);
        String name = cursor.getString(2);
        int weekday = cursor.getInt(3);
        long departureTime = cursor.getLong(4);
        long departureTimeSd = cursor.getLong(5);
        long arrivalTime = cursor.getLong(6);
        long totalCount = cursor.getLong(7);
        long travelTime = cursor.getLong(8);
        long travelTimeSd = cursor.getLong(9);
        long fastestTravelTime = cursor.getLong(10);
        String weekdayPattern = cursor.getString(11);
        String dayhourPattern = cursor.getString(12);
        String travelTimePattern = cursor.getString(13);
        String routeName = cursor.getString(14);
        double totalDistance = cursor.getDouble(15);
        long lastChanged = cursor.getLong(16);
        ActivityType modality = ActivityType.fromCode(cursor.getInt(17));
        String via = cursor.getString(18);
        // Default objective and role stay null when their columns are NULL instead of becoming
        // code 0.
        Integer defaultObjectiveCode = cursor.isNull(19) ? null : cursor.getInt(19);
        Integer defaultRoleCode = cursor.isNull(20) ? null : cursor.getInt(20);

        Challenge item = new Challenge(rowId, izoneId, name, weekday, departureTime, departureTimeSd, arrivalTime, totalCount, travelTime, travelTimeSd, fastestTravelTime, weekdayPattern, dayhourPattern, travelTimePattern, routeName, totalDistance, lastChanged, modality, via, defaultObjectiveCode, defaultRoleCode);
        items.add(item);

        // The list already holds this object, so attaching the places after adding it still
        // reaches the returned item.
        item.milestones = loadRegularTripPlaces(db, rowId);
      }

      cursor.close();

      return items;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      throw e;
    }
  }

  /**
   * Loads the places of one regular trip in the order stored in regulartripplaces. It is static
   * and takes no lock, so callers must already hold the manager's lock and pass its connection.
   * Every column index is one higher than in getPlacesToUpload, because the order column comes
   * first. As there, the fifth Place argument is level.
   */
  public static ArrayList loadRegularTripPlaces(SQLiteDatabase db, long regularTripId)
  {
    ArrayList<Place> points = new ArrayList<>();
    // 'order' is quoted because ORDER is an SQL keyword. storeMobilityProfile writes it as the
    // place's index in its stop's list, and the LEFT JOIN keeps a link row even when its place is
    // missing.
    Cursor cursor2 = db.query(
      "regulartripplaces LEFT JOIN place ON " + "regulartripplaces" + ".place_id = " + "place" + ".izone_id",
      new String[]{"regulartripplaces" + ".'order'", "place.rowid", "place.izone_id", "place.name", "place.type", "place.latitude", "place.longitude", "place.accuracy", "place.level", "place.last_changed", "place.stay_percentage", "place.stay_duration", "place.dayhourPattern", "place.weekdayPattern", "place.defaultObjective", "place.numberOfVisits"},
      "regulartripplaces" + ".regulartrip_id = ?",
      new String[]{String.valueOf(regularTripId)},
      null,
      null,
      "regulartripplaces" + ".'order' ASC");
    while (cursor2.moveToNext())
    {
      Place point = new Place(cursor2.getLong(1), cursor2.getLong(2), cursor2.getString(3), cursor2.getString(4), cursor2.getInt(8), cursor2.getDouble(5), cursor2.getDouble(6), cursor2.getDouble(7), cursor2.getLong(9), cursor2.isNull(10) ? null : cursor2.getDouble(10), cursor2.isNull(11) ? null : cursor2.getLong(11), cursor2.getString(12), cursor2.getString(13), cursor2.isNull(14) ? null : cursor2.getInt(14), cursor2.isNull(15) ? null : cursor2.getInt(15));
      points.add(point);
    }
    cursor2.close();
    return points;
  }

  /**
   * Clears the upload flag of one regular trip by rowid. After that, storeMobilityProfiles may
   * delete the row and re-create it from server data.
   */
  public synchronized void markRegularTripUploaded(long rowId)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      ContentValues values = new ContentValues();
      values.put("upload", 0);

      // Same rule as markPlaceUploaded: a commit happens only when a row was updated.
      int count = db.update("regulartrip", values, "rowid=" + rowId, null);
      if (count > 0)
      {
        db.setTransactionSuccessful();
      }
      else
      {
        DebugLog.logError(DATABASE_TAG, "updateRegularTrip affected 0 rows - regular trip not found", null);
      }
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Replaces all mobility-profile data from the server in one transaction. Profiles, modality
   * statistics, their emissions, regular trips not marked for upload and every regular-trip place
   * link are deleted. Each profile is then written by storeMobilityProfile, and finally places
   * referenced by no trip and no regular trip are removed.
   */
  public synchronized void storeMobilityProfiles(ArrayList<MobilityProfile> items)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      db.delete("mobilityprofile", null, null);
      db.delete("modalitystatistic", null, null);
      db.delete("regulartrip", "upload = 0", null); // Keep regular trips with local changes
      // All place links go, including those of the regular trips kept above; only the dominant
      // profile writes links back.
      db.delete("regulartripplaces", null, null);
      db.delete("emission", "mobilityprofile_id IS NOT NULL OR modalitystatistic_id IS NOT NULL", null);

      // The profile with the longest period is the dominant one
      long biggestPeriod = 0L;
      int index = 0;
      // The comparison is strict, so among equal periods the first wins, and if no validity
      // exceeds 0 the profile at index 0 is dominant. Example: validities 7, 30 and 30 give index
      // 1.
      for (int i = 0; i < items.size(); i++)
      {
        MobilityProfile item = items.get(i);
        if (item.validity > biggestPeriod) // First period found is the default
        {
          biggestPeriod = item.validity;
          index = i;
        }
      }

      // Profiles are stored after the deletions and before the place cleanup, so places newly
      // linked by the dominant profile's regular trips survive that cleanup.
      for (int i = 0; i < items.size(); i++)
      {
        MobilityProfile item = items.get(i);
        DebugLog.debugWithException(DATABASE_TAG, "Processing mobility profile for duration " + item.validity, null);
        storeMobilityProfile(db, item, i == index);
      }

      // Remove places that are no longer referred to by any trip
      int count = db.delete("place", "izone_id NOT IN (SELECT DISTINCT place_id FROM tripplaces) AND izone_id NOT IN (SELECT DISTINCT place_id FROM regulartripplaces)", null);
      DebugLog.info(DATABASE_TAG, "Deleted " + count + " places because they are not referred to anymore");

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Reads every feedback row into a TimedEntry, reusing its fields. The rowid goes to timestamp,
   * item to source, item_id to duration (null when unset) and the feedback text to message.
   * deleteFeedback relies on the rowid being in timestamp.
   */
  public synchronized ArrayList<TimedEntry> getFeedbacks()
  {
    SQLiteDatabase db = getDatabase();
    ArrayList<TimedEntry> items = new ArrayList<>();

    try
    {
      Cursor cursor = db.query(
        "feedback",
        new String[]{"rowid", "item", "item_id", "feedback"}, // columns
        null,
        null, // selectionArgs
        null, // groupBy
        null, // having
        null, // orderBy
        null); // limit

      while (cursor.moveToNext())
      {
        Long feedbackId = cursor.isNull(2) ? null : cursor.getLong(2);
        Long feedbackDate = cursor.getLong(0);
        String type = cursor.getString(1);
        String text = cursor.getString(3);

        TimedEntry feedback = new TimedEntry(0);
        feedback.timestamp = feedbackDate;
        feedback.source = type;
        feedback.duration = feedbackId;
        feedback.message = text;
        items.add(feedback);
      }

      cursor.close();

      return items;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      throw e;
    }
  }

  /**
   * Deletes the feedback row whose rowid is the entry's timestamp, as set by getFeedbacks. A null
   * entry returns at once without touching the database.
   */
  public synchronized void deleteFeedback(TimedEntry item)
  {
    if (item == null)
    {
      return;
    }

    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      int count = db.delete("feedback", "rowid=" + item.timestamp, null);
      DebugLog.info(DATABASE_TAG, "Deleted " + count + " feedback items from table " + "feedback");
      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Empties the listed tables in one transaction, so either all of them are cleared or, on
   * SQLiteException, none. The tables vri, vripath, vehicle, tbl_error, spentawards and
   * spentawardssummary are not in the list and keep their rows.
   */
  public synchronized void clearAll()
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      db.delete("feedback", null, null);
      db.delete("power", null, null);
      db.delete("logs", null, null);
      db.delete("regulartripplaces", null, null);
      db.delete("tripplaces", null, null);
      db.delete("regulartripplaces", null, null);
      db.delete("place", null, null);
      db.delete("trip", null, null);
      db.delete("regulartrip", null, null);
      db.delete("location", null, null);
      db.delete("emission", null, null);
      db.delete("modalitystatistic", null, null);
      db.delete("mobilityprofile", null, null);
      db.delete("segmentlocation", null, null);
      db.delete("incentive", null, null);
      db.delete("incentiveincentivetypes", null, null);
      db.delete("incentivetype", null, null);
      db.delete("badge", null, null);
      db.delete("medal", null, null);
      db.delete("pointtype", null, null);
      db.delete("incentiveprovider", null, null);
      db.delete("awards", null, null);
      db.delete("awardstrip", null, null);
      db.delete("awardssummary", null, null);
      db.delete("userproperties", null, null);
      db.delete("sensingevent", null, null);

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Writes a set of user properties. Any key that still has a row after the delete is skipped, so
   * with local false a property waiting for upload keeps its local value. Example: stored a=1
   * (upload 0) and b=2 (upload 1), server sends a=3, b=4, c=5. a is deleted and re-inserted as 3,
   * c is inserted, b stays 2, and the new rows get upload 0. With local true everything is deleted
   * first, and all given keys are inserted with upload 1.
   */
  public synchronized void replaceUserProperties(HashMap<String, UserProperty> properties, boolean local)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      DebugLog.debugWithException(DATABASE_TAG, "Replacing user properties...", null);
      // Local properties replace all; otherwise properties waiting for upload are kept
      int deleted = db.delete("userproperties", local ? null : "upload = 0", null);
      int count = 0;
      // getUserProperties runs on the same connection inside this transaction, so it already sees
      // the deletions above. The lock is re-entrant, so the nested synchronized call does not
      // block.
      HashMap<String, UserProperty> remaining = getUserProperties(false);
      DebugLog.debugWithException(DATABASE_TAG, "Delete affected " + deleted + " rows, " + remaining.size() + " rows left", null);

      for (Map.Entry<String, UserProperty> entry : properties.entrySet())
      {
        if (!remaining.containsKey(entry.getKey()))
        {
          ContentValues values = new ContentValues();
          values.put("key", entry.getKey());
          values.put("value", entry.getValue().text);
          values.put("upload", local ? 1 : 0);
          // insert returns -1 instead of throwing when a row is rejected, so only rows that really
          // went in are counted.
          if (db.insert("userproperties", null, values) >= 0L)
          {
            count++;
          }
        }
      }

      DebugLog.debugWithException(DATABASE_TAG, "Inserted " + count + " rows", null);
      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Maps key to property for all rows, or only for rows with upload = 1. If a key occurs twice,
   * the row read last wins.
   */
  public synchronized HashMap<String, UserProperty> getUserProperties(boolean onlyToUpload)
  {
    SQLiteDatabase db = getDatabase();
    HashMap<String, UserProperty> properties = new HashMap<>();

    Cursor cursor = db.query(
      "userproperties",
      new String[]{"userproperties.key", "userproperties.value", "userproperties.upload"}, // columns
      onlyToUpload ? "userproperties.upload= 1" : null,
      null, // selectionArgs
      null, // groupBy
      null, // having
      null); // orderBy

    while (cursor.moveToNext())
    {
      String key = cursor.getString(0);
      String value = cursor.getString(1);
      cursor.getInt(2);
      properties.put(key, new UserProperty(key, value));
    }

    cursor.close();

    return properties;
  }

  /**
   * Clears the upload flag only where both key and value still match what was sent. Example: if
   * b=2 was uploaded but b was changed to 3 meanwhile, the row b=3 does not match and stays marked
   * for the next upload.
   */
  public synchronized void markUserPropertiesUploaded(HashMap<String, UserProperty> properties)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      DebugLog.debugWithException(DATABASE_TAG, "Marking user properties as uploaded...", null);
      int count = 0;
      for (Map.Entry<String, UserProperty> entry : properties.entrySet())
      {
        ContentValues values = new ContentValues();
        values.put("upload", 0);
        count += db.update("userproperties", values, "key=? AND value=?", new String[]{entry.getKey(), entry.getValue().text});
      }

      DebugLog.debugWithException(DATABASE_TAG, "Affected " + count + " rows", null);
      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Sets every stored incentive inactive, refreshes the badge, provider, type, medal and
   * point-type tables, then writes the given incentives with active = 1. After the commit, exactly
   * the incentives in data are active.
   */
  public synchronized void updateActiveIncentives(IncentiveCatalog data)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      ContentValues values = new ContentValues();
      values.put("active", 0);
      db.update("incentive", values, null, null);
      storeIncentiveMetadata(db, data);
      storeIncentiveList(db, data, 1);

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Rebuilds incentive state from a full catalog. Inactive incentives and all award, award-trip,
   * award-summary, spent-award and spent-summary rows are deleted, and the metadata is refreshed.
   * The incentives are then written through storeIncentiveList with active 0, and the award lists
   * are inserted. Active incentives are not deleted first; storeIncentiveList replaces each listed
   * one.
   */
  public synchronized void storeIncentives(IncentiveCatalog data)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      new ContentValues().put("active", 0);
      db.delete("incentive", "active = 0", null);
      db.delete("awardssummary", null, null);
      db.delete("awards", null, null);
      db.delete("awardstrip", null, null);
      db.delete("spentawardssummary", null, null);
      db.delete("spentawards", null, null);
      storeIncentiveMetadata(db, data);
      storeIncentiveList(db, data, 0);

      // Summary rows carry no izoneid. Badge, medal and point type are stored only when present,
      // while units and unit type are required for every entry.
      for (Award award : (ArrayList<Award>) data.awardSummaries)
      {
        ContentValues values = new ContentValues();
        if (award.getBadge() != null)
        {
          values.put("badge", award.getBadge().id);
        }
        if (award.getMedal() != null)
        {
          values.put("medal", award.getMedal().id);
        }
        if (award.getPointType() != null)
        {
          values.put("pointtype", award.getPointType().id);
        }
        values.put("units", award.getUnits());
        values.put("unitType", award.getUnitType().code);
        db.insert("awardssummary", null, values);
      }

      for (Award award : (ArrayList<Award>) data.awards)
      {
        ContentValues values = new ContentValues();
        values.put("izoneid", award.getId());
        if (award.getBadge() != null)
        {
          values.put("badge", award.getBadge().id);
        }
        if (award.getMedal() != null)
        {
          values.put("medal", award.getMedal().id);
        }
        if (award.getPointType() != null)
        {
          values.put("pointtype", award.getPointType().id);
        }
        values.put("units", award.getUnits());
        values.put("unitType", award.getUnitType().code);
        if (award.getIncentive() != null)
        {
          values.put("incentive", award.getIncentive().id);
        }
        values.put("timestamp", award.getTimestamp());
        values.put("reason", award.getReason());
        // Each award must be an Achievement, or the cast throws ClassCastException and the whole
        // transaction is left uncommitted.
        if (((Achievement) award).user != null)
        {
          values.put("user", ((Achievement) award).user.id);
        }
        db.insert("awards", null, values);

        // Each award is linked to its trips by award id and trip izone id; getTrips must not
        // return null.
        for (TripItem trip : (ArrayList<TripItem>) award.getTrips())
        {
          ContentValues tripValues = new ContentValues();
          tripValues.put("award_id", award.getId());
          tripValues.put("trip_id", trip.getId());
          db.insert("awardstrip", null, tripValues);
        }
      }

      // Spent summaries mirror the award summaries. The detailed spent rows below also cast each
      // element, there to Transaction, with the same consequence as for awards.
      for (SpentAward spent : (ArrayList<SpentAward>) data.spentAwardSummaries)
      {
        ContentValues values = new ContentValues();
        if (spent.getBadge() != null)
        {
          values.put("badge", spent.getBadge().id);
        }
        if (spent.getMedal() != null)
        {
          values.put("medal", spent.getMedal().id);
        }
        if (spent.getPointType() != null)
        {
          values.put("pointtype", spent.getPointType().id);
        }
        values.put("units", spent.getUnits());
        values.put("unitType", spent.getUnitType().code);
        db.insert("spentawardssummary", null, values);
      }

      for (SpentAward spent : (ArrayList<SpentAward>) data.spentAwards)
      {
        ContentValues values = new ContentValues();
        values.put("izoneid", spent.getId());
        if (spent.getBadge() != null)
        {
          values.put("badge", spent.getBadge().id);
        }
        if (spent.getMedal() != null)
        {
          values.put("medal", spent.getMedal().id);
        }
        if (spent.getPointType() != null)
        {
          values.put("pointtype", spent.getPointType().id);
        }
        values.put("units", spent.getUnits());
        values.put("unitType", spent.getUnitType().code);
        values.put("timestamp", spent.getTimestamp());
        values.put("description", spent.getDescription());
        values.put("externalreference", spent.getExternalReference());
        if (((Transaction) spent).user != null)
        {
          values.put("user", ((Transaction) spent).user.id);
        }
        db.insert("spentawards", null, values);
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Upserts incentive metadata keyed by izoneid: for each badge, provider, incentive type, medal
   * and point type, the old row with that id is deleted and a new one inserted. It is static and
   * starts no transaction, so callers run it inside their own, as updateActiveIncentives and
   * storeIncentives do. It never removes metadata that the catalog omits.
   */
  public static void storeIncentiveMetadata(SQLiteDatabase db, IncentiveCatalog data)
  {
    for (BadgeInfo badge : (ArrayList<BadgeInfo>) data.badges)
    {
      db.delete("badge", "izoneid = " + badge.getId(), null);
      ContentValues values = new ContentValues();
      values.put("izoneid", badge.getId());
      values.put("name", badge.getName());
      values.put("description", badge.getDescription());
      values.put("disabledimageurl", badge.getDisabledImageUrl());
      values.put("enabledimageurl", badge.getEnabledImageUrl());
      db.insert("badge", null, values);
    }

    for (IncentiveProviderInfo provider : (ArrayList<IncentiveProviderInfo>) data.providers)
    {
      db.delete("incentiveprovider", "izoneid = " + provider.getId(), null);
      ContentValues values = new ContentValues();
      values.put("izoneid", provider.getId());
      values.put("name", provider.getName());
      db.insert("incentiveprovider", null, values);
    }

    for (IncentiveType type : (ArrayList<IncentiveType>) data.types)
    {
      db.delete("incentivetype", "izoneid = " + type.id, null);
      ContentValues values = new ContentValues();
      values.put("izoneid", type.id);
      values.put("name", type.name);
      values.put("description", type.description);
      db.insert("incentivetype", null, values);
    }

    for (PlaceInfo medal : (ArrayList<PlaceInfo>) data.medals)
    {
      db.delete("medal", "izoneid = " + medal.id, null);
      ContentValues values = new ContentValues();
      values.put("izoneid", medal.id);
      values.put("name", medal.name);
      values.put("description", medal.description);
      values.put("imageurl", medal.imageUrl);
      db.insert("medal", null, values);
    }

    for (PointType pointType : (ArrayList<PointType>) data.pointTypes)
    {
      db.delete("pointtype", "izoneid = " + pointType.id, null);
      ContentValues values = new ContentValues();
      values.put("izoneid", pointType.id);
      values.put("name", pointType.name);
      values.put("description", pointType.description);
      db.insert("pointtype", null, values);
    }
  }

  /**
   * Replaces each incentive of the catalog, together with its type links, writing the given active
   * value. Writes go through the caller's db. getIncentive reads through getDatabase, the same
   * cached connection, so it sees rows written earlier in this transaction.
   */
  public synchronized void storeIncentiveList(SQLiteDatabase db, IncentiveCatalog data, int active)
  {
    for (IncentiveInfo info : (ArrayList<IncentiveInfo>) data.incentives)
    {
      Incentive existing;
      int isActive;
      // When storing inactive incentives, an already stored incentive keeps its active state
      if (active == 0 && (existing = getIncentive(info.getId())) != null)
      {
        // readIncentive sets enabled to true for every incentive it builds. Any incentive already
        // stored therefore gets active = 1 here; only incentives not yet stored get 0.
        isActive = existing.enabled ? 1 : 0;
      }
      else
      {
        isActive = active;
      }

      // reward, its unitType and the owner are dereferenced below, so none of them may be null.
      IncentiveReward reward = info.getReward();
      // Deleting by izoneid before inserting makes the write an upsert and drops the old type
      // links, which are re-created from getIncentiveTypes below.
      db.delete("incentive", "izoneid = " + info.getId(), null);
      db.delete("incentiveincentivetypes", "incentive_id = " + info.getId(), null);

      ContentValues values = new ContentValues();
      values.put("izoneid", info.getId());
      values.put("name", info.getName());
      values.put("desciption", info.getDescription());
      values.put("enddate", info.getEndDate());
      values.put("imageurl", info.getImageUrl());
      values.put("owner", info.getOwner().getId());
      Badge badge = reward.badge;
      if (badge != null)
      {
        values.put("badge", badge.id);
      }
      PlaceInfo medal = reward.medal;
      if (medal != null)
      {
        values.put("medal", medal.id);
      }
      PointType pointType = reward.pointType;
      if (pointType != null)
      {
        values.put("pointtype", pointType.id);
      }
      values.put("units", reward.units);
      values.put("unitType", reward.unitType.code);
      values.put("startdate", info.getStartDate());
      values.put("active", isActive);
      db.insert("incentive", null, values);

      for (IncentiveTypeInfo type : info.getIncentiveTypes())
      {
        ContentValues typeValues = new ContentValues();
        typeValues.put("incentive_id", info.getId());
        typeValues.put("incentivetype_id", type.getId());
        db.insert("incentiveincentivetypes", null, typeValues);
      }
    }
  }

  /**
   * Reads one incentive by izoneid through readIncentive. Returns null when none is stored; if
   * several rows match, the last one read wins.
   */
  public synchronized Incentive getIncentive(long izoneId)
  {
    Cursor cursor = getDatabase().query(
      "incentive",
      new String[]{"incentive.rowid", "incentive.izoneid", "incentive.name", "incentive.desciption", "incentive.enddate", "incentive.imageurl", "incentive.owner", "incentive.badge", "incentive.medal", "incentive.pointtype", "incentive.units", "incentive.unitType", "incentive.startdate"}, // columns
      "incentive.izoneid= " + izoneId,
      null, // selectionArgs
      null, // groupBy
      null, // having
      null); // orderBy

    Incentive incentive = null;
    while (cursor.moveToNext())
    {
      incentive = readIncentive(cursor);
    }
    cursor.close();

    return incentive;
  }

  /**
   * Builds an Incentive from a cursor on getIncentive's projection: 7 badge, 8 medal, 9 point
   * type, 10 units, 11 unit type, 12 start date, 4 end date, 6 owner. Point type, medal, badge,
   * types and provider are each fetched by izoneid with a separate query, and a missing referenced
   * row leaves that field null. The active column is not read, and enabled is set to true.
   */
  public Incentive readIncentive(Cursor cursor)
  {
    UnitType unitType = UnitType.fromCode(cursor.getInt(11));
    double units = cursor.getDouble(10);

    PointType pointType;
    if (cursor.isNull(9))
    {
      pointType = null;
    }
    else
    {
      long pointTypeId = cursor.getLong(9);
      // The method is not synchronized itself; each lookup takes the instance lock around its own
      // query.
      synchronized (this)
      {
        Cursor cursor2 = getDatabase().query(
          "pointtype",
          new String[]{"pointtype.rowid", "pointtype.izoneid", "pointtype.name", "pointtype.description"},
          "pointtype.izoneid= ?",
          new String[]{String.valueOf(pointTypeId)},
          null, null, null);
        pointType = null;
        while (cursor2.moveToNext())
        {
          cursor2.getLong(0);
          long id = cursor2.getLong(1);
          String name = cursor2.getString(2);
          String description = cursor2.getString(3);
          pointType = new PointType();
          pointType.id = id;
          pointType.description = description;
          pointType.name = name;
        }
        cursor2.close();
      }
    }

    PlaceInfo medal;
    if (cursor.isNull(8))
    {
      medal = null;
    }
    else
    {
      long medalId = cursor.getLong(8);
      synchronized (this)
      {
        Cursor cursor2 = getDatabase().query(
          "medal",
          new String[]{"medal.rowid", "medal.izoneid", "medal.name", "medal.description", "medal.imageurl"},
          "medal.izoneid= ?",
          new String[]{String.valueOf(medalId)},
          null, null, null);
        medal = null;
        while (cursor2.moveToNext())
        {
          cursor2.getLong(0);
          long id = cursor2.getLong(1);
          String name = cursor2.getString(2);
          String description = cursor2.getString(3);
          String imageUrl = cursor2.getString(4);
          medal = new PlaceInfo();
          medal.id = id;
          medal.name = name;
          medal.description = description;
          medal.imageUrl = imageUrl;
        }
        cursor2.close();
      }
    }

    Badge badge;
    if (cursor.isNull(7))
    {
      badge = null;
    }
    else
    {
      long badgeId = cursor.getLong(7);
      synchronized (this)
      {
        Cursor cursor2 = getDatabase().query(
          "badge",
          new String[]{"badge.rowid", "badge.izoneid", "badge.name", "badge.description", "badge.disabledimageurl", "badge.enabledimageurl"},
          "badge.izoneid= ?",
          new String[]{String.valueOf(badgeId)},
          null, null, null);
        badge = null;
        while (cursor2.moveToNext())
        {
          cursor2.getLong(0);
          long id = cursor2.getLong(1);
          String name = cursor2.getString(2);
          String description = cursor2.getString(3);
          String disabledImageUrl = cursor2.getString(4);
          String enabledImageUrl = cursor2.getString(5);
          badge = new Badge();
          badge.id = id;
          badge.name = name;
          badge.description = description;
          badge.disabledImageUrl = disabledImageUrl;
          badge.enabledImageUrl = enabledImageUrl;
        }
        cursor2.close();
      }
    }

    IncentiveReward reward = new IncentiveReward();
    reward.unitType = unitType;
    reward.units = units;
    reward.pointType = pointType;
    reward.medal = medal;
    reward.badge = badge;

    cursor.getLong(0);
    long id = cursor.getLong(1);
    // izoneid is read twice: once as the incentive's id and once as the key for its type links.
    long incentiveId = cursor.getLong(1);

    ArrayList<IncentiveType> types;
    synchronized (this)
    {
      SQLiteDatabase db = getDatabase();
      types = new ArrayList<>();
      // Types come back in whatever order SQLite yields them, as no ORDER BY is given.
      Cursor cursor2 = db.query(
        "incentiveincentivetypes LEFT JOIN incentivetype ON incentiveincentivetypes.incentivetype_id = incentivetype.izoneid",
        new String[]{"incentivetype.rowid", "incentivetype.izoneid", "incentivetype.name", "incentivetype.description"},
        "incentiveincentivetypes.incentive_id= ?",
        new String[]{String.valueOf(incentiveId)},
        null, null, null);
      while (cursor2.moveToNext())
      {
        cursor2.getLong(0);
        long typeId = cursor2.getLong(1);
        String name = cursor2.getString(2);
        String description = cursor2.getString(3);
        IncentiveType type = new IncentiveType();
        type.id = typeId;
        type.description = description;
        type.name = name;
        types.add(type);
      }
      cursor2.close();
    }

    String description = cursor.getString(3);
    String name = cursor.getString(2);
    long ownerId = cursor.getLong(6);

    IncentiveProvider provider;
    synchronized (this)
    {
      Cursor cursor2 = getDatabase().query(
        "incentiveprovider",
        new String[]{"incentiveprovider.rowid", "incentiveprovider.izoneid", "incentiveprovider.name"},
        "incentiveprovider.izoneid= ?",
        new String[]{String.valueOf(ownerId)},
        null, null, null);
      provider = null;
      while (cursor2.moveToNext())
      {
        cursor2.getLong(0);
        long providerId = cursor2.getLong(1);
        String providerName = cursor2.getString(2);
        provider = new IncentiveProvider();
        provider.id = providerId;
        provider.name = providerName;
      }
      cursor2.close();
    }

    long startDate = cursor.getLong(12);
    long endDate = cursor.getLong(4);
    String imageUrl = cursor.getString(5);

    Incentive incentive = new Incentive();
    new ArrayList<>();
    incentive.id = id;
    incentive.types = types;
    incentive.reward = reward;
    incentive.description = description;
    incentive.name = name;
    incentive.provider = provider;
    incentive.startDate = startDate;
    incentive.endDate = endDate;
    incentive.imageUrl = imageUrl;
    incentive.enabled = true;

    return incentive;
  }

  /**
   * Replaces all VRI points and paths in one transaction. Both tables are emptied first, so the
   * result holds only the data passed in.
   */
  public synchronized void storeVriData(VriData data)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      db.delete("vri", null, null);
      db.delete("vripath", null, null);

      for (VriPoint point : (ArrayList<VriPoint>) data.points)
      {
        ContentValues values = new ContentValues();
        values.put("izoneid", point.id);
        values.put("externalid", point.externalId);
        values.put("radius", point.radius);
        values.put("latitude", point.latitude);
        values.put("longitude", point.longitude);
        db.insert("vri", null, values);
      }

      for (VriPath path : (ArrayList<VriPath>) data.paths)
      {
        ContentValues values = new ContentValues();
        values.put("pathid", path.pathId);
        values.put("vriid", path.vriId);
        values.put("dow", path.dayOfWeek);
        values.put("rush", path.rush);
        values.put("count", path.count);
        // uploadState must be non-null; its code is stored in the upload column.
        values.put("upload", path.uploadState.code);

        // Locations are stored as "latitude;longitude;latitude;longitude..."
        StringBuilder locations = new StringBuilder();
        // Example: points (52.1, 4.3) and (52.2, 4.4) produce 52.1;4.3;52.2;4.4, with a separator
        // added only between values. A path with no points stores an empty string.
        for (RoutePoint location : (ArrayList<RoutePoint>) path.locations)
        {
          if (locations.length() > 0)
          {
            locations.append(";");
          }
          locations.append(location.getLatitude());
          locations.append(";");
          locations.append(location.getLongitude());
        }
        values.put("locations", locations.toString());
        db.insert("vripath", null, values);
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  // Results are ordered newest first
  public ArrayList<ClientTrip> queryTrips(SQLiteDatabase db, String whereClause, int limit)
  {
    ArrayList<ClientTrip> items = new ArrayList<>();

    try
    {
      Cursor cursor = db.query(
        "trip LEFT JOIN tripplaces ON " + "trip" + ".rowid = " + "tripplaces" + ".trip_id LEFT JOIN place ON " + "tripplaces" + ".place_id = " + "place" + ".izone_id LEFT JOIN vehicle ON trip.vehicleid = vehicle.izoneid",
        new String[]{"trip.rowid", "trip.izone_id", "trip.timestamp", "trip.timezone", "trip.endtime", "trip.distance", "trip.type", "trip.modality", "trip.modalitylevel", "trip.userrole", "trip.objective", "tripplaces.'order'", "place.rowid", "place.izone_id", "place.name", "place.type", "place.latitude", "place.longitude", "place.accuracy", "place.level", "place.last_changed", "trip.total_cost", "place.stay_percentage", "place.stay_duration", "trip.quality", "trip.num_passengers", "trip.groupid", "place.dayhourPattern", "place.weekdayPattern", "trip.speed", "trip.regulartripid", "place.defaultObjective", "place.numberOfVisits", "trip.clientid", "trip.vehiclelevel", "vehicle.izoneid", "vehicle.ownerId", "vehicle.fuelType", "vehicle.modalityType", "vehicle.vehicleName", "vehicle.vehicleType", "vehicle.vehicleBrandName", "vehicle.vehicleIdentificationCode", "vehicle.ownerStartTime", "vehicle.ownerEndTime"}, // columns
        whereClause,
        null, // selectionArgs
        null, // groupBy
        null, // having
        "trip.timestamp DESC, tripplaces.'order' ASC",
        null); // limit

      long trEndTime;
      ClientTrip trip = null;
      // readTrip keeps this exact list as the trip's places, so places appended by later rows of
      // the same trip still end up on it. A fresh list is made for each new trip.
      ArrayList<Place> places = new ArrayList<>();
      // -1 stands for no current trip, so the first kept row after a skipped first trip starts a
      // new one.
      long currentTripId = -1;

      // Assumptions: cursor is sorted on start time descending, point order ascending;
      // each trip has one row per place. Trips that do not end after their start are skipped.
      if (cursor.moveToFirst())
      {
        // 4 = end time, 2 = start time
        trEndTime = cursor.getLong(4);
        if (trEndTime > cursor.getLong(2))
        {
          currentTripId = cursor.getLong(0);
          // Column 14 is place.name; a NULL there is taken to mean that no place is joined on this
          // row.
          if (!cursor.isNull(14))
          {
            Place p = new Place(cursor.getLong(12), cursor.getLong(13), cursor.getString(14), cursor.getString(15), cursor.getInt(19), cursor.getDouble(16), cursor.getDouble(17), cursor.getDouble(18), cursor.getLong(20), cursor.isNull(22) ? null : cursor.getDouble(22), cursor.isNull(23) ? null : cursor.getLong(23), cursor.getString(27), cursor.getString(28), cursor.isNull(31) ? null : cursor.getInt(31), cursor.isNull(32) ? null : cursor.getInt(32));
            places.add(p);
          }
          trip = readTrip(cursor, places);
        }

        while (cursor.moveToNext())
        {
          // 4 = end time, 2 = start time
          trEndTime = cursor.getLong(4);
          // All rows of one trip carry the same start and end, so a skipped trip is skipped on
          // each of its rows and its places are dropped with it.
          if (trEndTime <= cursor.getLong(2))
          {
            continue;
          }

          long nn = cursor.getLong(0);

          // Next trip found
          if (nn != currentTripId)
          {
            // Store current trip object
            if ((limit <= 0 || items.size() < limit) && trip != null)
            {
              items.add(trip);
            }

            places = new ArrayList<>();

            if (!cursor.isNull(14))
            {
              Place p = new Place(cursor.getLong(12), cursor.getLong(13), cursor.getString(14), cursor.getString(15), cursor.getInt(19), cursor.getDouble(16), cursor.getDouble(17), cursor.getDouble(18), cursor.getLong(20), cursor.isNull(22) ? null : cursor.getDouble(22), cursor.isNull(23) ? null : cursor.getLong(23), cursor.getString(27), cursor.getString(28), cursor.isNull(31) ? null : cursor.getInt(31), cursor.isNull(32) ? null : cursor.getInt(32));

              places.add(p);
            }

            trip = readTrip(cursor, places);
            currentTripId = nn;
          }
          else // Add another place to the current trip
          {
            if (cursor.isNull(14)) // No place in this LEFT JOIN row
            {
              continue;
            }

            Place p = new Place(cursor.getLong(12), cursor.getLong(13), cursor.getString(14), cursor.getString(15), cursor.getInt(19), cursor.getDouble(16), cursor.getDouble(17), cursor.getDouble(18), cursor.getLong(20), cursor.isNull(22) ? null : cursor.getDouble(22), cursor.isNull(23) ? null : cursor.getLong(23),
              cursor.getString(27), cursor.getString(28), cursor.isNull(31) ? null : cursor.getInt(31), cursor.isNull(32) ? null : cursor.getInt(32));

            places.add(p);
          }
        }

        // No row with a different rowid follows the last trip, so it is added here after the loop.
        if ((limit <= 0 || items.size() < limit) && trip != null)
        {
          items.add(trip);
        }
      }

      cursor.close();

      return items;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      throw e;
    }
  }

  /**
   * Writes one mobility profile and everything under it through the caller's db: the profile row,
   * one modalitystatistic row per statistic with its emissions, regular trips with places and
   * segment points when isDominant, and profile-level emissions. Inserted rowids link children to
   * parents. Not synchronized itself; storeMobilityProfiles calls it under the lock and inside its
   * transaction.
   */
  public void storeMobilityProfile(SQLiteDatabase db, MobilityProfile result, boolean isDominant)
  {
    // Insert profile
    StatsRecord stats = (StatsRecord) result.reading;

    // One ContentValues object is reused for most inserts in this method and cleared before each,
    // so no key from the previous row leaks into the next.
    ContentValues values = new ContentValues();
    values.put("izone_id", result.id);
    values.put("timestamp", result.time);
    values.put("timezone", result.timezone);
    values.put("quality", result.quality.code);
    values.put("period", result.validity);
    values.put("total_observation_time", stats.timestamp);
    values.put("total_travel_distance", stats.distance);
    values.put("total_travel_time", stats.duration);
    values.put("total_lost_time", stats.elapsed);
    values.put("total_cost", stats.speed);
    long profileDbid = db.insert("mobilityprofile", null, values);

    // Insert statistic entries
    ArrayList<StatisticsSummary> statistics = stats.points;
    for (int i = 0; i < statistics.size(); i++)
    {
      StatisticsSummary statistic = statistics.get(i);

      values.clear();
      // The profile's rowid from the insert above links each statistic; if that insert failed,
      // this is -1.
      values.put("mobilityprofile_id", profileDbid);
      values.put("modality_type", statistic.getModality().code);
      values.put("weather_condition", statistic.getWeatherCondition());
      values.put("in_rush_hour", statistic.isInRushHour() ? 1 : 0);
      values.put("total_time", statistic.getTotalTime());
      values.put("total_distance", statistic.getTotalDistance());
      values.put("average_speed", statistic.getAverageSpeed());
      values.put("total_cost", statistic.getTotalCost());
      values.put("lost_time", statistic.getLostTime());
      long statisticDbid = db.insert("modalitystatistic", null, values);

      // Insert emission entries for this item
      List<EmissionEntry> modalityEmissions = statistic.getEmissions();
      for (int j = 0; j < modalityEmissions.size(); j++)
      {
        EmissionEntry e = modalityEmissions.get(j);

        values.clear();
        values.put("modalitystatistic_id", statisticDbid);
        values.put("type", e.getType());
        values.put("amount", e.getAmount());
        db.insert("emission", null, values);
      }
    }

    // Insert regular trips, only for the dominant profile
    ArrayList<RegularTripItem> stops = stats.stops;
    if (stops != null && stops.size() > 0 && isDominant)
    {
      // Collect the regular trips with stored segments; segments of trips that are no longer present are removed afterwards
      HashSet<Long> oldTrips = new HashSet<>();
      // Collected before any stop is written. Every stop's id is removed below, so what remains
      // are regular trips that have stored segments but no longer appear in this profile.
      Cursor cursor = db.query("segmentlocation", new String[]{"regulartrip_izoneid"}, "regulartrip_izoneid IS NOT NULL", null, null, null, null);
      while (cursor.moveToNext())
      {
        oldTrips.add(cursor.getLong(0));
      }
      cursor.close();

      for (int i = 0; i < stops.size(); i++)
      {
        RegularTripItem stop = stops.get(i);

        oldTrips.remove(stop.getId());

        // Check if this trip exists already
        long izoneId = stop.getId();

        // Looks up the existing row by izone_id through getDatabase, which is the same connection
        // as db, so rows written earlier in this transaction are visible.
        Challenge trip = null;
        synchronized (this)
        {
          SQLiteDatabase db2 = getDatabase();

          try
          {
            cursor = db2.query(
              "regulartrip",
              new String[]{"regulartrip.rowid", "regulartrip.izone_id", "regulartrip.name", "regulartrip.weekday", "regulartrip.departuretime", "regulartrip.departuretime_sd", "regulartrip.arrivaltime", "regulartrip.total_count", "regulartrip.traveltime", "regulartrip.traveltime_sd", "regulartrip.fastest_traveltime", "regulartrip.weekday_pattern", "regulartrip.dayhour_pattern", "regulartrip.traveltime_pattern", "regulartrip.routename", "regulartrip.total_distance", "regulartrip.last_changed", "regulartrip.modality", "regulartrip.via", "regulartrip.defaultObjective", "regulartrip.defaultRole"}, // columns
              "izone_id = ?",
              new String[]{String.valueOf(izoneId)},
              null,
              null,
              null,
              null);

            trip = null;
            while (cursor.moveToNext())
            {
              long id = cursor.getLong(1);
              long rowId = cursor.getLong(0);
              String name = cursor.getString(2);
              int weekday = cursor.getInt(3);
              long departureTime = cursor.getLong(4);
              long departureTimeSd = cursor.getLong(5);
              long arrivalTime = cursor.getLong(6);
              long totalCount = cursor.getLong(7);
              long travelTime = cursor.getLong(8);
              long travelTimeSd = cursor.getLong(9);
              long fastestTravelTime = cursor.getLong(10);
              String weekdayPattern = cursor.getString(11);
              String dayhourPattern = cursor.getString(12);
              String travelTimePattern = cursor.getString(13);
              String routeName = cursor.getString(14);
              double totalDistance = cursor.getDouble(15);
              long lastChanged = cursor.getLong(16);
              ActivityType modality = ActivityType.fromCode(cursor.getInt(17));
              String via = cursor.getString(18);
              Integer defaultObjectiveCode = cursor.isNull(19) ? null : cursor.getInt(19);
              Integer defaultRoleCode = cursor.isNull(20) ? null : cursor.getInt(20);

              trip = new Challenge(rowId, id, name, weekday, departureTime, departureTimeSd, arrivalTime, totalCount, travelTime, travelTimeSd, fastestTravelTime, weekdayPattern, dayhourPattern, travelTimePattern, routeName, totalDistance, lastChanged, modality, via, defaultObjectiveCode, defaultRoleCode);
              trip.milestones = loadRegularTripPlaces(db2, rowId);
            }
            cursor.close();
          }
          catch (SQLiteException e)
          {
            // The connection is closed and the exception reaches storeMobilityProfiles, whose own
            // handler resets again and skips endTransaction.
            resetDatabase(e);
            throw e;
          }
        }

        values.clear();

        values.put("name", stop.getName());
        values.put("weekday", stop.getWeekday());
        values.put("departuretime", stop.getDepartureTime());
        values.put("departuretime_sd", stop.getDepartureTimeSd());
        values.put("arrivaltime", stop.getArrivalTime());
        values.put("total_count", stop.getTotalCount());
        values.put("traveltime", stop.getTravelTime());
        values.put("traveltime_sd", stop.getTravelTimeSd());
        values.put("fastest_traveltime", stop.getFastestTravelTime());
        values.put("weekday_pattern", stop.getWeekdayPattern());
        values.put("dayhour_pattern", stop.getDayhourPattern());
        values.put("traveltime_pattern", stop.getTravelTimePattern());
        values.put("routename", stop.getRouteName());
        values.put("total_distance", stop.getTotalDistance());
        values.put("last_changed", stop.getLastChanged());
        values.put("modality", stop.getModality().code);
        values.put("via", stop.getVia());

        long rowId;
        // Only a new row receives izone_id, defaultObjective and defaultRole; the stop fields
        // above are written in both cases.
        if (trip == null)
        {
          values.put("izone_id", stop.getId());
          values.put("defaultObjective", stop.getDefaultObjective());
          values.put("defaultRole", stop.getDefaultRole());

          rowId = db.insert("regulartrip", null, values);
        }
        else
        {
          // Existing trip: the local row and its default objective and role are kept
          rowId = trip.key;
          db.update("regulartrip", values, "rowid=" + rowId, null);
        }

        List<NearbyPlace> places = stop.getPlaces();
        for (int j = 0; j < places.size(); j++)
        {
          NearbyPlace place = places.get(j);

          // placeExists answers true for a null id, so a place without id is never inserted here,
          // though its link row below is still written with a NULL place_id.
          if (!placeExists(db, place.getId()))
          {
            DebugLog.debugWithException(DATABASE_TAG, "Place with id " + place.getId() + " does not exist yet; adding it...", null);
            insertPlace(db, place);
          }

          // Store the place id and the order as references
          values.clear();
          values.put("regulartrip_id", rowId);
          values.put("place_id", place.getId());
          // The order is the place's position in the stop's list, starting at 0;
          // loadRegularTripPlaces sorts on it.
          values.put("'order'", j);

          db.insert("regulartripplaces", null, values);
        }

        List<RouteSegment> segments = stop.getSegments();
        if (segments != null && !segments.isEmpty())
        {
          // Existing points are deleted before the new ones are written. The order counter runs
          // across all segments, so segments of 3 and 2 points get orders 0 to 4 in list order.
          db.delete("segmentlocation", "regulartrip_izoneid = ?", new String[]{ String.valueOf(stop.getId()) });
          int order = 0;
          for (int j = 0; j < segments.size(); j++)
          {
            RouteSegment segment = segments.get(j);

            List<RoutePoint> segmentPoints = segment.getLocations();
            for (int k = 0; k < segmentPoints.size(); k++)
            {
              RoutePoint location = segmentPoints.get(k);

              ContentValues locationValues = new ContentValues();
              locationValues.put("regulartrip_izoneid", stop.getId());
              locationValues.put("'order'", order++);
              locationValues.put("latitude", location.getLatitude());
              locationValues.put("longitude", location.getLongitude());
              db.insert("segmentlocation", null, locationValues);
            }
          }
        }
        else if (System.currentTimeMillis() - stop.getLastChanged() < 86400000L) // Changed within the last day
        {
          // Example: a stop whose lastChanged is 30,000,000 ms before now falls within the
          // 86,400,000 ms window, so its stored points are deleted. A stop unchanged for two days
          // keeps them.
          db.delete("segmentlocation", "regulartrip_izoneid = ?", new String[] { String.valueOf(stop.getId()) });
        }
      }

      // Segment points of regular trips that no longer appear in the dominant profile are removed.
      for (Long oldTrip : oldTrips)
      {
        db.delete("segmentlocation", "regulartrip_izoneid = ?", new String[] { String.valueOf(oldTrip) });
      }
    }

    // Insert emission entries for the profile
    ArrayList<EmissionEntry> emissions = stats.segments;
    for (int i = 0; i < emissions.size(); i++)
    {
      EmissionEntry emission = emissions.get(i);

      values.clear();
      values.put("mobilityprofile_id", profileDbid);
      values.put("type", emission.getType());
      values.put("amount", emission.getAmount());
      db.insert("emission", null, values);
    }
  }

  /**
   * Inserts one server trip with upload = 0 and writes its vehicle, places, place links, emissions
   * and segment points through the caller's db. Not synchronized; storeTrips, mergeTrips and
   * replaceTrips call it under the lock and inside a transaction. getDetails must return a
   * TripDetails, and quality, trip type, modality and modality level must be non-null.
   */
  public void storeTrip(SQLiteDatabase db, TripItem upload)
  {
    TripDetails summary = (TripDetails) upload.getDetails();

    // Insert trip
    ContentValues values = new ContentValues();

    if (upload.getId() != null)
    {
      values.put("izone_id", upload.getId());
    }
    values.put("timestamp", upload.getTimestamp());
    values.put("timezone", upload.getTimezone());
    values.put("quality", upload.getQuality().code);
    // End time is derived: timestamp 1,000,000 and duration 600,000 give endtime 1,600,000.
    // queryTrips skips trips whose endtime is not after their timestamp, so a zero duration hides
    // the trip there.
    values.put("endtime", upload.getTimestamp() + upload.getDuration());
    values.put("distance", summary.getTotalDistance());

    values.put("type", summary.getTripType().code);
    // A Trip supplies its modality through the tripModality field; other TripDetails go through
    // the getter.
    if (summary instanceof Trip)
    {
      values.put("modality", ((Trip)summary).tripModality.code);
    }
    else
    {
      values.put("modality", summary.getTripModality().code);
    }
    values.put("modalitylevel", summary.getTripModalityLevel().code);
    if (summary.getUserRole() != null)
    {
      values.put("userrole", summary.getUserRole().code);
    }
    if (summary.getTripMainObjective() != null) // Can be null
    {
      values.put("objective", summary.getTripMainObjective().code);
    }

    // Server trips start out as already uploaded; insertTrip uses 1 for locally created ones.
    values.put("upload", 0);
    if (summary.getTotalCost() != null)
    {
      values.put("total_cost", summary.getTotalCost());
    }
    values.put("num_passengers", summary.getNumberOfPassengers());
    values.put("speed", summary.getAverageSpeed());
    values.put("regulartripid", summary.getRegularTripId());
    if (summary.getGroupId() != null)
    {
      values.put("groupid", summary.getGroupId());
    }
    if (upload instanceof ClientTrip && ((ClientTrip)upload).clientId != null)
    {
      values.put("clientid", ((ClientTrip) upload).clientId);
    }
    if (summary.getVehicle() != null)
    {
      // The vehicle's minTime serves as its izoneid throughout this method and in readTrip.
      values.put("vehicleid", summary.getVehicle().minTime);
    }
    if (summary.getVehicleLevel() != null)
    {
      values.put("vehiclelevel", summary.getVehicleLevel().code);
    }

    // The new rowid links the tripplaces rows below; emissions and segment points are keyed by the
    // trip's izone_id instead.
    long trid = db.insert("trip", null, values);

    if (summary.getVehicle() != null)
    {
      Long vehicleId = summary.getVehicle().minTime;
      // This query only checks existence; the one below reads the upload flag of the matching row.
      Cursor cursor = db.query("vehicle", new String[]{"izoneid"}, "izoneid" + "=" + vehicleId, null, null, null, null);
      boolean value = cursor.moveToFirst();
      cursor.close();

      if (value)
      {
        long vehicle = summary.getVehicle().minTime;
        // The last matching row decides whether the vehicle has local changes
        boolean uploaded = false;
        synchronized (this)
        {
          Cursor dbCursor = getDatabase().query(
            "vehicle",
            new String[]{"vehicle.upload"},
            "vehicle.izoneid= ?",
            new String[]{String.valueOf(vehicle)}, null, null, null);

          while (dbCursor.moveToNext())
          {
            if (!dbCursor.isNull(0) && dbCursor.getInt(0) > 0)
            {
              uploaded = true;
            }
            else
            {
              uploaded = false;
            }
          }
          dbCursor.close();
        }

        // A vehicle with upload > 0 keeps its local fields; otherwise every field but izoneid is
        // overwritten with the server copy.
        if (!uploaded)
        {
          Vehicle v = summary.getVehicle();
          values = new ContentValues();
          values.put("ownerId", v.maxTime);
          values.put("fuelType", v.type.code);
          values.put("modalityType", v.source.code);
          values.put("vehicleName", v.externalId);
          values.put("vehicleType", v.label);
          values.put("vehicleBrandName", v.tag);
          values.put("vehicleIdentificationCode", v.note);
          values.put("ownerStartTime", v.createdTime);
          values.put("ownerEndTime", v.updatedTime);
          db.update("vehicle", values, "izoneid" + "=" + v.minTime, null);
        }
      }
      else
      {
        Vehicle v = summary.getVehicle();
        values = new ContentValues();
        values.put("izoneid", v.minTime);
        values.put("ownerId", v.maxTime);
        values.put("fuelType", v.type.code);
        values.put("modalityType", v.source.code);
        values.put("vehicleName", v.externalId);
        values.put("vehicleType", v.label);
        values.put("vehicleBrandName", v.tag);
        values.put("vehicleIdentificationCode", v.note);
        values.put("ownerStartTime", v.createdTime);
        values.put("ownerEndTime", v.updatedTime);
        db.insert("vehicle", null, values);
      }
    }

    // Store places - using key values as references
    List<NearbyPlace> places = summary.getPlaces();
    if (places != null && !places.isEmpty())
    {
      for (int j = 0; j < places.size(); j++)
      {
        NearbyPlace place = places.get(j);
        if (place.getId() == null)
        {
          // Places without id get a new negative local id
          long minValue;
          // Runs on the same connection as db, so places inserted earlier in this transaction,
          // including earlier negative ids, count toward the minimum.
          synchronized (this)
          {
            SQLiteDatabase db2 = getDatabase();
            try
            {
              minValue = DatabaseUtils.longForQuery(db2, "select min(izone_id) from place;", null);
            }
            catch (SQLiteException e)
            {
              resetDatabase(e);
              throw e;
            }
          }
          // The new id is one below the current minimum, clamped to at most -1. Example: minimum
          // 12 gives 11, which is not negative, so the id becomes -1; minimum -3 gives -4. Such a
          // place must be a Place, because the id is written into its key field.
          minValue--;
          if (minValue >= 0) { minValue = -1; }
          ((Place)place).key = minValue;
        }

        if (!placeExists(db, place.getId()))
        {
          DebugLog.debugWithException(DATABASE_TAG, "Place with id " + place.getId() + " does not exist yet; adding it...", null);
          insertPlace(db, place);
        }
        else
        {
          long id = place.getId();

          // The last matching row decides whether the place has local changes
          boolean uploaded = false;
          synchronized (this)
          {
            Cursor dbCursor = getDatabase().query(
              "place",
              new String[]{"place.upload"},
              "place.izone_id= ?",
              new String[]{String.valueOf(id)}, null, null, null);

            while (dbCursor.moveToNext())
            {
              if (!dbCursor.isNull(0) && dbCursor.getInt(0) > 0)
              {
                uploaded = true;
              }
              else
              {
                uploaded = false;
              }
            }
            dbCursor.close();
          }

          values = new ContentValues();
          // A place with upload > 0 keeps its local name, type and default objective. Location,
          // level and visit statistics are taken from the server in both cases.
          if (!uploaded)
          {
            values.put("name", place.getName());
            values.put("type", place.getType());
            values.put("defaultObjective", place.getDefaultObjective());
          }
          values.put("latitude", place.getLatitude());
          values.put("longitude", place.getLongitude());
          values.put("accuracy", place.getAccuracy());
          values.put("level", place.getLevel());
          values.put("last_changed", place.getLastChanged());
          values.put("stay_duration", place.getStayDuration());
          values.put("stay_percentage", place.getStayPercentage());
          values.put("dayhourPattern", place.getDayhourPattern());
          values.put("weekdayPattern", place.getWeekdayPattern());
          values.put("numberOfVisits", place.getNumberOfVisits());

          // A failed update is only logged; the link row below is written anyway.
          if (db.update("place", values, "izone_id" + "=" + place.getId(), null) > 0)
          {
            DebugLog.debugWithException(DATABASE_TAG, "Place with id " + place.getId() + " updated", null);
          }
          else
          {
            DebugLog.logError(DATABASE_TAG, "Failed to update place with id " + place.getId(), null);
          }
        }

        // Store the place id and the trip row id as references
        values = new ContentValues();
        // tripplaces links by trip rowid, which deleteOrphanTripData checks against trip.rowid.
        values.put("trip_id", trid);
        values.put("place_id", place.getId());
        values.put("'order'", j);

        db.insert("tripplaces", null, values);
      }
    }

    // Emissions
    {
      Map<Long, Double> emissions = summary.getEmissions();
      if (emissions != null)
      {
        for (Map.Entry<Long, Double> emission : emissions.entrySet())
        {
          values = new ContentValues();
          // Emissions are keyed by the trip's izone_id rather than its rowid. deleteOrphanTripData
          // removes emission rows whose trip_id matches no stored izone_id, and readTrip reads
          // them back by the same id.
          values.put("trip_id", upload.getId());
          values.put("type", emission.getKey());
          values.put("amount", emission.getValue());
          db.insert("emission", null, values);
        }
      }
    }

    // Segments
    List<RouteSegment> segments = summary.getSegments();
    if (segments != null && !segments.isEmpty())
    {
      List<RouteSegment> oldSegments = ((TripDetails) upload.getDetails()).getSegments();
      if (oldSegments != null && !oldSegments.isEmpty())
      {
        // Stored points for this trip are replaced, and the order counter numbers all points of
        // all segments consecutively from 0.
        db.delete("segmentlocation", "trip_izoneid = ?", new String[] { String.valueOf(upload.getId()) });
        DebugLog.debugWithException(DATABASE_TAG, "Storing trip segments - id = " + upload.getId() + " #segments = " + oldSegments.size(), null);
        int order = 0;
        for (int j = 0; j < oldSegments.size(); j++)
        {
          RouteSegment segment = oldSegments.get(j);

          List<RoutePoint> segmentPoints = segment.getLocations();
          for (int k = 0; k < segmentPoints.size(); k++)
          {
            RoutePoint location = segmentPoints.get(k);

            ContentValues locationValues = new ContentValues();
            locationValues.put("trip_izoneid", upload.getId());
            locationValues.put("'order'", order++);
            locationValues.put("latitude", location.getLatitude());
            locationValues.put("longitude", location.getLongitude());
            db.insert("segmentlocation", null, locationValues);
          }
        }

        DebugLog.debugWithException(DATABASE_TAG, "Stored trip segments - id = " + upload.getId() + " #locations = " + order, null);
      }
    }
    else if (System.currentTimeMillis() - upload.getTimestamp() < 172800000L) // Started within the last 48 hours
    {
      DebugLog.debugWithException(DATABASE_TAG, "Removing trip segments for recent trip - id = " + upload.getId(), null);
      // Example: a trip that started 10 hours ago and arrives without segments loses its stored
      // points; one that started three days ago keeps them.
      db.delete("segmentlocation", "trip_izoneid = ?", new String[] { String.valueOf(upload.getId()) });
    }
  }

  /**
   * Checks whether a place with this izone_id is stored. A null id is reported as existing, which
   * makes both callers skip insertPlace for it.
   */
  public static boolean placeExists(SQLiteDatabase db, Long izoneId)
  {
    if (izoneId != null)
    {
      boolean exists = false;
      Cursor cursor = db.query("place", new String[] { "izone_id" }, "izone_id" + "=" + izoneId, null, null, null, null);
      if (cursor.moveToFirst())
      {
        exists = true;
      }
      cursor.close();
      return exists;
    }
    else
    {
      return true;
    }
  }

  /**
   * Inserts a place with all its fields through the caller's db; the upload column is left unset.
   */
  public static void insertPlace(SQLiteDatabase db, NearbyPlace place)
  {
    ContentValues values = new ContentValues();
    values.put("izone_id", place.getId());
    values.put("name", place.getName());
    values.put("type", place.getType());
    values.put("latitude", place.getLatitude());
    values.put("longitude", place.getLongitude());
    values.put("accuracy", place.getAccuracy());
    values.put("level", place.getLevel());
    values.put("last_changed", place.getLastChanged());
    values.put("stay_duration", place.getStayDuration());
    values.put("stay_percentage", place.getStayPercentage());
    values.put("dayhourPattern", place.getDayhourPattern());
    values.put("weekdayPattern", place.getWeekdayPattern());
    values.put("defaultObjective", place.getDefaultObjective());
    values.put("numberOfVisits", place.getNumberOfVisits());

    db.insert("place", null, values);
  }

  /**
   * Removes rows left behind once trips are deleted: tripplaces is matched on trip rowid, emission
   * on trip izone_id. mergeTrips, replaceTrips and deleteMeasurements run it inside their
   * transaction after deleting trips.
   */
  public synchronized void deleteOrphanTripData(SQLiteDatabase db)
  {
    int count = db.delete("tripplaces", "trip_id NOT IN (SELECT rowid FROM trip)", null);
    Log.i("DatabaseManager", "Deleted " + count + " trip->place relations since they are no longer relevant");
    count = db.delete("emission", "trip_id NOT IN (SELECT izone_id FROM trip WHERE izone_id IS NOT NULL)", null);
    Log.i("DatabaseManager", "Deleted " + count + " emissions since they are no longer relevant");
  }

  /**
   * Builds a ClientTrip from the current row of queryTrips' projection, keeping places by
   * reference as the trip's place list. Code columns become enums through the values maps or
   * fromCode, and the trip's emissions are loaded with a separate query.
   */
  public ClientTrip readTrip(Cursor cursor, ArrayList places)
  {
    Vehicle vehicle;
    // Column 35 is vehicle.izoneid from the LEFT JOIN; NULL means the trip has no stored vehicle.
    // The fields come from columns 35 to 44 in the same mapping storeTrip writes.
    if (!cursor.isNull(35))
    {
      Long minTime = cursor.getLong(35);
      Long maxTime = cursor.getLong(36);
      int fuelType = cursor.getInt(37);
      DataType type = (DataType) DataType.values.get(fuelType);
      ActivityType source = ActivityType.fromCode(cursor.getInt(38));
      String externalId = cursor.isNull(39) ? null : cursor.getString(39);
      String label = cursor.isNull(40) ? null : cursor.getString(40);
      String tag = cursor.isNull(41) ? null : cursor.getString(41);
      String note = cursor.isNull(42) ? null : cursor.getString(42);
      Long createdTime = cursor.isNull(43) ? null : cursor.getLong(43);
      Long updatedTime = cursor.isNull(44) ? null : cursor.getLong(44);

      vehicle = new Vehicle();
      vehicle.minTime = minTime;
      vehicle.maxTime = maxTime;
      vehicle.type = type;
      vehicle.source = source;
      vehicle.externalId = externalId;
      vehicle.label = label;
      vehicle.tag = tag;
      vehicle.note = note;
      vehicle.createdTime = createdTime;
      vehicle.updatedTime = updatedTime;
    }
    else
    {
      vehicle = null;
    }

    long startTime = cursor.getLong(2);
    long endTime = cursor.getLong(4);

    double totalDistance = cursor.getDouble(5);

    int tripMode = cursor.getInt(6);
    TripMode tripType = (TripMode) TripMode.values.get(tripMode);

    ActivityType tripVehicle = ActivityType.fromCode(cursor.getInt(7));

    DataCategory tripVehicleLevel = DataCategory.fromCode(cursor.getInt(8));

    int userRole = cursor.getInt(9);
    // UserRole.values and MainObjective.values are HashMaps, so a stored code without an entry
    // gives null here; the same holds for the objective below.
    UserRole tripRole = (UserRole) UserRole.values.get(userRole);

    int tripObjective = cursor.getInt(10);
    MainObjective tripObjectiveValue = (MainObjective) MainObjective.values.get(tripObjective);

    Double tripCost = cursor.isNull(21) ? null : cursor.getDouble(21);
    int numPassengers = cursor.getInt(25);
    String groupId = cursor.getString(26);
    Double speed = cursor.isNull(29) ? null : cursor.getDouble(29); // Nullable
    // A NULL regular trip id reads as 0, the same value insertTrip writes.
    long regularTripId = cursor.isNull(30) ? 0L : cursor.getLong(30);
    DataCategory tripLevel = cursor.isNull(34) ? null : DataCategory.fromCode(cursor.getInt(34));

    Trip summary = new Trip();
    summary.startTime = startTime;
    summary.endTime = endTime;
    summary.totalDistance = totalDistance;
    // Without a stored speed, the average speed is derived from distance and duration
    double averageSpeed;
    if (speed == null)
    {
      // Example: a distance of 1200 over a trip from 0 to 600,000 ms gives 1200 / 600.0 = 2.0 per
      // second. A zero duration yields infinity or NaN, which is replaced by 0 below.
      averageSpeed = totalDistance / ((endTime - startTime) / 1000.0);
    }
    else
    {
      averageSpeed = speed;
    }
    summary.averageSpeed = averageSpeed;
    if (Double.isInfinite(averageSpeed) || Double.isNaN(averageSpeed))
    {
      summary.averageSpeed = 0.0;
    }
    summary.tripType = tripType;
    summary.tripModality = tripVehicle;
    summary.tripModalityLevel = tripVehicleLevel;
    summary.userRole = tripRole;
    summary.tripMainObjective = tripObjectiveValue;
    summary.places = places;
    summary.totalCost = tripCost;
    summary.numberOfPassengers = numPassengers;
    summary.groupId = groupId;
    summary.regularTripId = regularTripId;
    summary.vehicle = vehicle;
    summary.vehicleLevel = tripLevel;

    long rowId = cursor.getLong(0);
    Long tripIzoneId = cursor.isNull(1) ? null : cursor.getLong(1);
    long timezoneOffset = cursor.getLong(3);
    String userId = cursor.getString(33);

    // The row's rowid and izone_id go first and second; validity is set to the duration in ms.
    ClientTrip trip = new ClientTrip(rowId, tripIzoneId, summary.startTime, timezoneOffset, summary);
    trip.validity = summary.endTime - summary.startTime;
    trip.clientId = userId;
    trip.quality = Objective.fromCode(cursor.getInt(24));

    // Emissions are looked up by trip.id. With no id an empty map is used, and either way the map
    // is wrapped read-only.
    Long izoneId = trip.id;
    HashMap<Long, Double> emissions;
    synchronized (this)
    {
      if (izoneId == null)
      {
        emissions = new HashMap<>();
      }
      else
      {
        SQLiteDatabase db = getDatabase();
        try
        {
          Cursor cursor2 = db.query("emission",
                                    new String[] { "emission.type", "emission.amount" }, "trip_id = " + izoneId, null, null, null, null);

          emissions = new HashMap<>();
          while (cursor2.moveToNext())
          {
            emissions.put(cursor2.getLong(0), cursor2.getDouble(1));
          }

          cursor2.close();
        }
        catch (SQLiteException e)
        {
          resetDatabase(e);
          throw e;
        }
      }
    }
    summary.emissions = Collections.unmodifiableMap(emissions);

    return trip;
  }

  /**
   * Marks locations as uploaded by writing 1 into izone_id, which takes them out of the izone_id
   * IS NULL filter in getUnuploadedLocations. The rowid comes from each item's startTime, where
   * getUnuploadedLocations put it. Mismatched counts are only logged, and the transaction still
   * commits.
   */
  public synchronized void markLocationsUploaded(ArrayList<TripItem> items)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      int count = 0;
      for (TripItem item : items)
      {
        ContentValues values = new ContentValues();
        values.put("izone_id", 1); // Dummy value
        count += db.update(
          "location",
          values,
          "rowid=" + ((TimedRecord) item).startTime,
          null);
      }

      if (count == items.size())
      {
        DebugLog.info(DATABASE_TAG, "Marked " + count + " locations as uploaded");
      }
      else
      {
        DebugLog.warn(DATABASE_TAG, "Update affected " + count + " rows; expected " + items.size(), null);
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Deletes one location by rowid in its own transaction. A missing rowid changes nothing and is
   * not reported.
   */
  public synchronized void deleteLocation(long rowId)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      db.delete("location", "rowid=" + rowId, null);
      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Deletes trips that started before minimumTimestamp, then deletes locations older than the
   * oldest trip that remains. Example: minimum 1000 with trips at 900, 1500 and 2000 removes the
   * 900 trip, then every location before 1500. If no trip remains, the query returns no row and
   * the locations are kept.
   */
  public synchronized void deleteOldTrips(long minimumTimestamp)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      // db2 is the same cached connection as db, so the query sees the deletion just made in this
      // transaction.
      SQLiteDatabase db2 = getDatabase();
      try
      {
        // No longer store old trips
        int count = db.delete("trip", "timestamp < " + minimumTimestamp, null);
        Log.i("DatabaseManager", "Deleted " + count + " trips because they are too old");

        // Also remove all locations older than the oldest remaining trip
        Cursor cursor = db2.query(
          "trip",
          new String[]{"timestamp"}, // columns
          null,
          null, // selectionArgs
          null, // groupBy
          null, // having
          "trip.timestamp asc", // orderBy
          "1"); // limit

        while (cursor.moveToNext())
        {
          long timestamp = cursor.getLong(0);
          count = db.delete("location", "timestamp < " + timestamp, null);
          Log.i("DatabaseManager", "Deleted " + count + " locations since they are no longer relevant");
        }

        cursor.close();
      }
      catch (SQLiteException e)
      {
        // This inner handler resets and rethrows. The outer handler then calls resetDatabase
        // again, which only logs because the field is already null, and nulls db so endTransaction
        // is skipped.
        resetDatabase(e);
        throw e;
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  // The returned list will not contain null values
  public synchronized ArrayList<LogEntry> getLogs()
  {
    SQLiteDatabase db = getDatabase();
    ArrayList<LogEntry> items = new ArrayList<>();
    int limit = 500;

    try
    {
      Cursor cursor = db.query(
        "logs",
        new String[]{"rowid", "timestamp", "description", "message"}, // columns
        null,
        null, // selectionArgs
        null, // groupBy
        null, // having
        "logs" + ".timestamp ASC", // orderBy
        String.valueOf(limit)); // limit

      while (cursor.moveToNext())
      {
        long eventStartTime = cursor.getLong(0);
        long timestamp = cursor.getLong(1);
        String message = cursor.getString(3);
        String stackTrace = cursor.getString(2);

        LogEntry item = new LogEntry(eventStartTime, timestamp, message, stackTrace);
        items.add(item);
      }

      cursor.close();

      return items;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      throw e;
    }
  }

  /**
   * Deletes the given log rows by rowid in one transaction. Fewer deletions than entries, for
   * example when deleteOldLogs already removed some, are logged as a warning and still committed.
   */
  public synchronized void deleteLogs(ArrayList<LogEntry> items)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      int count = 0;
      for (LogEntry item : items)
      {
        count += db.delete("logs", "rowid=" + item.startTime, null);
      }

      if (count == items.size())
      {
        DebugLog.info(DATABASE_TAG, "Deleted " + count + " log events from table " + "logs");
      }
      else
      {
        DebugLog.warn(DATABASE_TAG, "Delete affected " + count + " rows; expected " + items.size(), null);
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Deletes rows by rowid from any table: each item must be a TimedRecord whose startTime holds
   * the rowid, and tableName is concatenated into the SQL. For the trip table, orphaned place
   * links and emissions are removed in the same transaction.
   */
  public synchronized void deleteMeasurements(String tableName, ArrayList items)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      int count = 0;
      for (int i = 0; i < items.size(); i++)
      {
        count += db.delete(tableName, "rowid=" + ((TimedRecord) items.get(i)).startTime, null);
      }

      if (count == items.size())
      {
        DebugLog.info(DATABASE_TAG, "Deleted " + count + " measurements from table " + tableName);
      }
      else
      {
        DebugLog.warn(DATABASE_TAG, "Delete affected " + count + " rows; expected " + items.size(), null);
      }

      if (tableName.equals("trip"))
      {
        deleteOrphanTripData(db);
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  // The returned list will not contain null values
  public synchronized ArrayList<SensingEvent> getSensingEvents()
  {
    SQLiteDatabase db = getDatabase();
    ArrayList<SensingEvent> items = new ArrayList<>();
    int limit = 1000;

    try
    {
      Cursor cursor = db.query(
        "sensingevent",
        new String[]{"rowid", "timestamp", "timezone", "sensing", "manual", "measurementtype", "statename", "statevalue"}, // columns
        null,
        null, // selectionArgs
        null, // groupBy
        null, // having
        null, // orderBy
        String.valueOf(limit)); // limit

      while (cursor.moveToNext())
      {
        long eventStartTime = cursor.getLong(0);
        long timestamp = cursor.getLong(1);
        long timezoneOffset = cursor.getLong(2);
        boolean sensing = cursor.getInt(3) != 0;
        boolean manual = cursor.getInt(4) != 0;
        String type = cursor.getString(5);
        String name = cursor.getString(6);
        String value = cursor.getString(7);

        SensingEvent item = new SensingEvent(eventStartTime, timestamp, timezoneOffset, sensing, manual, type, name, value);
        items.add(item);
      }

      cursor.close();

      return items;
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      throw e;
    }
  }

  /**
   * Appends one sensing event in its own transaction. The two flags are stored as 1 or 0, so
   * getSensingEvents can read them back with != 0.
   */
  public synchronized void insertSensingEvent(long timestamp, long timezoneOffset, boolean sensing, boolean manual, String measurementType, String stateName, String stateValue)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      // Insert data
      ContentValues values = new ContentValues();
      values.put("timestamp", timestamp);
      values.put("timezone", timezoneOffset);
      values.put("sensing", sensing ? 1 : 0);
      values.put("manual", manual ? 1 : 0);
      values.put("measurementtype", measurementType);
      values.put("statename", stateName);
      values.put("statevalue", stateValue);

      db.insert("sensingevent", null, values);

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /**
   * Deletes events by rowid in one transaction. A shortfall in the count is logged, and the commit
   * still happens.
   */
  public synchronized void deleteSensingEvents(ArrayList<SensingEvent> items)
  {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();

    try
    {
      int count = 0;
      for (SensingEvent item : items)
      {
        count += db.delete("sensingevent", "rowid=" + item.id, null);
      }

      if (count == items.size())
      {
        DebugLog.info(DATABASE_TAG, "Deleted " + count + " sensing events from table " + "sensingevent");
      }
      else
      {
        DebugLog.warn(DATABASE_TAG, "Delete affected " + count + " rows; expected " + items.size(), null);
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException e)
    {
      resetDatabase(e);
      db = null;
      throw e;
    }
    finally
    {
      if (db != null)
      {
        db.endTransaction();
      }
    }
  }

  /** Deletes the measurement, trip and incentive tables; see clearAll. */
  public synchronized void clearAllTables()
  {
    clearAll();
  }

  /**
   * Takes no lock of its own; insertSensingEvent takes the instance lock and runs the transaction.
   */
  public void addSensingEvent(long timestamp, long timezoneOffset, boolean sensing, boolean manual, String measurementType, String stateName, String stateValue)
  {
    insertSensingEvent(timestamp, timezoneOffset, sensing, manual, measurementType, stateName, stateValue);
  }

  /**
   * Takes no lock of its own; replaceUserProperties takes it. With local true, the given values
   * replace all stored ones and are queued for upload.
   */
  public void storeUserProperties(HashMap<String, UserProperty> properties, boolean local)
  {
    replaceUserProperties(properties, local);
  }
}
