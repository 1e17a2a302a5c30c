/*
 * Runnable that blanks the three location fields of the order being submitted, reached through the
 * callback's activity.
 */
package com.wellavan.lightapp.syorder;

class ClearOrderInfoTask implements Runnable {
    final SyOrderInfoActivity.ReportCallback owner;
    
    ClearOrderInfoTask(SyOrderInfoActivity.ReportCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.activity.submitOrder.locationA = "";
        this.owner.activity.submitOrder.locationC = "";
        this.owner.activity.submitOrder.locationStr = "";
    }
}
