/*
 * Copies a location fix into the cart when run. With a fix, the cart keeps its own copy and the
 * store parameters get its address and a "latitude,longitude" string; with none, both fields
 * become empty strings.
 */
package com.wellavan.lightapp.store;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.CoordUtil;

class CartLocationRunnable implements Runnable
{

    final StoreCartActivity.UploadCallback cartActivity;
    final LocationInfo location;

    CartLocationRunnable(StoreCartActivity.UploadCallback callback, LocationInfo locationinfo)
    {
        cartActivity = callback;
        location = locationinfo;
    }

    @Override
    public void run()
    {
        if (location != null)
        {
            CoordUtil.convertToBaidu(location.getLatitude(), location.getLongitude(),
                    location.getLocType());

            // A new LocationInfo built from the fix is stored on the cart, and both parameter
            // fields are then read from that copy rather than from the original fix.
            cartActivity.cart.location = new LocationInfo(location);

            cartActivity.cart.storeParams.locationA = cartActivity.cart.location.getAddress();
            // For example, latitude 30.5 and longitude 120.25 give "30.5,120.25", because %s
            // prints each Double in its default string form.
            cartActivity.cart.storeParams.locationC = String.format("%s,%s",
                    new Object[] { Double.valueOf(cartActivity.cart.location.getLatitude()),
                            Double.valueOf(cartActivity.cart.location.getLongitude()) });
        }
        else
        {
            cartActivity.cart.storeParams.locationA = "";
            cartActivity.cart.storeParams.locationC = "";
        }
    }
}
