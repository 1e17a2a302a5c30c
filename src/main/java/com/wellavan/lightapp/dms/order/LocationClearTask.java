package com.wellavan.lightapp.dms.order;

/**
 * Empties the order request's address and coordinates.
 */
class LocationClearTask implements Runnable {
    final DMSOrderInfoActivity.LocationCallback owner;

    LocationClearTask(DMSOrderInfoActivity.LocationCallback callback) {
        owner = callback;
    }

    public void run() {
        this.owner.infoActivity.orderRequest.address = "";
        this.owner.infoActivity.orderRequest.latLng = "";
    }
}
