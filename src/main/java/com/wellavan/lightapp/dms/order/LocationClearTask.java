/*
 * Blanks the address and coordinate fields of the info activity's order request, reaching the
 * activity through the location callback.
 */
package com.wellavan.lightapp.dms.order;

class LocationClearTask implements Runnable {
    final DMSOrderInfoActivity.LocationCallback owner;

    LocationClearTask(DMSOrderInfoActivity.LocationCallback callback) {
        owner = callback;
    }

    public void run() {
        this.owner.infoActivity.orderRequest.locationA = "";
        this.owner.infoActivity.orderRequest.locationC = "";
    }
}
