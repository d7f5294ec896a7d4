/*
 * Decides from a full window of GPS fixes whether positions keep coming back near one test point
 * while the window as a whole covers much distance. parseConfig sets the four thresholds from
 * configString, and toString writes them back in the same semicolon-separated order, which
 * parseConfig can read again.
 */
package app.sensing;

import java.util.ArrayList;

public final class ScatterDetector {
    public String configString = "20;25;3;1000";
    public int windowSize = 20;
    public int minCount = 3;
    public double distanceThreshold = 25.0;
    public double totalDistanceThreshold = 1000.0;
    public final ArrayList buffer = new ArrayList(windowSize);
    public GpsFix lastPoint;

    /**
     * Returns false until buffer holds exactly windowSize fixes. The test point is the pinned
     * lastPoint, or else the newest fix, whose own distance of 0 then counts as a match.
     */
    public boolean isScattering() {
        if (buffer.size() == windowSize) {
            int testPointIndex = windowSize - 1;
            GpsFix testPoint = (lastPoint != null ? lastPoint : (GpsFix)buffer.get(testPointIndex));

            int matchCount = 0;
            int lastMatch = -1;
            double totalDistance = 0.0;
            for (int i = 0; i < windowSize; i++) {
                GpsFix p = (GpsFix)buffer.get(i);
                double distance = testPoint.distanceTo(p);
                totalDistance += distance;
                if (distance <= distanceThreshold) {
                    // Counts runs of matches, not single fixes: a match right after another only
                    // extends the current run. Example with a window of 20: matches at 0, 1, 8 and
                    // 19 count 3.
                    if (lastMatch < 0 || lastMatch < i - 1) {
                        matchCount++;
                    }
                    lastMatch = i;
                }
            }

            // windowSize - lastMatch < 4 needs the last match in the final three slots, indices 17
            // to 19 for a window of 20; with no match lastMatch is -1 and fails. On success the
            // test point is pinned for later calls, and any failure unpins it.
            if (matchCount >= minCount && totalDistance >= totalDistanceThreshold && windowSize - lastMatch < 4) {
                lastPoint = testPoint;
                AppLog.info("ScatterDetector", "Am scattering, distance = " + totalDistance + ", count = " + matchCount);
                return true;
            }
            lastPoint = null;
        }
        return false;
    }

    public void parseConfig() {
        // Resets to 20, 50.0, 3 and 1000.0 first, so a string with fewer than four fields keeps
        // these values; extra fields are ignored.
        windowSize = 20;
        distanceThreshold = 50.0;
        minCount = 3;
        totalDistanceThreshold = 1000.0;

        String[] args = configString.split(";");
        if (args.length >= 4) {
            try {
                int count = Integer.parseInt(args[0]);
                double distance = Double.parseDouble(args[1]);
                int minMatchCount = Integer.parseInt(args[2]);
                double totalDistance = Double.parseDouble(args[3]);

                // Assignment happens only after all four fields parsed, so a NumberFormatException
                // leaves the values set above in place.
                windowSize = count;
                distanceThreshold = distance;
                minCount = minMatchCount;
                totalDistanceThreshold = totalDistance;
            } catch (NumberFormatException ex) {
                AppLog.logError("ScatterDetector", "Could not parse scatter parameters", ex);
            }
        }
    }

    @Override
    public String toString() {
        return (windowSize + ";" + distanceThreshold + ";" + minCount + ";" + totalDistanceThreshold);
    }

    public final boolean isScattered() {
        return isScattering();
    }
}
