/*
 * Applies copy-to list replies, message 14, to CopyToAskLeaveListFragment on the handler's looper.
 * A success with code "1" adds the records to dataList, clearing it first while refreshing,
 * toggles the footer by page fullness and switches between the list and NoNetView. Failures toast
 * when rows are shown and otherwise fill the status view, which gets a retry listener only when
 * isSuccess is false. A null response skips all of this but still ends both list indicators.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.CopyToMeListResponse;
import com.wellavan.lightapp.view.CustomToast;

class CopyToAskLeaveListHandler extends Handler {
    final CopyToAskLeaveListFragment owner;

    CopyToAskLeaveListHandler(CopyToAskLeaveListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any exception while handling the message is logged, and the loading indicators are
        // still ended.
        try {
            super.handleMessage(msg);
            switch (msg.what) {
                case 14: {
                    // Called first, so the loading indicator closes even when the response is null
                    // or later handling throws.
                    this.owner.activity.dismissLoading();
                    CopyToMeListResponse response = (CopyToMeListResponse) msg.obj;
                    if (response != null) {
                        String message;
                        // The message is reduced once to a non-null string, so later branches can
                        // test it with isEmpty and pass it on directly.
                        if (TextUtils.isEmpty(response.message))
                            message = "";
                        else
                            message = response.message;
                        if (response.isSuccess()) {
                            if ((response.code != null)
                                    && ("1".equals(response.code))) {
                                if (response.copyToRecords != null) {
                                    // For example, 3 records with recPerPage 20 hide the footer as
                                    // the last page, while 20 of 20 show it.
                                    int pageSize = response.recPerPage;
                                    if (response.copyToRecords.size() < pageSize)
                                        this.owner.listView.hideFooter();
                                    else
                                        this.owner.listView.showFooter();
                                    // A refresh reply replaces the rows; a load-more reply is
                                    // appended after the oldest row shown.
                                    if (this.owner.refreshing) {
                                        this.owner.dataList.clear();
                                    }
                                    this.owner.dataList
                                            .addAll(response.copyToRecords);
                                }
                                // Also reached when copyToRecords is null, so an empty reply on an
                                // empty list shows the status view.
                                if (this.owner.dataList.size() == 0) {
                                    this.owner.noNetView.setVisibility(View.VISIBLE);
                                    this.owner.noNetView
                                            .showStatusText(
                                                    response.resultCode,
                                                    "", null);
                                    this.owner.listView.setVisibility(View.GONE);
                                } else {
                                    this.owner.listView.setVisibility(View.VISIBLE);
                                    this.owner.noNetView.setVisibility(View.GONE);
                                }
                                this.owner.adapter.notifyDataSetChanged();
                            } else if (this.owner.dataList.size() > 0) {
                                // Code other than "1" with rows on screen: the toast shows the
                                // server message, or a generic network tip with a positive result
                                // code in parentheses.
                                String tip = TextUtils.isEmpty(message)
                                        ? new StringBuilder()
                                        .append(this.owner.getString(R.string.net_connect_error_tips))
                                        .append(response.resultCode > 0
                                                ? "(" + response.resultCode + ")" : "")
                                        .append("！").toString()
                                        : message;
                                CustomToast.showToast(this.owner.activity, tip, 1);
                            } else {
                                // With no rows, the status view shows the server message, possibly
                                // empty, and offers no retry.
                                this.owner.noNetView.setVisibility(View.VISIBLE);
                                this.owner.noNetView.showStatusText(
                                        response.resultCode, message,
                                        null);
                                this.owner.listView.setVisibility(View.GONE);
                            }
                        } else if (this.owner.dataList.size() > 0) {
                            String tip = TextUtils.isEmpty(message)
                                    ? new StringBuilder()
                                    .append(this.owner.getString(R.string.net_connect_error_tips))
                                    .append(response.resultCode > 0
                                            ? "(" + response.resultCode + ")" : "")
                                    .append("！").toString()
                                    : message;
                            CustomToast.showToast(this.owner.activity, tip, 1);
                        } else {
                            // Only this branch hands the status view a retry listener, which calls
                            // requestList again with the current filters.
                            this.owner.noNetView.setVisibility(View.VISIBLE);
                            this.owner.noNetView.showStatusText(
                                    response.resultCode, message,
                                    new CopyToAskLeaveNetErrorRetryListener(this));
                            this.owner.listView.setVisibility(View.GONE);
                        }
                    }
                    // Both indicators end for every message 14, including a null response, so
                    // neither pull-down nor load-more stays active.
                    this.owner.listView.refreshComplete("");
                    this.owner.listView.onLoadMoreComplete();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            // The catch also covers a msg.obj of the wrong type, because the cast sits inside the
            // try.
            Log.e("CopytoListHandler", "list reply handling failed", ex);
            // Only list replies need cleanup. The adapter is re-notified and both indicators are
            // ended again, so the list reflects whatever dataList holds after a partial update.
            if (msg.what == 14) {
                try {
                    this.owner.adapter.notifyDataSetChanged();
                    this.owner.listView.refreshComplete("");
                    this.owner.listView.onLoadMoreComplete();
                } catch (Exception ignored) {
                    // A failure during cleanup is logged and dropped, so handleMessage never
                    // throws.
                    Log.e("CopytoListHandler", "list state reset failed", ignored);
                }
            }
        }
    }
}
