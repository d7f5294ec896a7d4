package model;

/** A timed record; see TripItem. */
public interface Timed extends TripItem {
}
