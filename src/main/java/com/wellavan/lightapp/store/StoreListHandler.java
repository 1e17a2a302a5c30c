/*
 * Applies a store list response, delivered as message 1002 on this handler's thread, to the
 * activity's shared list state and views. The activity's isFirstPage flag decides whether results
 * replace storeList or are appended to it, and whether the refresh or the load-more indicator is
 * stopped. The handler also shows or hides the empty/error view, enables load more only for a full
 * page, closes the progress dialog and refreshes the adapter.
 */
package com.wellavan.lightapp.store;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.store.response.OrderListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 网点列表的Handler
 */
class StoreListHandler extends Handler {

    final StoreListActivity activity;

    StoreListHandler(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 网点列表数据返回
            case 1002:
                OrderListResponse response = (OrderListResponse) msg.obj;
                // A response counts as successful only when isSuccess() is true and resultCode is
                // exactly "1"; anything else goes to the error branch.
                if (response.isSuccess() && "1".equals(response.resultCode)) {
                    if (response.orders.size() > 0) {
                        activity.noNetView
                                .setVisibility(android.view.View.GONE);
                        if (activity.isFirstPage) {
                            activity.storeList.clear();
                        }
                        activity.storeList.addAll(response.orders);
                    } else {
                        if (activity.isFirstPage) {
                            activity.storeList.clear();
                            activity.noNetView
                                    .setVisibility(android.view.View.VISIBLE);
                            activity.noNetView.setMsg(
                                    activity.getString(R.string.no_search_result),
                                    false);
                        }
                    }
                    // A full page, for example limit 20 with 20 orders, may have more after it, so
                    // load more stays enabled. A short page, for example 12 of 20, marks the end
                    // of the list.
                    if (response.limit == response.orders.size()) {
                        activity.listView.enableLoadMore();
                    } else {
                        activity.listView.disableLoadMore();
                    }

                } else {
                    // When a later page fails, the rows already loaded are kept and only the toast
                    // is shown.
                    if (activity.isFirstPage) {
                        activity.storeList.clear();
                        activity.noNetView
                                .setVisibility(android.view.View.VISIBLE);
                        activity.noNetView.showError(response.resultCode);
                        activity.listView.disableLoadMore();
                    }
                    CustomToast.showToast(activity,
                            activity.getString(R.string.connect_timeout),
                            Toast.LENGTH_SHORT);
                }
                // These steps run for every 1002 message, success or failure, so the dialog and
                // the list's loading indicator are always closed.
                activity.dismissProgressDialog();
                activity.adapter.notifyDataSetChanged();
                if (activity.isFirstPage) {
                    activity.listView.stopRefresh("");
                } else {
                    activity.listView.stopLoadMore();
                }
                break;
            default:
                break;
        }
    }
}
