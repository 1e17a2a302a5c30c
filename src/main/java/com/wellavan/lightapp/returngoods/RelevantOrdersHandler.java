/*
 * Handles message 5009, the returnable-orders reply for CRGRelanvantOrdersActy, and writes
 * straight into that activity's orders list, adapter, list view and empty view. A successful reply
 * merges orders according to isRefresh and sets load-more by comparing the list size with the
 * reported total; a failure shows a toast. For every 5009 message it then dismisses the progress
 * dialog, switches between the list and the empty view, and ends the refresh or load-more state.
 */
package com.wellavan.lightapp.returngoods;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.returngoods.response.CanReturnOrdersResponse;
import com.wellavan.lightapp.view.CustomToast;

class RelevantOrdersHandler extends Handler {
    final CRGRelanvantOrdersActy activity;

    RelevantOrdersHandler(CRGRelanvantOrdersActy acty) {
        activity = acty;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 5009:// 获取可退订单
                CanReturnOrdersResponse response = (CanReturnOrdersResponse) msg.obj;
                // Success needs a valid response whose code is "1".
                if (response.isValid() && "1".equals(response.code)) {
                    if (response.orders != null) {
                        if (activity.isRefresh) {
                            // On refresh, clearList or a full page replaces the list, while a
                            // shorter page goes in front of the current items. With pageSize 20,
                            // 20 orders replace the list and 3 orders are prepended.
                            if (response.clearList || response.orders.size() == response.pageSize) {
                                activity.orders.clear();
                                activity.orders.addAll(response.orders);
                            } else {
                                activity.orders.addAll(0, response.orders);
                            }
                        } else {
                            // Load-more replies are appended.
                            activity.orders.addAll(response.orders);
                        }
                    } else if (activity.isRefresh) {
                        // A successful refresh with no orders empties the list.
                        activity.orders.clear();
                    }
                    activity.adapter.notifyDataSetChanged();
                    // total defaults to 0 when it cannot be parsed, which disables load-more. For
                    // example, 40 loaded against a total of 40 also disables it.
                    if (activity.orders.size() >= StringUtils.toInt(response.total, 0)) {
                        activity.listView.disableLoadMore();
                    } else {
                        activity.listView.enableLoadMore();
                    }
                } else {
                    // Falls back to the connect_timeout text when the response has no message.
                    String tip = response.message;
                    if (TextUtils.isEmpty(tip)) {
                        tip = activity.getString(R.string.connect_timeout);
                    }
                    CustomToast.showToast(activity, tip, Toast.LENGTH_SHORT);
                }
                activity.dismissProgressDialog();
                // An empty list hides the list view. On failure the empty view shows
                // response.message as it is, without the toast's fallback text.
                if (activity.orders.size() > 0) {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noNetView.setVisibility(View.GONE);
                } else {
                    activity.listView.setVisibility(View.GONE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    if (response.isValid() && "1".equals(response.code)) {
                        activity.noNetView.showEmpty();
                    } else {
                        activity.noNetView.showError(response.message);
                    }
                }
                // Ends the refresh or the load-more state, chosen by isRefresh.
                if (activity.isRefresh)
                    activity.listView.onRefreshComplete("");
                else
                    activity.listView.onLoadMoreComplete();
                break;
            // Other message codes are ignored.
            default:
                break;
        }
    }
}
