/*
 * Plain holder whose public fields are set directly after the no-arg constructor.
 */
package app.sensing;

import java.util.ArrayList;

import app.model.ActivityType;

public final class RouteSummary extends BaseModel
{
    public ActivityType status;
    public int count;
    public String name;
    public int type;
    public long startTime;
    public long endTime;
    public ArrayList items;
    
    public RouteSummary() {
    }
}
