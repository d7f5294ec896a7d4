/*
 * Casts each sensor value to an activity record and passes its activity type, confidence and
 * timestamp to the sink's onActivity.
 */
package app.sensing;

import app.model.ActivityType;

public final class MessageHandler implements SensorListener {
    public final LocationCollector sink;

    public MessageHandler(LocationCollector sink) {
        this.sink = sink;
    }

    @Override
    public final void onSensorData(long type, Object value) {
        ActivitySensor.ActivityRecord record = (ActivitySensor.ActivityRecord) value;
        ActivityType activity = record.activityType;
        sink.onActivity(activity, record.confidence, record.timestamp);
    }
}
