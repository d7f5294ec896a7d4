package model;

/** Owner of an incentive; see IncentiveProviderInfo. */
public interface ProviderInfo extends IncentiveProviderInfo {
}
