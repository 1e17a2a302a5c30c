package com.wellavan.compons.location;

/**
 * Coordinate conversions under the names the screens use; hands on to {@link CoordUtil}. Types:
 * 1 wgs84, others gcj02.
 */
public class CoordinateConverter2 {

    /** To Baidu coordinates, [lat, lng]. */
    public static double[] convert(double lat, double lng, int type) {
        return CoordUtil.convertToBaidu(lat, lng, type);
    }

    /** A gcj02 point to Baidu coordinates, [lat, lng]. */
    public static double[] convertDefault(double lat, double lng) {
        return CoordUtil.convertToBaidu(lat, lng, 2);
    }

    /** The distance in metres between two points. */
    public static double getDistance(double fromLat, double fromLng, int fromType, double toLat, double toLng, int toType) {
        return CoordUtil.distanceBetween(fromLat, fromLng, fromType, toLat, toLng, toType);
    }

    public static double convert(double fromLat, double fromLng, int fromType, double toLat, double toLng, int toType) {
        return getDistance(fromLat, fromLng, fromType, toLat, toLng, toType);
    }
}
