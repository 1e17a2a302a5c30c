/*
 * Turns background request results into UI updates on CheckApplyListFragment, reading and writing
 * that fragment's fields directly. Messages with what 20 carry a MyApprovalListResponse. Their
 * rows are merged into dataList according to the fragment's refreshing flag, load-more is switched
 * on or off, and the list, the status view and the button bar are shown or hidden. Messages with
 * what 22 carry a ResultResponse from a batch approval; on success the fragment is switched back
 * to the pending tab and reloaded. As a no-argument Handler created in a field initializer, it
 * delivers on the Looper of the thread that constructs the fragment.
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
 * 审批处理handler
 * 
 */
class CheckApplyHandler extends Handler {

    /**
     * Fragment whose views and list state every branch below changes; CheckRetryListener reaches
     * the same fragment through this handler.
     */
    final CheckApplyListFragment fragment;

    CheckApplyHandler(CheckApplyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Closing the loading dialog before the switch means every message, including unknown what
        // values, ends the spinner.
        fragment.activity.dismissLoadingDialog();
        switch (msg.what) {
            case 20: {
                fragment.activity.dismissLoadingDialog();
                // Only the pending tab offers the batch button bar, and it is hidden again below
                // if the list ends up empty.
                if (fragment.showChecked) {
                    // 已审列表
                    fragment.btnLayout.setVisibility(View.GONE);
                } else {
                    // 待审列表
                    fragment.btnLayout.setVisibility(View.VISIBLE);
                }

                fragment.listResponse = (MyApprovalListResponse) msg.obj;

                // isSuccess false falls to the generic failure branch; isSuccess true with a code
                // other than "1" falls to the branch that prefers the server message.
                if (fragment.listResponse.isSuccess()) {
                    if (fragment.listResponse.code != null && "1".equals(fragment.listResponse.code)) {
                        // With code "1" but a null approvals list, dataList and the load-more
                        // state are left as they were.
                        if (fragment.listResponse.approvals != null) {
                            int pageSize = fragment.listResponse.recPerPage;
                            // A refresh replaces the rows and always re-enables load-more, even
                            // for a short first page. A load-more page shorter than recPerPage
                            // ends paging: with recPerPage 20, 12 returned rows disable load-more,
                            // while exactly 20 keep it on.
                            if (fragment.refreshing) {
                                fragment.dataList.clear();
                                fragment.dataList.addAll(fragment.listResponse.approvals);
                                fragment.listView.enableLoadMore();
                            } else {
                                if (fragment.listResponse.approvals.size() < pageSize) {
                                    fragment.listView.disableLoadMore();
                                } else {
                                    fragment.listView.enableLoadMore();
                                }
                                fragment.dataList.addAll(fragment.listResponse.approvals);
                            }
                        }

                        // If no rows remain after merging, the status view takes the list's place
                        // with no message text, and the button bar is hidden even on the pending
                        // tab.
                        if (fragment.dataList.size() == 0) {
                            fragment.noNetView.setVisibility(View.VISIBLE);
                            fragment.noNetView.showStatusText(fragment.listResponse.resultCode,
                                    "", null);
                            fragment.listView.setVisibility(View.GONE);
                            fragment.btnLayout.setVisibility(View.GONE);
                        } else {
                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.noNetView.setVisibility(View.GONE);
                        }
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        String errorMsg;
                        // Prefer the server's message; otherwise join the two generic failure
                        // strings into one sentence.
                        if (!TextUtils.isEmpty(fragment.listResponse.message)) {
                            errorMsg = fragment.listResponse.message;
                        } else {
                            errorMsg = fragment.getString(R.string.getdata_fail)
                                    + "\uff0c" +
                                    fragment.getString(R.string.plase_try_again)
                                    + "\uff01";
                        }
                        // With rows already on screen the error is only toasted so they stay
                        // visible; with none, the message goes into the status view in place of
                        // the list.
                        if (fragment.dataList.size() > 0) {
                            CustomToast.showToast(fragment.activity, errorMsg,
                                    1);
                        } else {
                            fragment.noNetView.setVisibility(View.VISIBLE);
                            fragment.noNetView.showStatusText(fragment.listResponse.resultCode,
                                    errorMsg, null);
                            fragment.listView.setVisibility(View.GONE);
                            fragment.btnLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Request-level failure follows the same layout rules, but the status view
                    // gets a retry listener so the user can reload, and its text is left empty.
                    String errorMsg = fragment.getString(R.string.getdata_fail)
                            + "\uff0c" +
                            fragment.getString(R.string.plase_try_again)
                            + "\uff01";
                    if (fragment.dataList.size() > 0) {
                        CustomToast.showToast(fragment.activity, errorMsg,
                                1);
                    } else {
                        fragment.noNetView.setVisibility(View.VISIBLE);
                        fragment.noNetView.showStatusText(fragment.listResponse.resultCode, "",
                                new CheckRetryListener(this));
                        fragment.listView.setVisibility(View.GONE);
                        fragment.btnLayout.setVisibility(View.GONE);
                    }
                }
                // Runs for every list response, success or failure, so the pull-to-refresh state
                // always ends.
                fragment.listView.setRefreshText("");
                fragment.listView.onRefreshComplete();
            }
            break;
            case 22: {
                fragment.activity.dismissLoadingDialog();
                // Result of the BatchApproveRequest that submitApproval starts.
                ResultResponse approveResponse = (ResultResponse) msg.obj;
                if (approveResponse.isSuccess()) {
                    // On success the same steps as tapping the pending tab run: rows cleared,
                    // pending tab highlighted, load-more off and a fresh first page requested.
                    if ("1".equals(approveResponse.code)) {
                        CustomToast.showToast(fragment.activity,
                                fragment.getString(R.string.check_success) +
                                        "!",
                                0);

                        // 审批成功后请求服务器加载相关列表
                        fragment.dataList.clear();
                        fragment.activity.showLoadingDialog();
                        fragment.waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
                        fragment.checkedTab.setTextColor(Color.parseColor("#333333"));
                        fragment.showChecked = false;
                        fragment.dataList.clear();
                        fragment.listView.disableLoadMore();
                        fragment.reload();
                    } else {
                        // Code other than "1": toast the server message, or the generic failure
                        // sentence when it is empty.
                        CustomToast.showToast(fragment.activity,
                                TextUtils.isEmpty(approveResponse.message) ?
                                        fragment.getString(R.string.getdata_fail) +
                                                "\uff0c" +
                                                fragment.getString(R.string.plase_try_again)
                                                + "\uff01"
                                        : approveResponse.message
                                , 0);
                    }
                } else {
                    // Request-level failure is reported from its resultCode only.
                    CustomToast.showNetErrorToast(fragment.activity, approveResponse.resultCode);
                }
            }
            break;
            default:
                break;
        }
    }

}
