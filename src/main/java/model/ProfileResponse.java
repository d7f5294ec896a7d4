/*
 * Pairs the profile entries with the contact details, both set once by the constructor.
 */
package model;

import java.util.Collections;
import java.util.List;

/** Answer of the profile call. */
public final class ProfileResponse {
    private final List<ProfileItem> items;
    private final ProfileDetails details;

    public ProfileResponse(List<ProfileItem> items, ProfileDetails details) {
        this.items = items;
        this.details = details;
    }

    public List<ProfileItem> getItems() {
        // A null list reads back as an empty list, so callers can loop without a null check.
        return items != null ? items : Collections.emptyList();
    }

    public ProfileDetails getDetails() {
        return details;
    }
}
