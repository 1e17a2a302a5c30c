/*
 * Runnable that ends a failed locate attempt on the map screen. It hides the progress dialog and
 * clears the activity's locating flag, then opens AlertDialog with a tip title and a
 * retry-location message.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.activity.AlertDialog;

/**
 * 定位失败处理
 */
class LocationFailureTask implements Runnable {
    final TrackerMapActivity.LocateCallback host;

    LocationFailureTask(TrackerMapActivity.LocateCallback host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        host.mapActivity.dismissProgressDialog();
        host.mapActivity.locating = false;
        Intent intent = new Intent(host.mapActivity, AlertDialog.class);
        intent.putExtra("title", host.mapActivity.getString(R.string.res_msg_tip));
        intent.putExtra("msg", host.mapActivity.getString(R.string.retry_contact_location_self));
        host.mapActivity.startActivity(intent);
    }
    
}
