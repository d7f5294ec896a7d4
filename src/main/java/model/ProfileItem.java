/*
 * Immutable profile entry holding a boxed id, URL, first and last name and gender. The constructor
 * sets them without any check, so any of them may be null.
 */
package model;

/** One profile entry of the profile call; gender 1 is male, 2 female. */
public final class ProfileItem {
    private final Integer id;
    private final String url;
    private final String firstName;
    private final String lastName;
    /**
     * Kept as a plain Number, so no range is enforced here and any value passes through unchanged.
     */
    private final Number gender;

    public ProfileItem(Integer id, String url, String firstName, String lastName, Number gender) {
        this.id = id;
        this.url = url;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
    }

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Number getGender() {
        return gender;
    }
}
