/*
 * Snapshot of an Android Location taken at a caller-given timestamp, plus a static ellipsoidal
 * distance-and-bearing routine that distanceTo relies on. Optional readings are kept as boxed
 * values that stay null when the Location reports none.
 */
package app.sensing;

import android.location.Location;

public final class GpsFix {
    public double latitude, longitude;
    public Double altitude;
    public String provider;
    public Float accuracy, speed, bearing;
    public boolean mockProvider;
    public long timestamp;

    /**
     * timestamp comes from the caller, not from the Location, and the mock flag is copied as
     * reported at construction.
     */
    public GpsFix(long timestamp, Location location) {
        this.timestamp = timestamp;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (location.hasAltitude())
            altitude = location.getAltitude();
        if (location.hasAccuracy())
            accuracy = location.getAccuracy();
        provider = location.getProvider();
        if (location.hasSpeed())
            speed = location.getSpeed();
        if (location.hasBearing())
            bearing = location.getBearing();
        mockProvider = location.isFromMockProvider();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * A fix without accuracy reports 0.0f here; the accuracy field itself stays null.
     */
    public float getAccuracy() {
        return (accuracy == null ? 0.0f : accuracy);
    }

    public String getProvider() {
        return provider;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isMockProvider() {
        return mockProvider;
    }

    public double distanceTo(GpsFix other) {
        // A one-element array asks distanceAndBearing for the distance only, so both bearing
        // computations are skipped.
        float[] res = new float[1];
        distanceAndBearing(latitude, longitude, other.latitude, other.longitude, res);
        return res[0];
    }

    /**
     * Solves for distance on the WGS84 ellipsoid by iterating on the longitude difference lambda.
     * results[0] gets the distance in metres; when the array is longer, results[1] and results[2]
     * get the start and end bearings in degrees. The caller supplies the array, which must hold at
     * least one element.
     */
    public static void distanceAndBearing(double lat1, double lon1, double lat2, double lon2, float[] results) {
        double a = 6378137.0D; // WGS84
        double b = 6356752.3142D;
        double f = (a - b) / a;
        double L = lon2 * (Math.PI / 180.0) - lon1 * (Math.PI / 180.0);
        // U1 and U2 are the latitudes reduced through the flattening f, on which the iteration
        // works.
        double U1 = Math.atan((1.0 - f) * Math.tan(lat1 * (Math.PI / 180.0)));
        double U2 = Math.atan((1.0 - f) * Math.tan(lat2 * (Math.PI / 180.0)));
        double cosU1 = Math.cos(U1);
        double cosU2 = Math.cos(U2);
        double sinU1 = Math.sin(U1);
        double sinU2 = Math.sin(U2);
        double cosU1cosU2 = cosU1 * cosU2;
        double sinU1sinU2 = sinU1 * sinU2;
        double sigma = 0;
        double deltaSigma = 0;
        double c2s = 0;
        double A = 0;
        double sinLambda = 0;
        double cosLambda = 0;
        double lambda = L;
        // At most 20 passes run, stopping early once lambda changes by less than 1e-12 relative to
        // itself. For two points on the same meridian lambda stays 0, the ratio is not a finite
        // number, the test fails and all 20 passes run.
        for (int i = 0; i < 20; i++) {
            cosLambda = Math.cos(lambda);
            sinLambda = Math.sin(lambda);
            double t1 = cosU2 * sinLambda;
            double t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            double sinSigma = Math.sqrt(t1 * t1 + t2 * t2);
            double cosSigma = cosU1cosU2 * cosLambda + sinU1sinU2;
            sigma = Math.atan2(sinSigma, cosSigma);
            // Coincident points give sinSigma 0, so sinAlpha is set to 0 instead of dividing by
            // zero.
            double sinAlpha = (sinSigma == 0) ? 0 : cosU1cosU2 * sinLambda / sinSigma;
            double c2a = 1 - sinAlpha * sinAlpha;
            // When c2a is 0, as along the equator, cos2SM is set to 0 instead of dividing by zero.
            double cos2SM = (c2a == 0) ? 0 : cosSigma - 2 * sinU1sinU2 / c2a;
            double u2 = c2a * ((a * a - b * b) / (b * b));
            A = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));
            double B = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));
            double C = f / 16 * c2a * (4 + f * (4 - 3 * c2a));
            c2s = cos2SM * cos2SM;
            deltaSigma = B * sinSigma * (cos2SM + B / 4 * (cosSigma * (-1 + 2 * c2s)
                                - B / 6 * cos2SM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * c2s)));
            double lambdap = lambda;
            lambda = L + (1 - C) * f * sinAlpha * (sigma + C * sinSigma * (cos2SM + C * cosSigma
                                * (-1 + 2 * cos2SM * cos2SM)));
            if (Math.abs((lambda - lambdap) / lambda) < 1e-12)
                break;
        }
        // The distance uses A, sigma and deltaSigma from the final pass and is in metres because a
        // and b are.
        results[0] = (float)(b * A * (sigma - deltaSigma));
        if (results.length > 1) {
            // Bearings reuse sinLambda and cosLambda from the start of the last pass, with c2s as
            // scratch; atan2 yields −π to π, so the results span −180 to 180 degrees.
            c2s = Math.atan2(cosU2 * sinLambda,
                    cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
            float bearingStart = (float)c2s;
            results[1] = (float)(bearingStart * (180.0 / Math.PI));

            if (results.length > 2) {
                c2s = Math.atan2(cosU1 * sinLambda,
                        -sinU1 * cosU2 + cosU1 * sinU2 * cosLambda);
                float bearingEnd = (float)c2s;
                results[2] = (float)(bearingEnd * (180.0 / Math.PI));
            }
        }
    }

    /**
     * Leaves both coordinates at 0, the timestamp at 0 and every optional value null.
     */
    public GpsFix() {}
}
