/*
 * Handles the route-setting screen's replies. 801 carries a GetLinesResponse page of routes,
 * together with cycleTimes, freWeek and the count waiting for approval. 803 carries a
 * StatusResponse for a delete that RouteSettingDialogClickListener started. Both branches close
 * the progress dialog first. Routes accumulate in activity.routes and the adapter is reset from
 * that list. The delete branch depends on selectedRoute, set earlier by
 * RouteSettingDeleteCallback.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.StatusResponse;
import com.wellavan.lightapp.visit.api.GetLinesResponse;
import com.wellavan.lightapp.visit.model.RouteItem;

import java.util.ArrayList;

class SeniorVisitRouteSettingHandler extends Handler {
    final SeniorVisitRouteSettingActivity activity;

    SeniorVisitRouteSettingHandler(SeniorVisitRouteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 801: // 获取路线列表
                activity.dismissProgressDialog();

                final GetLinesResponse response = (GetLinesResponse) msg.obj;
                // A null or invalid reply shows the error view and stops load-more. errorCode is
                // shown only when a reply object exists.
                if (response == null || !response.isValid()) {
                    activity.noNetView.setVisibility(View.VISIBLE);
                    if (response != null)
                        activity.noNetView.showError(response.errorCode);
                    activity.listView.hideLoadMore();
                } else {
                    if ("1".equals(response.code)) {
                        activity.cycleTimes = response.cycleTimes;
                        activity.freWeek = response.freWeek;
                        // The badge shows the count only when it is above zero; zero or less hides
                        // the layout.
                        final int count = response.needApproveNum;
                        if (count > 0) {
                            activity.approvalCount.setText(String.valueOf(count));
                            activity.approvalLayout.setVisibility(View.VISIBLE);
                        } else {
                            activity.approvalLayout.setVisibility(View.GONE);
                        }

                        final ArrayList<RouteItem> list = response.visitors;
                        final int total = response.limit;
                        // A short page ends paging: with limit 20, 7 items hide load-more. A full
                        // page, or a null list, raises page so the next loadRoutes call asks for
                        // the following page.
                        if (list != null && list.size() < total) {
                            activity.listView.hideLoadMore();
                        } else {
                            activity.page++;
                            activity.listView.showLoadMore();
                        }

                        // Nothing in this branch clears routes, so each reply adds to the rows
                        // already held.
                        if (list != null)
                            activity.routes.addAll(list);
                        if (activity.routes.size() > 0) {
                            activity.noNetView.setVisibility(View.GONE);
                            activity.adapter.setData(activity.routes);
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showEmpty();
                        }
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showError(response.errorCode);
                        activity.listView.hideLoadMore();
                    }
                }

                // This runs after every 801 outcome, success or not, to end the load-more in
                // progress.
                activity.listView.onLoadMoreComplete();
                break;
            case 803: // 删除路线
                activity.dismissProgressDialog();
                final StatusResponse response2 = (StatusResponse) msg.obj;
                // A null reply shows nothing. An invalid reply shows a network error toast with
                // its errorCode.
                if (response2 == null || !response2.isValid()) {
                    if (response2 != null)
                        CustomToast.showNetErrorToast(activity.context, response2.errorCode);
                } else if ("1".equals(response2.code)) {
                    CustomToast.showToast(activity.context, activity.getString(R.string.delete_success), Toast.LENGTH_SHORT);

                    // selectedRoute was stored when the delete dialog opened. Removing it from
                    // routes and resetting the adapter updates the list.
                    activity.routes.remove(activity.selectedRoute);
                    activity.adapter.setData(activity.routes);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // Any other code shows the server message as it is.
                    CustomToast.showToast(activity.context, response2.message, Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
