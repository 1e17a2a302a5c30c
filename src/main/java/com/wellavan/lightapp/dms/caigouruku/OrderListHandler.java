/*
 * Applies each list reply (message what 1001) to the order-list screen. It fills or replaces the
 * shared orders list, toggles the load-more footer, switches between the list and the empty or
 * error view, and ends the refresh or load-more state. The activity's refreshing flag, set by the
 * refresh and query listeners, decides whether records replace or extend the list and which
 * completion call is made. The flag is cleared at the end.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.PurchaseInHouseListResponse;

class OrderListHandler extends Handler {
    
    final DMSCGRKOrderListActivity activity;

    OrderListHandler(DMSCGRKOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                PurchaseInHouseListResponse res = (PurchaseInHouseListResponse) msg.obj;
                if (res.isValid() && "1".equals(res.resultCode)) {
                    if (res.records != null) {
                        // A refresh replaces the current rows; a page load appends to them.
                        if (activity.refreshing) {
                            activity.orders.clear();
                        }
                        activity.orders.addAll(res.records);
                    } else {
                        // A null records field clears the list even on a page load, so the empty
                        // view is shown.
                        activity.orders.clear();
                    }
                    activity.adapter.notifyDataSetChanged();

                    // The footer stays while pages remain: curPage 2 of 3 shows it, and 3 of 3
                    // hides it.
                    if (res.curPage < res.totalPage) {
                        activity.listView.showLoadMore();
                    } else {
                        activity.listView.hideLoadMore();
                    }
                    if (activity.orders.size() > 0) {
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                    } else {
                        activity.listView.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showNoData();
                    }
                } else {
                    // Undoes the page increment made by the load-more listener, with a default of
                    // 2 so an unparsable value becomes "1"; for example, "4" goes back to "3".
                    activity.query.remark = "" + (StringUtils.parseInt(activity.query.remark, 2) - 1);
                    String str = res.message;
                    if (TextUtils.isEmpty(str)) {
                        str = activity.getString(R.string.connect_timeout);
                    }
                    activity.listView.setVisibility(View.GONE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showMessage(str);
                }
                activity.dismissProgressDialog();
                // Ends whichever gesture started the request, so the pull header or the load-more
                // footer stops spinning.
                if (activity.refreshing) {
                    activity.listView.onRefreshComplete("");
                } else {
                    activity.listView.onLoadMoreComplete();
                }
                // Reset so the next reply counts as a page load unless a refresh or query sets the
                // flag again.
                activity.refreshing = false;
                break;
            default:
                break;
        }
    }
};
