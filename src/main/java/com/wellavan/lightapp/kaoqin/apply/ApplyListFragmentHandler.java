/*
 * Applies the results of list loads and delete requests to ApplyListFragment's data, list and
 * status views. A list reply sets the footer, merges records into dataList, switches between the
 * list and NoNetView, and then ends the pull and load-more states. A delete reply shows a toast
 * and, on success, removes pendingItem from the adapter. Each case first cancels the activity's
 * progress dialog. The fragment's refreshing flag, dataList and pendingItem are shared state read
 * and written here.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Handles replies on the main thread: what 12 is a list load and what 21 is a delete; any
 * exception is logged, and a failed list load still ends the pull states.
 */
class ApplyListFragmentHandler extends Handler {
    final ApplyListFragment owner;

    ApplyListFragmentHandler(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12: {
                    // Progress is cancelled first so that it closes even when the reply is null or
                    // the handling below throws.
                    owner.activity.cancelProgress();
                    owner.response = (com.wellavan.lightapp.kaoqin.response.MyApplyListResponse) msg.obj;
                    // A null reply skips every view update but still reaches the refreshComplete
                    // and onLoadMoreComplete calls after this block.
                    if (owner.response != null) {
                        String errorMsg = "";
                        // errorMsg keeps the server's message when there is one. Otherwise it
                        // stays empty, which the failure branches use to choose their fallback
                        // text.
                        if (!TextUtils.isEmpty(owner.response.message)) {
                            errorMsg = owner.response.message;
                        }
                        if (owner.response.isSuccess()) {
                            // When the request succeeds but the code is not "1", it is handled
                            // like a failure: a toast if rows exist, otherwise the status view
                            // with no retry listener.
                            if (owner.response.getCode() != null && "1".equals(owner.response.getCode())) {
                                if (owner.response.getRecords() != null) {
                                    // With recPerPage 20, a page of 12 records hides the footer. A
                                    // page of exactly 20 shows it, so the following load-more may
                                    // come back empty.
                                    int recPerPage = owner.response.getRecPerPage();
                                    // A refresh replaces the whole list; like a load-more, a
                                    // short page hides the footer.
                                    // 判断是否有查看更多历史
                                    if (owner.response.getRecords().size() < recPerPage) {
                                        owner.listView.hideFooter();
                                    } else {
                                        owner.listView.showFooter();
                                    }
                                    if (owner.refreshing) {
                                        // Clearing only happens once a non-null record list has
                                        // arrived, so a refresh whose records are null keeps the
                                        // old rows.
                                        owner.dataList.clear();
                                    }
                                    owner.dataList.addAll(owner.response.getRecords());
                                }
                                // This is checked after merging, so both an empty first page and
                                // an empty refresh show the status view. The message passed is
                                // empty, leaving NoNetView to pick text from resultCode.
                                if (owner.dataList.size() == 0) {
                                    owner.noNetView.setVisibility(View.VISIBLE);
                                    owner.noNetView.showStatusText(owner.response.resultCode, "", null);
                                    owner.listView.setVisibility(View.GONE);
                                } else {
                                    owner.listView.setVisibility(View.VISIBLE);
                                    owner.noNetView.setVisibility(View.GONE);
                                }

                                owner.adapter.notifyDataSetChanged();
                            } else {
                                if (owner.dataList.size() > 0) {
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        // The fallback text is the network error tip plus the code
                                        // in parentheses when it is positive. For example,
                                        // resultCode 500 appends "(500)" before the final mark,
                                        // while 0 or below appends nothing.
                                        errorMsg = owner.getString(R.string.net_connect_error_tips) + (owner.response.resultCode > 0 ? "(" + owner.response.resultCode + ")" : "") + "！";
                                    }
                                    CustomToast.showToast(owner.activity, errorMsg, Toast.LENGTH_LONG);
                                } else {
                                    owner.noNetView.setVisibility(View.VISIBLE);
                                    owner.noNetView.showStatusText(owner.response.resultCode, errorMsg, null);
                                    owner.listView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (owner.dataList.size() > 0) {
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = owner.getString(R.string.net_connect_error_tips) + (owner.response.resultCode > 0 ? "(" + owner.response.resultCode + ")" : "") + "！";
                                }
                                CustomToast.showToast(owner.activity, errorMsg, Toast.LENGTH_LONG);
                            } else {
                                owner.noNetView.setVisibility(View.VISIBLE);
                                // Only this path passes a retry listener; the other status-view
                                // calls pass null.
                                owner.noNetView.showStatusText(owner.response.resultCode, errorMsg, new ApplyListFragmentRetryListener(this));
                                owner.listView.setVisibility(View.GONE);
                            }
                        }
                    }

                    // These run for every list reply that does not throw, including null ones, so
                    // the pull header and the load-more state end after each reply.
                    owner.listView.refreshComplete("");
                    owner.listView.onLoadMoreComplete();
                }
                break;
                case 21:
                    owner.activity.cancelProgress();
                    com.wellavan.lightapp.kaoqin.response.StatusResponse statusResponse = (com.wellavan.lightapp.kaoqin.response.StatusResponse) msg.obj;
                    // statusResponse is not null-checked here; a null reply throws and is
                    // logged by the catch below.
                    if (statusResponse.isSuccess()) {
                        if (statusResponse.getCode() != null && "1".equals(statusResponse.getCode())) {
                            String errorMsg = "";
                            if (!TextUtils.isEmpty(statusResponse.getMessage())) {
                                errorMsg = statusResponse.getMessage();
                            } else {
                                errorMsg = owner.getString(R.string.delete_success) + "!";
                            }
                            CustomToast.showToast(owner.activity, errorMsg, Toast.LENGTH_SHORT);
							// The adapter is re-attached to the list after the removal.
							// pendingItem is then cleared so that a later success reply cannot
							// remove the same row again.
							if (owner.pendingItem != null) {
								owner.adapter.removeItem(owner.pendingItem);
								owner.listView.setNewKaoQinListAdapter(owner.adapter);
								owner.pendingItem = null;
							}
						} else {
                            String errorMsg = "";
                            if (!TextUtils.isEmpty(statusResponse.getMessage())) {
                                errorMsg = statusResponse.getMessage();
                            } else {
                                errorMsg = owner.getString(R.string.delete_failure);
                            }
                            CustomToast.showToast(owner.activity, errorMsg, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // On a request failure only a toast keyed by resultCode is shown.
                        // pendingItem stays set until the next delete overwrites it.
                        CustomToast.showToast(owner.activity, statusResponse.resultCode);
                    }

                    break;
                default:
                    // Any other message code only closes the progress dialog.
                    owner.activity.cancelProgress();
                    break;
            }
        } catch (Exception e) {
            Log.e("ApplyListFragmentHandler", "list reply handling failed", e);
            // Only list replies are recovered here. The adapter is notified in case dataList
            // changed before the throw, and the pull states are ended. A delete reply that throws
            // leaves pendingItem as it was.
            if (msg.what == 12) {
                try {
                    owner.adapter.notifyDataSetChanged();
                    owner.listView.refreshComplete("");
                    owner.listView.onLoadMoreComplete();
                } catch (Exception ignored) {
                    Log.e("ApplyListFragmentHandler", "list state reset failed", ignored);
                }
            }
        }
    }
}
