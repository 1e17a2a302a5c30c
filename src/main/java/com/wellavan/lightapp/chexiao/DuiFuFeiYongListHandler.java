/*
 * Applies the result of a fee-list page request, message 24 carrying a ReceiptListResponse, to the
 * list activity. The result either fills or extends feeList, or becomes an error shown in
 * noNetView or as a toast. The refresh and load-more listeners set curPage before loading, and
 * this handler reads it to choose between replacing and appending.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.ReceiptListResponse;
import com.wellavan.lightapp.view.CustomToast;

class DuiFuFeiYongListHandler extends Handler {

    final DuiFuFeiYongListActivity activity;
    DuiFuFeiYongListHandler(DuiFuFeiYongListActivity aty){
        activity=aty;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 24:
                activity.dismissProgressDialog();
                ReceiptListResponse rlp = (ReceiptListResponse) msg.obj;
                if (rlp.isSuccess()) {
                    if(rlp.code != null && "1".equals(rlp.code)){
                        if(rlp.receipts!=null && rlp.receipts.size()>0){
                            // Page 1 comes from a refresh or a new query, so it replaces the rows;
                            // later pages append to them.
                            if(activity.curPage==1){
                                activity.feeList.clear();
                                activity.feeList.addAll(rlp.receipts);
                            }else {
                                activity.feeList.addAll(rlp.receipts);
                            }
                            // Load-more stays on while more pages exist: with totalPage 3, curPage
                            // 2 enables it and curPage 3 disables it.
                            if(activity.curPage<rlp.totalPage){
                                activity.listView.enableLoadMore();
                            }else{
                                activity.listView.disableLoadMore();
                            }
                            activity.listView.setVisibility(View.VISIBLE);
                            activity.noNetView.setVisibility(View.GONE);
                        } else {
                            // An empty page shows the no-data view only if nothing is listed yet
                            // or this was page 1. An empty later page keeps the rows already
                            // shown.
                            if (activity.feeList.size() == 0 || activity.curPage == 1) {
                                activity.feeList.clear();
                                activity.noNetView
                                        .setVisibility(View.VISIBLE);
                                activity.noNetView.showNoData();
                                activity.listView.setVisibility(View.GONE);
                            } else {
                                if(activity.curPage<rlp.totalPage){
                                    activity.listView.enableLoadMore();
                                }else{
                                    activity.listView.disableLoadMore();
                                }
                                activity.listView.setVisibility(View.VISIBLE);
                                activity.noNetView.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // A server-side failure code prefers the server's message. Otherwise it
                        // builds the network error text with the result code in parentheses when
                        // positive: code 500 appends (500) before the closing mark, and code 0
                        // adds no parentheses.
                        String err_msg = "";
                        if(!TextUtils.isEmpty(rlp.message)){
                            err_msg = rlp.message;
                        }else{
                            err_msg = activity
                                    .getString(R.string.net_connect_error_tips)
                                    + ((rlp.resultCode > 0) ? "(" + rlp.resultCode + ")" : "")
                                    + "！";
                        }
                        // The full-screen error replaces the list only when there are no rows.
                        // With rows on screen, a toast keyed by resultCode is shown instead, so
                        // existing data stays visible.
                        if (activity.feeList == null || activity.feeList.size() <= 0) {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showError(err_msg);
                            activity.listView.setVisibility(View.GONE);
                        }else{
                            CustomToast.showNetErrorToast(activity.mContext, rlp.resultCode);
                        }
                    }
                    // Runs after every response that arrived, including the failure-code case, so
                    // the adapter redraws from feeList.
                    activity.adapter.notifyDataSetChanged();
                } else {
                    String err_msg = activity
                            .getString(R.string.net_connect_error_tips)
                            +((rlp.resultCode >0)?"(" + rlp.resultCode + ")":"")
                            + "！";
                    // A failed request gets the same split between empty and populated lists, but
                    // noNetView formats its own error from resultCode.
                    if (activity.feeList == null || activity.feeList.size() <= 0) {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showNetError(rlp.resultCode);
                        activity.listView.setVisibility(View.GONE);
                    } else {
                        CustomToast.showNetErrorToast(activity.mContext, rlp.resultCode);
                    }
                }

                // Both the refresh and the load-more indicators are closed on every outcome,
                // whichever gesture started the request.
                activity.listView.onRefreshComplete("");
                activity.listView.onLoadMoreComplete();
                break;

        }
    }
}
