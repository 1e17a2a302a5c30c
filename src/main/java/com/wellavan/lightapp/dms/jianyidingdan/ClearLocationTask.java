/*
 * Runnable posted to the UI thread when locating fails. It blanks the owning activity's address
 * and latLng, so the order is sent with empty location fields.
 */
package com.wellavan.lightapp.dms.jianyidingdan;

class ClearLocationTask implements Runnable {

    final JianYiDingDanFenXiaoActivity.LocationCallback callback;

    ClearLocationTask(JianYiDingDanFenXiaoActivity.LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.address = "";
        this.callback.activity.latLng = "";
    }
}
