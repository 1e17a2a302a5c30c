/*
 * Applies the current location result to the vertical location view. With a location it shows its
 * text and reveals the clear button only for clearable views. Without one it shows the retry
 * message and hides and disables the button. In both cases it then refreshes the layout and
 * reports the location, which may be null, to the listener.
 */
package com.wellavan.lightapp.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

class LocationUpdateRunnable implements Runnable {
    LocationUpdateRunnable(LocationView_Vertical.LocationHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.locationView.location != null) {
            handler.locationView.locationTextView.setTextColor(Color.parseColor("#0275d8"));
            // An empty or null address picks the fixed located-but-unparsed message instead of
            // getLocationText.
            String TEXT = TextUtils.isEmpty(handler.locationView.location.getAddress()) ? ExmobiApp.getInstance().getString(R.string.locate_success_no_parse) : handler.locationView.getLocationText();
            handler.locationView.locationTextView.setText(TEXT);
            // The clear button is shown only for clearable views.
            if (handler.locationView.clearable) {
                handler.locationView.clearButton.setVisibility(View.VISIBLE);
                handler.locationView.clearButton.setEnabled(true);
            }

        } else {
            handler.locationView.locationTextView.setTextColor(Color.parseColor("#0275d8"));
            handler.locationView.locationTextView.setText(handler.locationView.getContext().getString(R.string.retry_get_location));
            // The button is hidden but keeps its space.
            handler.locationView.clearButton.setVisibility(View.INVISIBLE);
            handler.locationView.clearButton.setEnabled(false);
        }

        handler.locationView.refreshLayout();
        // The listener is notified after the layout refresh in both branches, so it sees the view
        // already updated.
        if (handler.locationView.locationListener != null) {
            handler.locationView.locationListener.onLocationChanged(handler.locationView.location);
        }

    }

    final LocationView_Vertical.LocationHandler handler;
}
