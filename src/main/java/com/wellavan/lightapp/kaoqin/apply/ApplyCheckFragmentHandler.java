/*
 * Applies network replies to ApplyCheckFragment's fields and views; the fragment creates it
 * through a field initializer and posts every list and batch reply to it. Message 20 carries a
 * MyApprovalListResponse and either replaces or extends the fragment's items, then picks between
 * the list and the NoNetView. Message 22 carries a ResultResponse; on code "1" it switches the
 * fragment to the approved tab and refreshes. Both branches dismiss the loading dialog that the
 * fragment showed before sending.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.MyApprovalListResponse;
import com.wellavan.lightapp.kaoqin.response.ResultResponse;
import com.wellavan.lightapp.view.CustomToast;

class ApplyCheckFragmentHandler extends Handler {
    final ApplyCheckFragment fragment;

    ApplyCheckFragmentHandler(ApplyCheckFragment fragmentcCheck) {
        this.fragment = fragmentcCheck;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 20:// 处理请求的结果
            fragment.activity.dismissLoadingDialog();
            // The buttons' visibility is first set from the current tab. The empty-list and error
            // branches below hide them again when there is nothing to act on.
            if (fragment.checkedStatus)
                fragment.btnLayout.setVisibility(View.GONE);
            else
                fragment.btnLayout.setVisibility(View.VISIBLE);
            fragment.listResponse = (MyApprovalListResponse) msg.obj;
            // Two kinds of failure are handled: isSuccess false, which shows a generic message
            // with a retry option, and isSuccess true with a code other than "1", which prefers
            // the server's message.
            if (fragment.listResponse.isSuccess()) {
                if (fragment.listResponse.code != null
                        && "1".equals(fragment.listResponse.code)) {
                    if ((fragment.listResponse.approvals) != null) {
                        int curPageSize = fragment.listResponse.recPerPage;
                        // A page shorter than pageSize means no older data, so the footer is
                        // hidden; e.g. 7 items with pageSize 10 ends paging. A refresh replaces
                        // the whole list.
                        if (fragment.listResponse.approvals.size() < curPageSize) {
                            fragment.listView.hideFooter();
                        } else {
                            fragment.listView.showFooter();
                        }
                        if (fragment.refreshing) {
                            fragment.items.clear();
                        }
                        fragment.items.addAll(fragment.listResponse.approvals);
                    }
                    // This check runs even when approvals is null, so an empty reply over an empty
                    // list shows the NoNetView with no message and no retry listener.
                    if (fragment.items.size() == 0) {
                        fragment.noNetView.setVisibility(View.VISIBLE);
                        fragment.noNetView.showError(
                                fragment.listResponse.resultCode,
                                "",
                                null);
                        fragment.listView.setVisibility(View.GONE);
                        fragment.btnLayout.setVisibility(View.GONE);

                    } else {
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.noNetView.setVisibility(View.GONE);
                    }
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    String errorMsg = "";
                    if (!TextUtils.isEmpty(fragment.listResponse.message)) {
                        errorMsg = fragment.listResponse.message;
                    } else {
                        String str = fragment.listResponse.resultCode > 0 ? "" + "("
                                 + fragment.listResponse.resultCode + ")"
                                 + "" : "";
                        errorMsg = fragment.getString(R.string.net_connect_error_tips)
                                 + str
                                 + "\uff01";
                    }
                    // When items are already loaded, the error is only toasted and the old list
                    // stays visible. Otherwise the list is replaced by the error view.
                    if (fragment.items.size() > 0) {
                        CustomToast.showToast(fragment.activity, errorMsg,
                                1);
                    } else {
                        fragment.noNetView.setVisibility(View.VISIBLE);
                        fragment.noNetView.showError(
                                fragment.listResponse.resultCode,
                                errorMsg, null);
                        fragment.listView.setVisibility(View.GONE);
                        fragment.btnLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                String str = fragment.listResponse.resultCode > 0 ? "" + "("
                         + fragment.listResponse.resultCode + ")"
                         + "" : "";
                String errorMsg = fragment.getString(R.string.net_connect_error_tips)
                        + str + "\uff01";
                if (fragment.items.size() > 0) {
                    CustomToast.showToast(fragment.activity, errorMsg,
                            1);
                } else {
                    fragment.noNetView.setVisibility(View.VISIBLE);
                    // Only this branch attaches a retry listener. NoNetRetryListener shows the
                    // loading dialog and calls refresh.
                    fragment.noNetView.showError(
                            fragment.listResponse.resultCode,
                            "",
                            new NoNetRetryListener(this));
                    fragment.listView.setVisibility(View.GONE);
                    fragment.btnLayout.setVisibility(View.GONE);
                }
            }
            // Runs for every message-20 outcome, so the pull-to-refresh header is always reset.
            fragment.listView.setRefreshTime("");
            fragment.listView.onRefreshComplete();
            break;
        case 22:
            fragment.activity.dismissLoadingDialog();
            ResultResponse response = (ResultResponse) msg.obj;
            if (response.isSuccess()) {
                if ("1".equals(response.code)) {
                    CustomToast.showToast(fragment.activity,
                            fragment.getString(R.string.check_success) + "!",
                           0);
                    // After a successful batch, the fragment moves to the approved tab
                    // (checkedStatus true) and refreshes, so the list shows that tab's data.
                    fragment.items.clear();
                    fragment.activity.showLoadingDialog();
                    fragment.waitCheckTab.setTextColor(Color.parseColor("#333333"));
                    fragment.checkedTab.setTextColor(Color.parseColor("#ff9008"));
                    fragment.checkedStatus = true;
                    fragment.items.clear();
                    fragment.listView.hideFooter();
                    fragment.refresh();
                } else {
                    CustomToast.showToast(
                            fragment.activity,
                            TextUtils.isEmpty(response.message) ? fragment
                                    .getString(R.string.check_fail)
                                     + ","
                                     + fragment
                                             .getString(R.string.plase_try_again)
                                     + "!"
                                    : response.message, 0);
                }
            } else {
                // For a failed reply, the net-error toast receives only the resultCode.
                CustomToast.showNetErrorToast(fragment.activity,
                        response.resultCode);
            }
            break;
        }
    }
}
