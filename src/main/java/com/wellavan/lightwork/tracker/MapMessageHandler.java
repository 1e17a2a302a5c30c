/*
 * Receives results posted to TrackerMapActivity and updates the screen from them. A message with
 * what 2 carries a TrackerDataResult for the day's track, and what 5 carries a
 * LocationContactResult for a contact's position. Each handled case first dismisses the progress
 * dialog. It then either applies the data to the activity or opens the AlertDialog activity with a
 * title and a message. Any other what value goes straight to the base Handler.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightwork.tracker.result.LocationContactResult;
import com.wellavan.lightwork.tracker.result.TrackerDataResult;

class MapMessageHandler extends Handler {
    final TrackerMapActivity activity;

    MapMessageHandler(TrackerMapActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        Intent intent;

        // Each case casts msg.obj to its own result type, so the sender must attach the matching
        // result for that what value.
        switch (msg.what) {
            case 2:
                activity.dismissProgressDialog();
                TrackerDataResult result = (TrackerDataResult) msg.obj;
                // A successful result that still carries a non-empty message is treated as a
                // failure. It is shown as an alert, with the message appended after the failure
                // text.
                if (result.isSuccess()) {
                    if (result.getMessage() != null && result.getMessage().length() > 0) {
                        intent = new Intent(activity, AlertDialog.class);
                        intent.putExtra("title", activity.getString(R.string.res_msg_tip));
                        intent.putExtra("msg", activity.getString(R.string.get_tracker_data_fail)  + "：" + result.getMessage());
                        activity.startActivity(intent);
                    } else {
                        // Only the clean success path stores the day detail and redraws the
                        // overlays.
                        activity.dayDetail = result.getDayDetail();
                        activity.refreshOverlays();
                    }
                } else {
                    intent = new Intent(activity, AlertDialog.class);
                    intent.putExtra("title", activity.getString(R.string.res_msg_tip));
                    intent.putExtra("msg", activity.getString(R.string.get_tracker_data_fail)  + "：" + result.getMessage());
                    activity.startActivity(intent);
                }
                break;
            case 5:
                activity.dismissProgressDialog();
                LocationContactResult contactResult = (LocationContactResult)msg.obj;
                // Every outcome of this case resets activity.locating to false.
                if (contactResult.isSuccess()) {
                    if (contactResult.getMessage() != null && contactResult.getMessage().length() > 0) {
                        intent = new Intent(activity, AlertDialog.class);
                        intent.putExtra("title", activity.getString(R.string.res_msg_tip));
                        intent.putExtra("msg", contactResult.getMessage());
                        activity.startActivity(intent);
                        activity.locating = false;
                    } else {
                        // A position is accepted only when it has a non-empty address. The marker
                        // time and location are stored before showLocationMarker is called. An
                        // empty address shows the retry prompt instead.
                        if (contactResult.address != null && contactResult.address.length() > 0) {
                            activity.locating = false;
                            activity.markerTime = contactResult.time;
                            activity.markerLocation = contactResult.getLocation();

                            activity.showLocationMarker(contactResult.latlon);
                        } else {
                            intent = new Intent(activity, AlertDialog.class);
                            intent.putExtra("title", activity.getString(R.string.res_msg_tip));
                            intent.putExtra("msg", activity.getString(R.string.retry_contact_location));
                            activity.startActivity(intent);
                            activity.locating = false;
                        }
                    }
                } else {
                    intent = new Intent(activity, AlertDialog.class);
                    intent.putExtra("title", activity.getString(R.string.res_msg_tip));
                    intent.putExtra("msg", activity.getString(R.string.retry_contact_location));
                    activity.startActivity(intent);
                    activity.locating = false;
                }
                break;
        }

        super.handleMessage(msg);
    }
}
