package model;

/** A type an incentive belongs to. */
public interface IncentiveTypeInfo {
    long getId();
}
