/*
 * Run through the location handler, this shows the retry-location message on the location text in
 * a fixed colour and then refreshes the view's layout.
 */
package com.wellavan.lightapp.view;

import android.graphics.Color;

import com.welmerex.wellavan.client.R;

class LocationFailureRunnable implements Runnable {
    LocationFailureRunnable(LocationView_Vertical.LocationHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.locationView.locationTextView.setTextColor(Color.parseColor("#0275d8"));
        handler.locationView.locationTextView.setText(handler.locationView.getContext().getString(R.string.retry_get_location));
        handler.locationView.refreshLayout();
    }

    final LocationView_Vertical.LocationHandler handler;
}
