package app.sensing;

import java.util.ArrayList;

import app.model.DataCategory;

/** A path passing a traffic light (VRI); locations holds route points. */
public final class VriPath extends BaseModel {
    public long pathId;
    public long vriId;
    public int dayOfWeek;
    public boolean rush;
    public int count;
    public DataCategory uploadState = DataCategory.NONE;
    public final ArrayList locations = new ArrayList();
}
