/*
 * Runnable from the customer list's location listener that only shows the location-failed dialog.
 */
package com.wellavan.lightapp.kehu;

class ReloadTask implements Runnable {
    final CustomerCRCActivity.LocationListener owner;

    ReloadTask(CustomerCRCActivity.LocationListener locationListener) {
        this.owner = locationListener;
    }

    @Override
    public void run() {
        this.owner.activity.showLocationFailedDialog();
    }
}
