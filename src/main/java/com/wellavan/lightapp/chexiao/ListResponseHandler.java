/*
 * Handles message 12, which carries a SaleOrderListResponse for the list screen. A successful
 * response with code "1" and records replaces the list on page 1 or appends on later pages, and
 * keeps load-more on only while pageNo is below totalPage. Success with no records shows the
 * no-data view when on page 1 or when nothing is shown yet. Another code, or a failed request,
 * steps pageNo back one and either toasts the error over rows already shown or swaps the list for
 * the error view. Message 12 always ends by stopping the refresh and load-more indicators.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.SaleOrderListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Handler for the sales order list response (message.what == 12).
 */
class ListResponseHandler extends Handler {
    final XiaoShouDanListActy activity;

    ListResponseHandler(XiaoShouDanListActy activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 12:
                activity.dismissProgressDialog();
                // The obj of message 12 is cast directly, so any other object type throws
                // ClassCastException here.
                activity.salesListResponse = (SaleOrderListResponse) msg.obj;
                if (activity.salesListResponse.isSuccess()) {
                    // isSuccess alone is not enough: the business code must also be "1" for the
                    // records to be used.
                    if (activity.salesListResponse.code!=null&&"1".equals(activity.salesListResponse.code)) {
                        if (activity.salesListResponse.records!=null&&activity.salesListResponse.records.size()>0) {
                            // Page 1 clears first so a refresh replaces the old rows instead of
                            // adding duplicates of them.
                            if (activity.pageNo == 1) {
                                activity.salesList.clear();
                                activity.salesList.addAll(activity.salesListResponse.records);
                            } else {
                                activity.salesList.addAll(activity.salesListResponse.records);
                            }
                            // Example: page 2 of totalPage 3 keeps load-more on; on page 3 it is
                            // turned off.
                            if (activity.pageNo < activity.salesListResponse.totalPage)
                            {
                                activity.listView.enableLoadMore();
                            }
                            else
                            {
                                activity.listView.disableLoadMore();
                            }
                            activity.listView.setVisibility(View.VISIBLE);
                            activity.noNetView.setVisibility(View.GONE);
                        } else {
                            // An empty page replaces the list with the no-data view on page 1 or
                            // when nothing was loaded yet; otherwise the rows already loaded stay
                            // and only the load-more state is updated.
                            if (activity.salesList.size() == 0 || activity.pageNo == 1) {
                                activity.salesList.clear();
                                activity.noNetView.setVisibility(View.VISIBLE);
                                activity.noNetView.showNoData();
                                activity.listView.setVisibility(View.GONE);
                            } else {
                                if (activity.pageNo < activity.salesListResponse.totalPage)
                                {
                                    activity.listView.enableLoadMore();
                                }
                                else
                                {
                                    activity.listView.disableLoadMore();
                                }
                                activity.listView.setVisibility(View.VISIBLE);
                                activity.noNetView.setVisibility(View.GONE);
                            }
                        }
                    } else {

                        // The failed page is undone so the next load-more asks for the same page
                        // again, but never below page 1.
                        if (activity.pageNo > 1) {
                            activity.pageNo--;
                        }
                        String errorMsg;
                        // Assigns and tests the server message in one step; an empty message falls
                        // back to the generic network error text, with the result code appended in
                        // parentheses only when above zero, e.g. code 3 adds "(3)".
                        if (TextUtils.isEmpty(errorMsg = activity.salesListResponse.message)) {
                            errorMsg = activity.getString(R.string.net_connect_error_tips)
                                    + (activity.salesListResponse.resultCode > 0 ? ("(" + activity.salesListResponse.resultCode + ")") : "")
                                    + "！";
                        }
                        // With rows on screen the error is only a toast and the rows stay; with
                        // none, the error view replaces the list.
                        if (activity.salesList != null && activity.salesList.size() > 0) {
                            CustomToast.showToast(activity.mContext, errorMsg, 1);
                        }else {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showError(activity.salesListResponse.resultCode);
                            activity.listView.setVisibility(View.GONE);
                        }
                    }
                    // The adapter is refreshed in both business-code branches, but not when the
                    // request itself failed.
                    activity.recordAdapter.setData(activity.salesList);
                    activity.recordAdapter.notifyDataSetChanged();
                } else {

                    // A failed request also undoes the page increment, but never below page 1.
                    if (activity.pageNo > 1) {
                        activity.pageNo--;
                    }
                    if (activity.salesList != null && activity.salesList.size() > 0) {
                        // Here the toast is built from resultCode rather than from a message text.
                        CustomToast.showNetErrorToast(activity.mContext, activity.salesListResponse.resultCode);
                    }else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showError(activity.salesListResponse.resultCode);
                        activity.listView.setVisibility(View.GONE);
                    }
                }
                // Both indicators are stopped whichever of refresh or load-more started the
                // request.
                activity.listView.onRefreshComplete("");
                activity.listView.onLoadMoreComplete();
                break;
            default:
        }
    }
}
