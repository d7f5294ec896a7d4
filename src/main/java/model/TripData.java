package model;

/** The reading of a trip; see TripDetails. */
public interface TripData extends TripDetails {
}
