/*
 * Holds one location fix: latitude, longitude, the accuracy of the reading and the time it was
 * taken.
 */
package unnamed;

import java.util.Date;

public class GeoPoint {
    private double latitude;
    private double longitude;
    private float accuracy;
    private Date timestamp;

    public GeoPoint(final double latitude, final double longitude, final float acc,
                    final Date timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = acc;
        this.timestamp = timestamp;
    }

    /**
     * Takes the time as epoch milliseconds, wraps it in a Date and delegates to the Date
     * constructor.
     */
    public GeoPoint(final double latitude, final double longitude, final float acc,
                    final long timestamp) {
        this(latitude, longitude, acc, new Date(timestamp));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
