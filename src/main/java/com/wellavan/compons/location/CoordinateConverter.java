package com.wellavan.compons.location;

/**
 * Converts a point to Baidu coordinates, longitude first; hands on to {@link CoordUtil}.
 */
public class CoordinateConverter {

    /** [lat, lng] in Baidu coordinates. */
    public static double[] convert(double lng, double lat, int type) {
        return CoordUtil.convertToBaidu(lat, lng, type);
    }
}
