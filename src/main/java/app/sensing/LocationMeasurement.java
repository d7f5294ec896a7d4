/*
 * Timed measurement row whose reading is a LocationPoint; besides TimedRecord's fields, it also
 * sets the inherited quality, an Objective.
 */
package app.sensing;

import app.model.Objective;

public final class LocationMeasurement extends TimedRecord {
    public LocationMeasurement(final long rowId, final Long id, final long time, final long timezone, final Objective quality, final LocationPoint reading) {
        super(rowId, id, time, timezone, reading);
        this.quality = quality;
    }
}
