/*
 * Applies list and batch replies to ApplyCheckListFragment. Message 20 fills checkItems, clearing
 * it first when isReload is set, and chooses between the list and the NoNetView. Message 22
 * reports the batch result and, on code "1", switches back to the pending tab and calls
 * loadData(true). Unlike the sibling handler, it dismisses the loading dialog for every message
 * before the switch and skips list handling when the response object is null. In both failure
 * branches it prefers the server's message and falls back to the generic error tip. Its retry path
 * uses MeRetryListener.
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

/**
 * Same result handling as ApplyCheckFragmentHandler but for ApplyCheckListFragment, using checkItems,
 * showChecked and loadData.
 */
class ApplyRecordHandler extends Handler {
    final ApplyCheckListFragment fragment;

    ApplyRecordHandler(ApplyCheckListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String str;
        // The dismiss runs for every message, including unknown what values. The dismiss inside
        // each case repeats it.
        fragment.activity.dismissLoadingDialog();
        switch (msg.what) {
        case 20:// 我的审批请求结果处理
            fragment.activity.dismissLoadingDialog();
            if (fragment.showChecked)
                fragment.btnLayout.setVisibility(View.GONE);
            else
                fragment.btnLayout.setVisibility(View.VISIBLE);
            fragment.listResult = (MyApprovalListResponse) msg.obj;
            // With a null response, only the refresh completion after this block runs, and the
            // list and buttons keep their current state apart from the visibility set above.
            if (null != fragment.listResult) {
                // errMsg is computed once and shared by both failure branches. It is passed to
                // showError as is, so the error view may get an empty string.
                String errMsg = TextUtils.isEmpty(fragment.listResult.message) ? ""
                        : fragment.listResult.message;
                if (fragment.listResult.isSuccess()) {
                    if (fragment.listResult.code != null
                            && "1".equals(fragment.listResult.code)) {
                        if ((fragment.listResult.approvals) != null) {
                            int curPageSize = fragment.listResult.recPerPage;
                            if (fragment.listResult.approvals.size() < curPageSize) {
                                fragment.listView.hideFooter();
                            } else {
                                fragment.listView.showFooter();
                            }
                            // isReload decides whether this page replaces the list or is appended
                            // to it.
                            if (fragment.isReload) {
                                fragment.checkItems.clear();
                            }
                            fragment.checkItems
                                    .addAll(fragment.listResult.approvals);
                        }
                        // An empty list after the merge shows the NoNetView without a retry
                        // listener and hides both the list and the buttons.
                        if (fragment.checkItems.size() == 0) {
                            fragment.noNetView.setVisibility(View.VISIBLE);
                            fragment.noNetView.showError(fragment.listResult.resultCode,
                                     "", null);
                            fragment.listView.setVisibility(View.GONE);
                            fragment.btnLayout.setVisibility(View.GONE);
                        } else {
                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.noNetView.setVisibility(View.GONE);
                        }
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        if (fragment.checkItems.size() > 0) {
                            str = (TextUtils.isEmpty(errMsg)) ?
                                   (fragment.getString(R.string.net_connect_error_tips)
                                           + (fragment.listResult.resultCode > 0 ?
                                           "("
                                                   + fragment.listResult.resultCode
                                        + ")" : "") + "\uff01")
                                   : errMsg;
                            CustomToast.showToast(fragment.activity, str,
                                    1);
                        } else {
                            fragment.noNetView.setVisibility(View.VISIBLE);
                            fragment.noNetView.showError(fragment.listResult.resultCode, errMsg,
                                     null);
                            fragment.listView.setVisibility(View.GONE);
                            fragment.btnLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // When items are already loaded, the failure is only toasted. When the list is
                    // empty, the error view gets a MeRetryListener.
                    if (fragment.checkItems.size() > 0) {
                        str = (TextUtils.isEmpty(errMsg)) ? (fragment
                                .getString(R.string.net_connect_error_tips)
                                + (fragment.listResult.resultCode > 0 ? "("
                                        + fragment.listResult.resultCode
                                + ")" : "") + "\uff01") : errMsg;
                        CustomToast.showToast(fragment.activity, str,
                                1);
                    } else {
                        fragment.noNetView.setVisibility(View.VISIBLE);
                        fragment.noNetView.showError(fragment.listResult.resultCode,
                                errMsg, new MeRetryListener(this));
                        fragment.listView.setVisibility(View.GONE);
                        fragment.btnLayout.setVisibility(View.GONE);
                    }
                }
            }
            // Runs for every message-20 outcome, including a null response, so the pull-to-refresh
            // header always finishes.
            fragment.listView.setRefreshTime("");
            fragment.listView.onRefreshComplete();
            break;
        case 22:// 我的审批里批量审批的结果处理
            fragment.activity.dismissLoadingDialog();
            ResultResponse result = (ResultResponse) msg.obj;
            if (result.isSuccess()) {
                if ("1".equals(result.code)) {
                    CustomToast.showToast(fragment.activity,
                             fragment.getString(R.string.check_success)
                              + "!",
                            0);
                    // The list is emptied before loadData(true) so the pending tab reloads from
                    // scratch instead of showing stale entries.
                    fragment.checkItems.clear();
                    // 刷新我的审批
                    fragment.activity.showLoadingDialog();
                    fragment.waitCheckTab
                            .setTextColor(Color.parseColor("#ff9008"));
                    fragment.checkedTab
                            .setTextColor(Color.parseColor("#333333"));
                    // Unlike ApplyCheckFragmentHandler, success here returns to the wait-check tab and
                    // reloads it with loadData(true).
                    fragment.showChecked = false;
                    fragment.checkItems.clear();
                    fragment.listView.hideFooter();
                    fragment.loadData(true);

                } else {
                    CustomToast
                            .showToast(
                                    fragment.activity,
                                    TextUtils
                                            .isEmpty(result.message) ? fragment
                                            .getString(R.string.check_fail)
                                            + ","
                                            + fragment
                                                    .getString(R.string.plase_try_again)
                                            + "!"
                                    : result.message, 0);
                }
            } else {
                // When isSuccess is false, only the resultCode is shown through the net-error
                // toast.
                CustomToast.showNetErrorToast(fragment.activity,
                        result.resultCode);
            }
            break;
        }
    }

}
