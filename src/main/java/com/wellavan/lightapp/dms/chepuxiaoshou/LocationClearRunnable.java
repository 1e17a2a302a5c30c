/*
 * Blanks both location fields of the cart's submit parameters when run: the address in locationA
 * and the coordinates in locationC.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

class LocationClearRunnable implements Runnable {
    final DMSCPCartActivity.ProgressCallback holder;

    LocationClearRunnable(DMSCPCartActivity.ProgressCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.cart.submitParam.locationA = "";
        this.holder.cart.submitParam.locationC = "";
    }
}
