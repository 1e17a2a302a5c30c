/*
 * Turns PurchaseQueryResponse replies (message 1002) into list state for
 * DMSWeiXinOrderListActivity. On success it updates the pending-approval banner, replaces or
 * extends orderList according to needRefresh, shows load-more while pages remain and switches
 * between the list and the empty view. On failure it rolls the page back and shows the error. In
 * both cases it closes the progress dialog, ends the refresh or load-more animation and clears
 * needRefresh.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.weixinorder.api.PurchaseQueryResponse;

class OrderListHandler extends Handler{
    final DMSWeiXinOrderListActivity activity;
    OrderListHandler(DMSWeiXinOrderListActivity a){
        activity = a;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1002:
            PurchaseQueryResponse response = (PurchaseQueryResponse) msg.obj;
            if (response.isSuccess() && "1".equals(response.resultCode)) {
                // The banner stays hidden on the pending-approval screen; elsewhere a count of "5"
                // shows it with 5, while an empty count or "0" hides it.
                if(activity.getIntent().hasExtra("orderStatus")){
                    activity.dspLayout.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(response.waitApproveCount)
                            || "0".equals(response.waitApproveCount)) {
                        activity.dspLayout.setVisibility(View.GONE);
                    } else {
                        activity.dspLayout.setVisibility(View.VISIBLE);
                        activity.approvalCountText.setText(response.waitApproveCount);
                    }
                }

                // A null order list empties the screen even during load-more; otherwise a refresh
                // clears the list before adding and a load-more appends.
                if(response.orders != null){
                    if(activity.needRefresh){
                        activity.orderList.clear();
                    }
                    activity.orderList.addAll(response.orders);
                }else{
                    activity.orderList.clear();
                }
                activity.adapter.notifyDataSetChanged();
                // For example, currentPage 2 of 3 keeps load-more visible, while 3 of 3 hides it.
                if(response.currentPage < response.totalPages){
                    activity.listView.showLoadMore();
                }else{
                    activity.listView.hideLoadMore();
                }
                if(activity.orderList.size() > 0){
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noNetView.setVisibility(View.GONE);
                }else{
                    activity.listView.setVisibility(View.GONE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showNoData();
                }
            } else {
                // Undoes the load-more increment. For example page "3" becomes "2"; an unparsable
                // page counts as 2 and becomes "1". A page-1 refresh stays at "1".
                activity.query.page = Math.max(1, StringUtils.parseInt(activity.query.page, 2) - 1) + "";
                String msgStr = response.resultMessage;
                if(TextUtils.isEmpty(msgStr)){
                    msgStr = activity.getString(R.string.connect_timeout);
                }
                // The error view replaces the list even when earlier pages had loaded.
                activity.listView.setVisibility(View.GONE);
                activity.noNetView.setVisibility(View.VISIBLE);
                activity.noNetView.showNetErrorWithHint(msgStr);
            }
            activity.dismissProgressDialog();
            // needRefresh is read before it is reset, so it still names the kind of request this
            // reply answers.
            if(activity.needRefresh){
                activity.listView.onRefreshComplete("");
            }else{
                activity.listView.onLoadMoreComplete();
            }
            activity.needRefresh = false;
            break;
        default:
            break;
        }
    }

}
