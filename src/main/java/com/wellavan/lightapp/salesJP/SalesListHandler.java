/*
 * Applies a page of sales records (what 1002, a ContendListResponse) to the list activity's shared
 * state: salesList, pageNo, the empty/error view and the list's load-more switch. The activity's
 * isRefresh flag decides whether the page replaces the list or extends it.
 */
package com.wellavan.lightapp.salesJP;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.salesJP.net.api.ContendListResponse;

class SalesListHandler extends Handler {

    final SalesListActivityJP activity;

    SalesListHandler(SalesListActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1002:
                ContendListResponse resp = (ContendListResponse) msg.obj;
                if (resp.isValid() && "1".equals(resp.code)) {
                    // On refresh the old rows are cleared first; on load-more the page is
                    // appended. An empty page clears the list and shows no-data only during a
                    // refresh.
                    if (resp.items.size() > 0) {
                        activity.noNetView.setVisibility(View.GONE);
                        if (activity.isRefresh)
                            activity.salesList.clear();
                        activity.salesList.addAll(resp.items);
                    } else {

                        if (activity.isRefresh){
                            activity.salesList.clear();
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showNoData();
                        }
                    }

                    // Load-more stays on while the current page is not the last, e.g. totalPage 3
                    // and pageNo 2; at pageNo 3 it is turned off.
                    if (resp.totalPage != activity.pageNo) {
                        activity.listView.enableLoadMore();
                    } else {
                        activity.listView.disableLoadMore();
                    }
                } else {

                    // A failed load steps pageNo back by one, never below 1.
                    if(activity.pageNo > 1)
                        activity.pageNo--;

                    if (activity.isRefresh) {
                        activity.salesList.clear();
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showError(resp.errorCode);
                        activity.listView.disableLoadMore();
                    }
                }

                // Reached on every outcome, so the adapter, the progress dialog and the matching
                // refresh or load-more indicator are settled each time.
                activity.adapter.notifyDataSetChanged();
                activity.dismissProgressDialog();
                if (activity.isRefresh) {
                    activity.listView.refreshComplete("");
                } else {
                    activity.listView.loadMoreComplete();
                }
                break;
        }
    }
}
