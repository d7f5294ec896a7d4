package model;

/** Owner of an incentive. */
public interface IncentiveProviderInfo {
    long getId();
    String getName();
}
