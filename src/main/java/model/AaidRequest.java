package model;

/** Body of the advertising-id call. */
public final class AaidRequest {
    public final String aaid;
    public final int trackerId;

    public AaidRequest(String aaid, int trackerId) {
        this.aaid = aaid;
        this.trackerId = trackerId;
    }
}
