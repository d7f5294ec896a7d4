/*
 * One battery reading handed to PowerCollector: a sample id and a raw state code.
 */
package app.sensing;

public final class PowerReading {
    public int sampleId;
    public int state;
}
