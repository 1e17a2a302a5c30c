/*
 * Handles message 706 on the route map screen. It puts a refreshed visit plan into the pager and
 * updates distances, or shows a toast explaining why it could not. Other message codes are
 * ignored.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.GetVisitsResponse;

class RouteVisiMapHandler extends Handler {
  final RouteVisiMapActivity activity;

  RouteVisiMapHandler(RouteVisiMapActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    // Message 706 carries a GetVisitsResponse for the plan at currentIndex.
    case 706:

      activity.dismissProgressDialog();
      GetVisitsResponse response = (GetVisitsResponse)msg.obj;
      // The generic failure text is the fallback, and a non-empty server message replaces it. This
      // text is shown only when the request succeeded but code is not "1".
      String sinfo = activity.getString(R.string.rquire_data_failure);
      if ((response.message != null) && (response.message.length() > 0)) {
        sinfo = response.message;
      }
      if (response.isSuccess()) {
        if (response.code != null && "1".equals(response.code)) {
          if (response.records != null && response.records.size() > 0) {
            // Only the first returned record is used. It replaces the entry at currentIndex, so
            // currentIndex must still point at the plan that was requested.
            activity.routeItems.set(activity.currentIndex, response.records.get(0));
            activity.pagerAdapter.notifyDataSetChanged();
            // Distances are recomputed only after a location fix has arrived.
            if (activity.lastLocation != null) {
              activity.updateDistance(activity.lastLocation);
            }
          } else {
            CustomToast.showToast(activity.context, activity.getString(R.string.no_data),
                0);
          }
        } else {
          CustomToast.showToast(activity.context, sinfo, 0);
        }
      } else {
        // A failed request shows a toast for its error code rather than any message text.
        CustomToast.showErrorToast(activity.context, response.errorCode);
      }
      break;

    default:
      break;
    }
  }

}
