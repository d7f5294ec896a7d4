package model;

/** One emission amount of a given type. */
public interface EmissionEntry {
    long getTimestamp();
    double getValue();
    long getType();
    long getEmissionType();
    double getAmount();
}
