package model;

/** A point of a route. */
public interface RoutePoint {
    double getLatitude();
    double getLongitude();
}
