/*
 * Clears the draft's address and coordinate text, which is the same as OrderLocationTask does when
 * it receives no location.
 */
package com.wellavan.lightapp.order;

class OrderClearLocationTask implements Runnable {
    final OrderInfoActivity.LocationListener outer;

    OrderClearLocationTask(final OrderInfoActivity.LocationListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.orderDraft.locationA = "";
        this.outer.activity.orderDraft.locationC = "";
    }
}
