package com.wellavan.compons.location;

import android.content.Context;
import android.location.LocationManager;
import android.telephony.CellLocation;

/**
 * Location checks under the names the screens use; hands on to {@link LocationUtils}.
 */
public class LocationUtil {

    public static boolean isGpsEnabled(Context context) {
        return LocationUtils.isGpsEnabled(context);
    }

    /** GPS or the network source is switched on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isMockLocation(Context context) {
        return LocationUtils.isMockLocationEnabled(context);
    }

    /** Asks the phone for a fresh cell location ahead of locating. */
    public static void prepare(Context context) {
        try {
            CellLocation.requestLocationUpdate();
        } catch (Exception ignore) {
        }
    }

    public static void requestLocation(Context context) {
        prepare(context);
    }
}
