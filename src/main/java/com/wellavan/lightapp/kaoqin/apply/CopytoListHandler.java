package com.wellavan.lightapp.kaoqin.apply;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.CopyToMeListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Main-thread handler for copy-to list pages, message 14.
 */
class CopytoListHandler extends Handler {
    final CopytoListFragment owner;

    CopytoListHandler(CopytoListFragment paramCopytoListFragment) {
        this.owner = paramCopytoListFragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // Any exception while handling the message is logged, and the loading indicators are
        // still ended.
        try {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                case 14: {
                    this.owner.activity.dismissLoading();
                    CopyToMeListResponse localCopyToMeListResponse = (CopyToMeListResponse) paramMessage.obj;
                    // A null response skips every view update but still completes the list
                    // indicators.
                    if (localCopyToMeListResponse != null) {
                        String str4;
                        if (TextUtils.isEmpty(localCopyToMeListResponse.message))
                            str4 = "";
                        else
                            str4 = localCopyToMeListResponse.message;
                        if (localCopyToMeListResponse.isSuccess()) {
                            if ((localCopyToMeListResponse.code != null)
                                    && ("1".equals(localCopyToMeListResponse.code))) {
                                if (localCopyToMeListResponse.copyToRecords != null) {
                                    int i = localCopyToMeListResponse.recPerPage;
                                    // Refresh replaces the list; history pages are appended. A
                                    // page shorter than recPerPage hides the footer, e.g. 3
                                    // records when 10 are expected.
                                    if (localCopyToMeListResponse.copyToRecords.size() < i)
                                        this.owner.listView.hideFooter();
                                    else
                                        this.owner.listView.showFooter();
                                    if (this.owner.refreshing) {
                                        this.owner.dataList.clear();
                                    }
                                    this.owner.dataList
                                            .addAll(localCopyToMeListResponse.copyToRecords);
                                }
                                // A successful but empty result shows the status view with no
                                // retry action.
                                if (this.owner.dataList.size() == 0) {
                                    this.owner.noNetView.setVisibility(View.VISIBLE);
                                    this.owner.noNetView
                                            .showStatusText(
                                                    localCopyToMeListResponse.resultCode,
                                                    "", null);
                                    this.owner.listView.setVisibility(View.GONE);
                                } else {
                                    this.owner.listView.setVisibility(View.VISIBLE);
                                    this.owner.noNetView.setVisibility(View.GONE);
                                }
                                this.owner.adapter.notifyDataSetChanged();
                            } else if (this.owner.dataList.size() > 0) {
                                String str5 = TextUtils.isEmpty(str4)
                                        ? new StringBuilder()
                                        .append(this.owner.getString(R.string.net_connect_error_tips))
                                        .append(localCopyToMeListResponse.resultCode > 0
                                                ? "(" + localCopyToMeListResponse.resultCode + ")" : "")
                                        .append("！").toString()
                                        : str4;
                                CustomToast.showToast(this.owner.activity, str5, 1);
                            } else {
                                this.owner.noNetView.setVisibility(View.VISIBLE);
                                this.owner.noNetView.showStatusText(
                                        localCopyToMeListResponse.resultCode, str4,
                                        null);
                                this.owner.listView.setVisibility(View.GONE);
                            }
                        } else if (this.owner.dataList.size() > 0) {
                            String str2 = TextUtils.isEmpty(str4)
                                    ? new StringBuilder()
                                    .append(this.owner.getString(R.string.net_connect_error_tips))
                                    .append(localCopyToMeListResponse.resultCode > 0
                                            ? "(" + localCopyToMeListResponse.resultCode + ")" : "")
                                    .append("！").toString()
                                    : str4;
                            CustomToast.showToast(this.owner.activity, str2, 1);
                        } else {
                            this.owner.noNetView.setVisibility(View.VISIBLE);
                            this.owner.noNetView.showStatusText(
                                    localCopyToMeListResponse.resultCode, str4,
                                    new CopytoNetErrorRetryListener(this));
                            this.owner.listView.setVisibility(View.GONE);
                        }
                    }
                    // Both indicators are ended on every path that reaches this point.
                    this.owner.listView.refreshComplete("");
                    this.owner.listView.onLoadMoreComplete();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            Log.e("CopytoListHandler", "list reply handling failed", ex);
            if (paramMessage.what == 14) {
                try {
                    this.owner.adapter.notifyDataSetChanged();
                    this.owner.listView.refreshComplete("");
                    this.owner.listView.onLoadMoreComplete();
                } catch (Exception ignored) {
                    Log.e("CopytoListHandler", "list state reset failed", ignored);
                }
            }
        }
    }
}
