/*
 * Empties the address and coordinate strings in the cart's store parameters when run, reaching the
 * cart through the upload callback's cart field.
 */
package com.wellavan.lightapp.store;

class CartClearLocationRunnable implements Runnable
{

    final StoreCartActivity.UploadCallback cartActivity;

    CartClearLocationRunnable(StoreCartActivity.UploadCallback callback)
    {
        cartActivity = callback;
    }

    @Override
    public void run()
    {
        cartActivity.cart.storeParams.locationA = "";
        cartActivity.cart.storeParams.locationC = "";
    }
}
