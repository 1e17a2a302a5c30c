/*
 * Resets NewDailyTempletActivity's location row after a failed fix;
 * LocationCallback.onLocateFailed posts it to the UI thread. It shows the locate_failer toast,
 * restores the my_location text in grey and clears the activity's location. It also hides the
 * delete icon, shows the failure image and re-enables the text view so another attempt can be
 * made.
 */
package com.welmerex.dailyreport;

import android.graphics.Color;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.ToastUtil;

class LocateFailTask implements Runnable {
    final LocationCallback owner;

    LocateFailTask(LocationCallback locationcallback) {
        super();
        owner = locationcallback;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.activity, owner.activity.getString(R.string.locate_failer));
        owner.activity.positionTextView.setText(owner.activity.getString(R.string.my_location));
        owner.activity.location = null;
        owner.activity.delImageView.setVisibility(View.GONE);
        owner.activity.positionTextView.setTextColor(Color.rgb(128, 128, 128));
        owner.activity.positionImageView.setImageResource(R.drawable.daily_position_fail);
        owner.activity.positionTextView.setEnabled(true);
    }
}
