/*
 * Plain holder of a member's profile for the account screen. Its six final fields are set once by
 * a constructor that checks nothing, so any of them may be null.
 */
package domain;

/** The member's profile as the account screen shows it. */
public final class UserProfile {
    public final String url;
    public final String name;
    public final Gender gender;
    public final String email;
    public final String postalCode;
    public final String city;

    public UserProfile(String url, String name, Gender gender, String email, String postalCode, String city) {
        this.url = url;
        this.name = name;
        this.gender = gender;
        this.email = email;
        this.postalCode = postalCode;
        this.city = city;
    }

    public enum Gender {
        MALE,
        FEMALE,
        UNKNOWN
    }
}
