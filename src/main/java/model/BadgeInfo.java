/*
 * Read-only badge description, with separate image URLs for its enabled and disabled states.
 */
package model;

/** An incentive badge. */
public interface BadgeInfo {
    long getId();
    String getName();
    String getDescription();
    String getEnabledImageUrl();
    String getDisabledImageUrl();
}
