/*
 * Turns copied-to-me list replies into list state for CopyToBusinessTripListFragment. A what 14
 * reply hides the loading indicator. It then either merges records into the shared items list or
 * reports an error by toast or in the status view, and finally ends both pull states. The catch
 * block repeats that ending when handling throws part way.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.CopyToMeListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Applies the copied-to-me list replies (what 14) on the main thread. Every exception is
 * logged, and a bad reply still ends the pull states.
 */
class CopyToBusinessTripListHandler extends Handler {
    final CopyToBusinessTripListFragment fragment;

    CopyToBusinessTripListHandler (final CopyToBusinessTripListFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public void handleMessage(final Message msg) {
        try {
            super.handleMessage(msg);
            switch (msg.what) {
                case 14: {//抄送给我
                    this.fragment.host.dismissLoading();
                    final CopyToMeListResponse response = (CopyToMeListResponse) msg.obj;
                    // A null reply skips all view changes, and only the pull states below are
                    // ended.
                    if (response != null) {
                        String message;
                        // message is normalized to a non-null string before the isEmpty checks and
                        // showStatusText below use it.
                        if (TextUtils.isEmpty(response.message)) {
                            message = "";
                        } else {
                            message = response.message;
                        }
                        if (response.isSuccess()) {
                            // A successful reply is only usable with code "1"; other codes are
                            // reported like errors.
                            if (response.code != null && "1".equals(response.code)) {
                                if (response.copyToRecords != null) {
                                    final int recPerPage = response.recPerPage;
                                    // A refresh replaces the rows and load-more appends them.
                                    // Both hide the footer once a page comes back shorter than
                                    // recPerPage.
                                    if (response.copyToRecords.size() < recPerPage) {
                                        this.fragment.listView.hideFooter();
                                    } else {
                                        this.fragment.listView.showFooter();
                                    }
                                    // Clearing at reply time keeps the old rows visible while a
                                    // refresh is pending.
                                    if (this.fragment.refreshing) {
                                        this.fragment.items.clear();
                                    }
                                    this.fragment.items.addAll(response.copyToRecords);
                                }
                                // An empty result shows the status view with the reply's
                                // resultCode and no text.
                                if (this.fragment.items.size() == 0) {
                                    this.fragment.noNetView.setVisibility(View.VISIBLE);
                                    this.fragment.noNetView.showStatusText(response.resultCode, "", null);
                                    this.fragment.listView.setVisibility(View.GONE);
                                } else {
                                    this.fragment.listView.setVisibility(View.VISIBLE);
                                    this.fragment.noNetView.setVisibility(View.GONE);
                                }
                                this.fragment.adapter.notifyDataSetChanged();
                            } else if (this.fragment.items.size() > 0) {
                                if (TextUtils.isEmpty(message)) {
                                    message = this.fragment.getString(R.string.net_connect_error_tips) + ((response.resultCode > 0) ? ("(" + response.resultCode + ")") : "") + "！";
                                }
                                CustomToast.showToast(this.fragment.host, message, Toast.LENGTH_LONG);
                            } else {
                                this.fragment.noNetView.setVisibility(View.VISIBLE);
                                this.fragment.noNetView.showStatusText(response.resultCode, message, null);
                                this.fragment.listView.setVisibility(View.GONE);
                            }
                        } else if (this.fragment.items.size() > 0) {
                            if (TextUtils.isEmpty(message)) {
                                message = this.fragment.getString(R.string.net_connect_error_tips) + ((response.resultCode > 0) ? ("(" + response.resultCode + ")") : "") + "！";
                            }
                            CustomToast.showToast(this.fragment.host, message, Toast.LENGTH_LONG);
                        } else {
                            this.fragment.noNetView.setVisibility(View.VISIBLE);
                            // The retry listener reruns requestList with whatever refreshing flag
                            // the failed request used.
                            this.fragment.noNetView.showStatusText(response.resultCode, message, new CopyToBusinessTripNetErrorListener(this));
                            this.fragment.listView.setVisibility(View.GONE);
                        }
                    }
                    // Reached after every what 14 reply, including a null one, so neither pull
                    // state stays active.
                    this.fragment.listView.refreshComplete("");
                    this.fragment.listView.onLoadMoreComplete();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            // Any failure above, such as a reply of the wrong class, is logged with its stack
            // trace.
            Log.e("CopyToListHandler", "list reply handling failed", ex);
            // For list replies, the adapter is notified and both pull states are ended again,
            // since the throw may have skipped them. A second failure here is only logged.
            if (msg.what == 14) {
                try {
                    this.fragment.adapter.notifyDataSetChanged();
                    this.fragment.listView.refreshComplete("");
                    this.fragment.listView.onLoadMoreComplete();
                } catch (Exception ignored) {
                    Log.e("CopyToListHandler", "list state reset failed", ignored);
                }
            }
        }
    }
}
