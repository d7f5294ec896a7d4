/*
 * Holds the SQL of the measurements database as string constants and hands name, factory and
 * version to SQLiteOpenHelper; it executes none of it itself. Subclasses choose which strings to
 * run when a database is created or upgraded, so a new column must go into its create statement
 * and into a matching ALTER for databases made before. Links between tables are plain INTEGER
 * columns such as trip_id or place_id, with no foreign keys declared, so SQLite neither checks nor
 * cascades them.
 */
package app.sensing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of the "measurements" database. The create statements (o..T) give the current tables;
 * the others are the drops (U..p0) and column additions (q0..F0) that DatabaseHelper.onUpgrade
 * runs for older versions. Every table keeps SQLite's implicit rowid, which the queries use.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    /**
     * A trip row: timestamp to endtime bound it, quality holds an Objective code and modality an
     * ActivityType code, and upload is 0 whenever an insert leaves it out.
     */
    public static final String SQL_o = "CREATE TABLE trip (izone_id INTEGER, timestamp INTEGER, timezone INTEGER, quality INTEGER, endtime INTEGER, distance REAL, type INTEGER, modality INTEGER, modalitylevel INTEGER, userrole INTEGER, objective INTEGER, upload INTEGER DEFAULT 0, speed REAL, regulartripid INTEGER, clientid TEXT, total_cost REAL, num_passengers INTEGER, groupid TEXT, vehicleid INTEGER, vehiclelevel INTEGER)";
    /**
     * Location samples; SQL_Q indexes timestamp, and speed, bearing, modality, corridor and
     * locationtype also exist as separate additions for older databases.
     */
    public static final String SQL_p = "CREATE TABLE location (izone_id INTEGER, timestamp INTEGER, timezone INTEGER, quality INTEGER, latitude REAL, longitude REAL, accuracy REAL, altitude REAL, speed REAL, bearing REAL, modality INTEGER, corridor TEXT, locationtype TEXT)";
    /**
     * Debug log lines; unlike the measurement tables it has no izone_id or timezone column.
     */
    public static final String SQL_q = "CREATE TABLE logs (timestamp INTEGER, message TEXT, description TEXT)";
    /**
     * A place keeps both position and visit statistics; its patterns are TEXT columns and upload
     * defaults to 0.
     */
    public static final String SQL_r = "CREATE TABLE place (izone_id INTEGER, name TEXT, type TEXT, latitude REAL, longitude REAL, accuracy REAL, level INTEGER, last_changed INTEGER, stay_percentage REAL, stay_duration INTEGER, dayhourPattern TEXT, weekdayPattern TEXT, defaultObjective INTEGER, numberOfVisits INTEGER, upload INTEGER DEFAULT 0)";
    /**
     * 'order' is quoted because ORDER is an SQL keyword, and every query naming this column needs
     * the same quoting.
     */
    public static final String SQL_s = "CREATE TABLE tripplaces (trip_id INTEGER, place_id INTEGER, 'order' INTEGER)";
    /**
     * Power samples: a percentage and a source code per timestamp.
     */
    public static final String SQL_t = "CREATE TABLE power (izone_id INTEGER, timestamp INTEGER, timezone INTEGER, percentage INTEGER, source INTEGER)";
    public static final String SQL_u = "CREATE TABLE tbl_error (izone_id INTEGER, timestamp INTEGER, timezone INTEGER, message TEXT, trace TEXT, source TEXT)";
    /**
     * Each departuretime and traveltime has a matching _sd column, and three pattern columns are
     * stored as TEXT.
     */
    public static final String SQL_v = "CREATE TABLE regulartrip (izone_id INTEGER, name TEXT, weekday INTEGER, departuretime INTEGER, departuretime_sd INTEGER, arrivaltime INTEGER, total_count INTEGER, traveltime INTEGER, traveltime_sd INTEGER, fastest_traveltime INTEGER, weekday_pattern TEXT, dayhour_pattern TEXT, traveltime_pattern TEXT, routename TEXT, total_distance REAL, last_changed INTEGER, modality INTEGER, via TEXT, defaultObjective INTEGER, defaultRole INTEGER, upload INTEGER DEFAULT 0)";
    /**
     * Same quoted 'order' column as tripplaces, here ordering the places of a regulartrip.
     */
    public static final String SQL_w = "CREATE TABLE regulartripplaces (regulartrip_id INTEGER, place_id INTEGER, 'order' INTEGER)";
    /**
     * Segment points carry both trip_izoneid and regulartrip_izoneid, sequenced by the quoted
     * 'order' column.
     */
    public static final String SQL_x = "CREATE TABLE segmentlocation (trip_izoneid INTEGER, regulartrip_izoneid INTEGER, 'order' INTEGER, latitude REAL, longitude REAL)";
    public static final String SQL_y = "CREATE TABLE mobilityprofile (izone_id INTEGER, timestamp INTEGER, timezone INTEGER, quality INTEGER, period INTEGER, total_observation_time INTEGER, total_travel_distance REAL, total_travel_time INTEGER, total_lost_time INTEGER, total_cost REAL)";
    public static final String SQL_z = "CREATE TABLE modalitystatistic (mobilityprofile_id INTEGER, modality_type INTEGER, weather_condition TEXT, in_rush_hour INTEGER, total_time INTEGER, total_distance REAL, average_speed REAL, total_cost REAL, lost_time INTEGER)";
    /**
     * An emission row may reference a trip, a profile or a statistic, each through its own id
     * column.
     */
    public static final String SQL_A = "CREATE TABLE emission (trip_id INTEGER, mobilityprofile_id INTEGER, modalitystatistic_id INTEGER, type INTEGER, amount REAL)";
    public static final String SQL_B = "CREATE TABLE feedback (item TEXT, item_id INTEGER, feedback TEXT)";
    /**
     * A key-value store of user properties; key is not unique, so writing the same key twice keeps
     * both rows unless the caller deletes first.
     */
    public static final String SQL_C = "CREATE TABLE userproperties (key TEXT, value TEXT, upload INTEGER DEFAULT 0)";
    /**
     * Queries must name the description column desciption, the spelling it is created with.
     */
    public static final String SQL_D = "CREATE TABLE incentive (izoneid INTEGER, name TEXT, desciption TEXT, enddate INTEGER, imageurl TEXT, owner INTEGER, badge INTEGER, medal INTEGER, pointtype INTEGER, units REAL, unitType INTEGER, startdate INTEGER, active INTEGER)";
    public static final String SQL_G = "CREATE TABLE incentiveincentivetypes (incentive_id INTEGER, incentivetype_id INTEGER)";
    public static final String SQL_H = "CREATE TABLE incentivetype (izoneid INTEGER, name TEXT, description TEXT)";
    public static final String SQL_F = "CREATE TABLE badge (izoneid INTEGER, name TEXT, description TEXT, disabledimageurl TEXT, enabledimageurl TEXT)";
    public static final String SQL_E = "CREATE TABLE medal (izoneid INTEGER, name TEXT, description TEXT, imageurl TEXT)";
    public static final String SQL_I = "CREATE TABLE incentiveprovider (izoneid INTEGER, name TEXT)";
    public static final String SQL_J = "CREATE TABLE awardssummary (badge INTEGER, medal INTEGER, pointtype INTEGER, units REAL, unitType INTEGER)";
    public static final String SQL_K = "CREATE TABLE awards (izoneid INTEGER, badge INTEGER, medal INTEGER, pointtype INTEGER, units REAL, unitType INTEGER, incentive INTEGER, timestamp INTEGER, reason TEXT, user INTEGER)";
    public static final String SQL_L = "CREATE TABLE awardstrip (award_id INTEGER, trip_id INTEGER)";
    /**
     * sensing and manual are INTEGER columns; the rest of the state is kept as TEXT.
     */
    public static final String SQL_M = "CREATE TABLE sensingevent (timestamp INTEGER, timezone INTEGER, sensing INTEGER, manual INTEGER, measurementtype TEXT, statename TEXT, statevalue TEXT)";
    public static final String SQL_N = "CREATE TABLE pointtype (izoneid INTEGER, name TEXT, description TEXT)";
    public static final String SQL_O = "CREATE TABLE spentawardssummary (badge INTEGER, medal INTEGER, pointtype INTEGER, units REAL, unitType INTEGER)";
    public static final String SQL_P = "CREATE TABLE spentawards (izoneid INTEGER, badge INTEGER, medal INTEGER, pointtype INTEGER, units REAL, unitType INTEGER, timestamp INTEGER, description TEXT, externalreference TEXT, user INTEGER)";
    /**
     * A plain CREATE INDEX fails when the index exists, so it may run only on a database without
     * it, such as after SQL_p0.
     */
    public static final String SQL_Q = "CREATE INDEX location_timestamp ON location (timestamp)";
    public static final String SQL_R = "CREATE TABLE vri (izoneid INTEGER, externalid TEXT, radius REAL, latitude REAL, longitude REAL)";
    /**
     * upload has no default here, unlike trip and place, so rows inserted without it read NULL.
     */
    public static final String SQL_S = "CREATE TABLE vripath (pathid INTEGER, vriid INTEGER, dow INTEGER, rush INTEGER, count INTEGER, upload INTEGER, locations TEXT)";
    /**
     * A vehicle row; fuelType and modalityType are INTEGER codes and upload defaults to 0.
     */
    public static final String SQL_T = "CREATE TABLE vehicle (izoneid INTEGER, ownerId INTEGER, fuelType INTEGER, modalityType INTEGER, vehicleName TEXT, vehicleType TEXT, vehicleBrandName TEXT, vehicleIdentificationCode TEXT, ownerStartTime INTEGER, ownerEndTime INTEGER, upload INTEGER DEFAULT 0)";

    /**
     * IF EXISTS lets each drop run whether or not the table was created, so any older version can
     * pass through them.
     */
    public static final String SQL_U = "DROP TABLE IF EXISTS location";
    public static final String SQL_V = "DROP TABLE IF EXISTS tbl_error";
    public static final String SQL_W = "DROP TABLE IF EXISTS regulartrip";
    public static final String SQL_X = "DROP TABLE IF EXISTS regulartripplaces";
    public static final String SQL_Y = "DROP TABLE IF EXISTS segmentlocation";
    public static final String SQL_Z = "DROP TABLE IF EXISTS mobilityprofile";
    public static final String SQL_a0 = "DROP TABLE IF EXISTS modalitystatistic";
    public static final String SQL_b0 = "DROP TABLE IF EXISTS emission";
    public static final String SQL_c0 = "DROP TABLE IF EXISTS feedback";
    public static final String SQL_d0 = "DROP TABLE IF EXISTS userproperties";
    public static final String SQL_e0 = "DROP TABLE IF EXISTS incentive";
    public static final String SQL_f0 = "DROP TABLE IF EXISTS incentiveincentivetypes";
    public static final String SQL_g0 = "DROP TABLE IF EXISTS incentivetype";
    public static final String SQL_h0 = "DROP TABLE IF EXISTS badge";
    public static final String SQL_i0 = "DROP TABLE IF EXISTS medal";
    public static final String SQL_j0 = "DROP TABLE IF EXISTS incentiveprovider";
    public static final String SQL_k0 = "DROP TABLE IF EXISTS awardssummary";
    public static final String SQL_l0 = "DROP TABLE IF EXISTS awards";
    public static final String SQL_m0 = "DROP TABLE IF EXISTS awardstrip";
    /**
     * None of these drops touches trip, tripplaces, power or logs.
     */
    public static final String SQL_n0 = "DROP TABLE IF EXISTS place";
    public static final String SQL_o0 = "DROP TABLE IF EXISTS spentawards";
    public static final String SQL_p0 = "DROP INDEX IF EXISTS location_timestamp";

    /**
     * ADD COLUMN fails when the column already exists, and each create statement above already has
     * these columns, so an addition runs only on a table made before it.
     */
    public static final String SQL_q0 = "ALTER TABLE location ADD COLUMN speed REAL";
    public static final String SQL_r0 = "ALTER TABLE location ADD COLUMN bearing REAL";
    public static final String SQL_s0 = "ALTER TABLE place ADD COLUMN stay_percentage REAL";
    public static final String SQL_t0 = "ALTER TABLE regulartrip ADD COLUMN via TEXT";
    public static final String SQL_u0 = "ALTER TABLE regulartrip ADD COLUMN defaultObjective INTEGER";
    public static final String SQL_v0 = "ALTER TABLE place ADD COLUMN stay_duration INTEGER";
    public static final String SQL_w0 = "ALTER TABLE trip ADD COLUMN regulartripid INTEGER";
    public static final String SQL_x0 = "ALTER TABLE place ADD COLUMN defaultObjective INTEGER";
    public static final String SQL_y0 = "ALTER TABLE regulartrip ADD COLUMN defaultRole INTEGER";
    public static final String SQL_z0 = "ALTER TABLE location ADD COLUMN modality INTEGER";
    public static final String SQL_A0 = "ALTER TABLE trip ADD COLUMN clientid TEXT";
    public static final String SQL_B0 = "ALTER TABLE location ADD COLUMN corridor TEXT";
    public static final String SQL_C0 = "ALTER TABLE location ADD COLUMN locationtype TEXT";
    public static final String SQL_D0 = "ALTER TABLE trip ADD COLUMN groupid TEXT";
    public static final String SQL_E0 = "ALTER TABLE trip ADD COLUMN vehicleid INTEGER";
    /**
     * Rows that exist before this addition read NULL for upload, not 0.
     */
    public static final String SQL_F0 = "ALTER TABLE vripath ADD COLUMN upload INTEGER";

    /**
     * On the first getReadableDatabase or getWritableDatabase call, SQLiteOpenHelper runs the
     * subclass's onCreate for a new file, or onUpgrade when version is higher than the stored one.
     */
    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
