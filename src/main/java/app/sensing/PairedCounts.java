package app.sensing;

/**
 * Record holding two counters, hits and misses, both starting at zero.
 */
public final class PairedCounts extends BaseRecord {
    public int hits;
    public int misses;
}
