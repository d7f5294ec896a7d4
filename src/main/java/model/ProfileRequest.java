package model;

/** Body of the profile call. */
public final class ProfileRequest {
    public final int id;

    public ProfileRequest(int id) {
        this.id = id;
    }
}
