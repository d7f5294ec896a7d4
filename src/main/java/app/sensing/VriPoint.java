package app.sensing;

/** A traffic light (VRI) position. */
public final class VriPoint extends BaseModel {
    public long id;
    public String externalId;
    public double radius;
    public double latitude;
    public double longitude;
}
