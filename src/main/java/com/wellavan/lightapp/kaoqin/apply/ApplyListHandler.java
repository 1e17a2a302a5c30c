/*
 * Runs on the handler's looper and applies the results of the apply list's background requests to
 * the fragment. Message 12 carries a list page. On success with code "1", the page's records are
 * merged into dataList, the footer and the list or NoNetView are toggled, and the adapter is
 * notified. On failure, a toast appears when rows are already shown, and otherwise the status
 * view. Message 21 carries a delete result and, on success, removes the fragment's selectedItem
 * from the adapter. Both cases dismiss the activity's loading indicator first.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.MyApplyListResponse;
import com.wellavan.lightapp.kaoqin.response.StatusResponse;
import com.wellavan.lightapp.view.CustomToast;

class ApplyListHandler extends Handler {
    final ApplyLeaveListFragment owner;

    ApplyListHandler(ApplyLeaveListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // list of own applications loaded
            case 12: {
                this.owner.activity.dismissLoading();
                // The reply is stored in the fragment's listResponse field and read back through
                // that field for the rest of this case.
                this.owner.listResponse = ((MyApplyListResponse) msg.obj);
                if (this.owner.listResponse.isSuccess()) {
                    if ((this.owner.listResponse.getCode() != null)
                            && ("1".equals(this.owner.listResponse.getCode()))) {
                        if (this.owner.listResponse.getRecords() != null) {
                            // A page shorter than recPerPage is treated as the last one, so the
                            // load-more footer is hidden. For example, 7 records with recPerPage
                            // 10 hide it, while 10 of 10 show it.
                            int pageSize = this.owner.listResponse.getRecPerPage();
                            if (this.owner.listResponse.getRecords().size() < pageSize)
                                this.owner.listView.hideFooter();
                            else
                                this.owner.listView.showFooter();
                            // When showAfter is set the page replaces the current rows; otherwise
                            // it is appended after them.
                            if (this.owner.showAfter) {
                                this.owner.dataList.clear();
                            }
                            this.owner.dataList.addAll(this.owner.listResponse
                                    .getRecords());
                        }
                        // Also reached when records is null, so an empty reply on an empty list
                        // still brings up the status view.
                        if (this.owner.dataList.size() == 0) {
                            this.owner.noNetView.setVisibility(View.VISIBLE);
                            this.owner.noNetView.showStatusText(this.owner.listResponse.resultCode,
                                    "", null);
                            this.owner.listView.setVisibility(View.GONE);
                        } else {
                            this.owner.listView.setVisibility(View.VISIBLE);
                            this.owner.noNetView.setVisibility(View.GONE);
                        }
                        this.owner.adapter.notifyDataSetChanged();
                    } else {
                        // Success flag but a code other than "1". The server message is used if
                        // present; otherwise a generic network tip is built, with the result code
                        // in parentheses only when positive. For example, resultCode 500 adds
                        // "(500)" before the final mark.
                        String tip;
                        if (!TextUtils.isEmpty(this.owner.listResponse.getMessage())) {
                            tip = this.owner.listResponse.getMessage();
                        } else {
                            tip = new StringBuilder()
                                    .append(this.owner.getString(R.string.net_connect_error_tips))
                                    .append(this.owner.listResponse.resultCode > 0
                                            ? "(" + this.owner.listResponse.resultCode + ")" : "")
                                    .append("！").toString();
                        }
                        // Rows already on screen stay put and the error only toasts. With no rows,
                        // the status view replaces the list, showing the tip and offering no
                        // retry.
                        if (this.owner.dataList.size() > 0) {
                            CustomToast.showToast(this.owner.activity, tip, 1);
                        } else {
                            this.owner.noNetView.setVisibility(View.VISIBLE);
                            this.owner.noNetView.showStatusText(
                                    this.owner.listResponse.resultCode, tip,
                                    null);
                            this.owner.listView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // When isSuccess is false, the tip never uses the server message, only the
                    // generic text and the positive result code.
                    String tip = new StringBuilder()
                            .append(this.owner.getString(R.string.net_connect_error_tips))
                            .append(this.owner.listResponse.resultCode > 0
                                    ? "(" + this.owner.listResponse.resultCode + ")" : "")
                            .append("！").toString();
                    if (this.owner.dataList.size() > 0) {
                        CustomToast.showToast(this.owner.activity, tip, 1);
                    } else {
                        this.owner.noNetView.setVisibility(View.VISIBLE);
                        // Unlike the code-failure branch, the status view gets empty text and a
                        // NetErrorRetryListener, so the user can retry from an empty screen.
                        this.owner.noNetView.showStatusText(
                                this.owner.listResponse.resultCode, "",
                                new NetErrorRetryListener(this));
                        this.owner.listView.setVisibility(View.GONE);
                    }
                }
                // Both pull-down and load-more indicators are ended after every list reply handled
                // here, whichever branch ran.
                this.owner.listView.refreshComplete("");
                this.owner.listView.onLoadMoreComplete();
                break;
            }
            // result of deleting an application
            case 21: {
                this.owner.activity.dismissLoading();
                StatusResponse response = (StatusResponse) msg.obj;
                if (response.isSuccess()) {
                    if ((response.getCode() != null)
                            && ("1".equals(response.getCode()))) {
                        String tip = !TextUtils.isEmpty(response.getMessage())
                                ? response.getMessage()
                                : this.owner.getString(R.string.delete_success) + "!";
                        CustomToast.showToast(this.owner.activity,
                                tip, 0);
                        // selectedItem is set by whichever delete path sent the request. It is
                        // cleared after removal, so a later success reply with no new selection
                        // removes nothing.
                        if (this.owner.selectedItem != null) {
                            this.owner.adapter
                                    .removeRecord(this.owner.selectedItem);
                            this.owner.listView
                                    .setNewKaoQinListAdapter(this.owner.adapter);
                            this.owner.selectedItem = null;
                        }
                        // Leaves the switch and skips the failure toast below.
                        break;
                    }
                    // Success flag with any code other than "1": the toast shows the server
                    // message, or the generic delete-failure string when that is empty.
                    String tip = !TextUtils.isEmpty(response.getMessage())
                            ? response.getMessage()
                            : this.owner.getString(R.string.delete_failure);
                    CustomToast.showToast(this.owner.activity,
                            tip, 0);
                    break;
                }
                // When isSuccess is false, the toast text is derived by CustomToast from the
                // result code alone.
                CustomToast.showNetErrorToast(this.owner.activity,
                        response.resultCode);
                break;
            }
            default:
                break;
        }
    }
}
