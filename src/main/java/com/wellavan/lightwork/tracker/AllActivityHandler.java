/*
 * Turns the result of a node list request, delivered to this handler, into screen state for the
 * activity. Each returned record is appended to the activity's adapter, and the progress dialog,
 * the no-data view and the error toasts follow from three things: whether the request succeeded,
 * whether it carried a message, and whether it returned nothing. Only message code 4 is acted on,
 * and every message, handled or not, is then passed to the base Handler.
 */
package com.wellavan.lightwork.tracker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightwork.tracker.model.LocationRecord;
import com.wellavan.lightwork.tracker.result.NodeListResponse;

import java.util.ArrayList;

class AllActivityHandler extends Handler {
    final TrackerAllActivity activity;

    AllActivityHandler(TrackerAllActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 4:
                this.activity.dismissProgressDialog();
                // For code 4, message.obj must hold a NodeListResponse, because any other object
                // fails this cast.
                NodeListResponse nodeListResponse = (NodeListResponse) message.obj;
                if (nodeListResponse.isSuccess()) {
                    // A success that carries a non-empty message adds no records and is shown only
                    // as a failure toast with that message.
                    if (nodeListResponse.getMessage() == null || nodeListResponse.getMessage().length() <= 0) {
                        ArrayList<LocationRecord> nodes = nodeListResponse.getNodes();
                        int count = nodes.size();
                        for (int i = 0; i < count; i++) {
                            this.activity.adapter.addItem(nodes.get(i));
                        }
                        // count is the size of this response alone, and rows are appended rather
                        // than replaced. So a success that returns zero nodes still shows the
                        // no-data message, even when the adapter already holds rows from an
                        // earlier load.
                        if (count == 0) {
                            this.activity.noNetView.setMsg(this.activity.getString(R.string.no_data), false);
                            this.activity.noNetView.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            this.activity.noNetView.setVisibility(View.GONE);
                            break;
                        }
                    } else {
                        CustomToast.showToast(this.activity, String.format(this.activity.getString(R.string.get_tracker_detail_fail), nodeListResponse.getMessage()), 0);
                        break;
                    }
                } else {
                    // On failure the no-network view is shown only when nothing is listed, so rows
                    // already loaded stay visible under the toast.
                    if (this.activity.adapter.getCount() == 0) {
                        this.activity.noNetView.setVisibility(View.VISIBLE);
                    }
                    CustomToast.showToast(this.activity, String.format(this.activity.getString(R.string.get_tracker_detail_fail), nodeListResponse.getMessage()), 0);
                    break;
                }
        }
        super.handleMessage(message);
    }
}
