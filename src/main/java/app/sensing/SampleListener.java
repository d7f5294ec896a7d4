/*
 * Callback interface for a start notice and timestamped GpsFix samples.
 */
package app.sensing;

public interface SampleListener {
    void onStart();
    void onSample(long timestamp, GpsFix fix);
}
