/*
 * Immutable contact details of the profile call. The constructor sets email, postal code and city
 * without any check, so any of them may be null when read back.
 */
package model;

/** Contact details of the profile call. */
public final class ProfileDetails {
    private final String email;
    private final String postalCode;
    private final String city;

    public ProfileDetails(String email, String postalCode, String city) {
        this.email = email;
        this.postalCode = postalCode;
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }
}
