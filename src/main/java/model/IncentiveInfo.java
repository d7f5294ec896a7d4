/*
 * Read-only view of an incentive: its text, start and end times, image, types, reward, and the
 * provider and owner records.
 */
package model;

import java.util.List;

import app.sensing.IncentiveReward;

/** An incentive offered to the user. */
public interface IncentiveInfo {
    long getId();
    String getName();
    String getDescription();
    long getStartDate();
    long getEndDate();
    String getImageUrl();
    List getTypes();
    List<IncentiveTypeInfo> getIncentiveTypes();
    IncentiveReward getReward();
    ProviderInfo getProvider();
    ProviderInfo getOwner();
}
