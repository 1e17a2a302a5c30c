/*
 * When run, puts the retry-location prompt into the map activity's address text and makes the
 * location icon visible, reaching the activity through the listener that holds it.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;

class BusinesstripLocationFailTask implements Runnable {
    final NewKaoQinBusinesstripMapActy.LocationListener holder;

    BusinesstripLocationFailTask(NewKaoQinBusinesstripMapActy.LocationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.locAddressText.setText(holder.activity.getString(R.string.retry_get_location));
        holder.activity.locIconView.setVisibility(View.VISIBLE);
    }
}
