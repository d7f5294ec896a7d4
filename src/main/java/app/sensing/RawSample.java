/*
 * Plain data holder with a count, timestamp, coordinates and label, and no behaviour of its own.
 */
package app.sensing;

public final class RawSample extends BaseModel
{
  // --- Fields ---

  public int sampleCount;

  public long timestamp;

  public double latitude;
  public double longitude;

  public String label;
}
