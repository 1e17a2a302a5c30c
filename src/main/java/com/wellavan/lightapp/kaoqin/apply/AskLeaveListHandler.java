/*
 * Applies replies from RequestThread to AskLeaveListFragment on the handler's thread. Message what
 * 12 carries a MyApplyListResponse for the list, and what 21 carries a StatusResponse for a
 * delete. Both branches first close the progress dialog. List replies merge records into the
 * shared items list, switch between the list and the status view, and then end the pull-to-refresh
 * and load-more states. Delete replies show a toast and, on success, drop the fragment's
 * pendingItem from the adapter.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.MyApplyListResponse;
import com.wellavan.lightapp.kaoqin.response.StatusResponse;
import com.wellavan.lightapp.view.CustomToast;

class AskLeaveListHandler extends Handler {
    final AskLeaveListFragment fragment;

    AskLeaveListHandler (final AskLeaveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 12: {
                this.fragment.host.cancelProgress();
                // For this what value, msg.obj must be a MyApplyListResponse.
                this.fragment.listResponse = (MyApplyListResponse) msg.obj;
                // Two levels are checked: isSuccess first, then a code of "1". A successful reply
                // with another code shows its message instead of rows.
                if (this.fragment.listResponse.isSuccess()) {
                    if (this.fragment.listResponse.getCode() != null && "1".equals(this.fragment.listResponse.getCode())) {
                        // Null records leave items unchanged, and the empty check below still
                        // decides which view shows.
                        if (this.fragment.listResponse.getRecords() != null) {
                            final int recPerPage = this.fragment.listResponse.getRecPerPage();
                            // A refresh replaces the rows and load-more appends them. Both hide
                            // the footer once a page comes back short.
                            // For example, 7 records with recPerPage 10 means no more pages.
                            if (this.fragment.listResponse.getRecords().size() < recPerPage) {
                                this.fragment.listView.hideFooter();
                            } else {
                                this.fragment.listView.showFooter();
                            }
                            // Clearing only once the reply arrives keeps the old rows on screen
                            // while a refresh is pending.
                            if (this.fragment.refreshing) {
                                this.fragment.items.clear();
                            }
                            this.fragment.items.addAll(this.fragment.listResponse.getRecords());
                        }
                        // An empty result shows the status view in place of the list.
                        if (this.fragment.items.size() == 0) {
                            this.fragment.noNetView.setVisibility(View.VISIBLE);
                            // With no rows, the status view gets the reply's resultCode with no
                            // text and no retry action.
                            this.fragment.noNetView.showStatusText(this.fragment.listResponse.resultCode, "", null);
                            this.fragment.listView.setVisibility(View.GONE);
                        } else {
                            this.fragment.listView.setVisibility(View.VISIBLE);
                            this.fragment.noNetView.setVisibility(View.GONE);
                        }
                        this.fragment.adapter.notifyDataSetChanged();
                    } else {
                        // The message is the server's own text if present. Otherwise it is the
                        // network error text with the resultCode in brackets when positive; for
                        // example, resultCode 500 gives the error text, then (500), then the
                        // full-width mark.
                        String message;
                        if (!TextUtils.isEmpty(this.fragment.listResponse.getMessage())) {
                            message = this.fragment.listResponse.getMessage();
                        } else {
                            message = this.fragment.getString(R.string.net_connect_error_tips) + ((this.fragment.listResponse.resultCode > 0) ? ("(" + this.fragment.listResponse.resultCode + ")") : "") + "！";
                        }
                        // Rows already on screen stay visible and the error goes to a long toast.
                        // Only an empty list is replaced by the status view.
                        if (this.fragment.items.size() > 0) {
                            CustomToast.showToast(this.fragment.host, message, Toast.LENGTH_LONG);
                        } else {
                            this.fragment.noNetView.setVisibility(View.VISIBLE);
                            this.fragment.noNetView.showStatusText(this.fragment.listResponse.resultCode, message, null);
                            this.fragment.listView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // When isSuccess is false, the message is always built from the network error
                    // text. Only the empty-list case gets a retry action.
                    final String message = this.fragment.getString(R.string.net_connect_error_tips) + ((this.fragment.listResponse.resultCode > 0) ? ("(" + this.fragment.listResponse.resultCode + ")") : "") + "！";
                    if (this.fragment.items.size() > 0) {
                        CustomToast.showToast(this.fragment.host, message, Toast.LENGTH_LONG);
                    } else {
                        this.fragment.noNetView.setVisibility(View.VISIBLE);
                        this.fragment.noNetView.showStatusText(this.fragment.listResponse.resultCode, "", new AskLeaveNetErrorListener(this));
                        this.fragment.listView.setVisibility(View.GONE);
                    }
                }
                // Both pull states are ended whichever branch ran, so neither the refresh nor the
                // load-more state stays active.
                this.fragment.listView.refreshComplete("");
                this.fragment.listView.onLoadMoreComplete();
                break;
            }
            case 21: {
                this.fragment.host.cancelProgress();
                // For this what value, msg.obj must be a StatusResponse.
                final StatusResponse deleteResponse = (StatusResponse) msg.obj;
                if (deleteResponse.isSuccess()) {
                    if (deleteResponse.getCode() != null && "1".equals(deleteResponse.getCode())) {
                        String message;
                        if (!TextUtils.isEmpty(deleteResponse.getMessage())) {
                            message = deleteResponse.getMessage();
                        } else {
                            message = this.fragment.getString(R.string.delete_success) + "!";
                        }
                        CustomToast.showToast(this.fragment.host, message, Toast.LENGTH_SHORT);
                        //删除成功后，从列表移除数据
                        if (this.fragment.pendingItem != null) {
                            this.fragment.adapter.removeItem(this.fragment.pendingItem);
                            this.fragment.listView.setNewKaoQinListAdapter(this.fragment.adapter);
                            // Clearing pendingItem means a repeated success reply finds nothing to
                            // remove.
                            this.fragment.pendingItem = null;
                        }
                    } else {
                        // On a refused delete, pendingItem stays set until the next delete
                        // overwrites it.
                        String message;
                        if (!TextUtils.isEmpty(deleteResponse.getMessage())) {
                            message = deleteResponse.getMessage();
                        } else {
                            message = this.fragment.getString(R.string.delete_failure);
                        }
                        CustomToast.showToast(this.fragment.host, message, Toast.LENGTH_SHORT);
                    }
                } else {
                    // The resultCode is passed so showNetErrorToast can word the message.
                    CustomToast.showNetErrorToast(this.fragment.host, deleteResponse.resultCode);
                }
                break;
            }
            default:
                break;
        }
    }
}
