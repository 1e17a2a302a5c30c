package com.wellavan.lightapp.order;

/**
 * Clears the draft's address and location, as for a failed location fix.
 */
class OrderClearLocationTask implements Runnable {
    final OrderInfoActivity.LocationCallback outer;

    OrderClearLocationTask(final OrderInfoActivity.LocationCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.orderDraft.address = "";
        this.outer.activity.orderDraft.location = "";
    }
}
