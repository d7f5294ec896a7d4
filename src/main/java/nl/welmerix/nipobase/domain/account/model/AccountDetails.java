/*
 * Immutable bundle of five display strings. The fields are public and final, so callers read them
 * directly and they never change after construction.
 */
package nl.welmerix.nipobase.domain.account.model;

/**
 * The five lines the account screen shows, ready to display.
 */
public final class AccountDetails {
    public final String name;
    public final String gender;
    public final String email;
    public final String postalCode;
    public final String city;

    public AccountDetails(String name, String gender, String email, String postalCode, String city) {
        this.name = name;
        this.gender = gender;
        this.email = email;
        this.postalCode = postalCode;
        this.city = city;
    }
}
