/*
 * Applies the reply to a clock-record query to CheckInFragment's list, paging and status view.
 * Only message 32 is acted on, with a ClockRecordResponse as obj. Three outcomes are split: a
 * successful reply with code "1" adds records, a successful reply with another code shows its
 * message, and a failed reply shows a network error; each path ends the list's loading state.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.attendance.ClockRecordResponse;
import com.wellavan.lightapp.view.CustomToast;

class CheckInHandler extends Handler {

    final CheckInFragment fragment;
    CheckInHandler(final CheckInFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            // Any other what value is ignored, leaving the progress dialog and loading indicator
            // as they are.
            case 32:
                fragment.activity.dismissProgressDialog();
                final ClockRecordResponse clockRecordResponse = (ClockRecordResponse) message.obj;
                String tip = "";
                if (!TextUtils.isEmpty(clockRecordResponse.message)) {
                    tip = clockRecordResponse.message;
                }
                if (clockRecordResponse.isSuccess()) {
                    if (clockRecordResponse.code != null && "1".equals(clockRecordResponse.code)) {
                        // Advanced before the records are read, so the next load-more asks for the
                        // following page; a refresh sends page 1, this sets 2, and the next
                        // onHistory requests 2.
                        ++fragment.pageIndex;
                        if (clockRecordResponse.getRecords() != null) {
                            final int recPerPage = clockRecordResponse.recPerPage;
                            // A refresh replaces the list, a load-more appends. A null records
                            // list leaves items untouched but still advances the page.
                            if (fragment.refreshing) {
                                fragment.items.clear();
                                fragment.items.addAll(clockRecordResponse.getRecords());
                                // A page shorter than recPerPage counts as the last: with
                                // recPerPage 20, a reply of 13 records disables load-more, 20
                                // keeps it on.
                                if (clockRecordResponse.getRecords().size() < recPerPage) {
                                    fragment.listView.disableLoadMore();
                                } else {
                                    fragment.listView.enableLoadMore();
                                }
                            } else {
                                if (clockRecordResponse.getRecords().size() < recPerPage) {
                                    fragment.listView.disableLoadMore();
                                } else {
                                    fragment.listView.enableLoadMore();
                                }
                                fragment.items.addAll(clockRecordResponse.getRecords());
                            }
                        }
                        // An empty list after a successful reply shows the status view in place of
                        // the list, with no message text.
                        if (fragment.items.size() == 0) {
                            fragment.noNetView.setVisibility(View.VISIBLE);
                            fragment.noNetView.showStatusText(clockRecordResponse.resultCode, "", null);
                            fragment.listView.setVisibility(View.GONE);
                        } else {
                            fragment.noNetView.setVisibility(View.GONE);
                            fragment.listView.setVisibility(View.VISIBLE);
                        }
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        if (TextUtils.isEmpty(tip)) {
                            tip = fragment.activity.getString(R.string.getdata_fail_2);
                        }
                        // With rows already on screen the error is only toasted so they stay
                        // visible; with no rows the status view shows it.
                        if (fragment.items.size() > 0) {
                            CustomToast.showToast(fragment.activity, tip, 1);
                        } else {
                            fragment.noNetView.showStatusText(clockRecordResponse.resultCode, tip, null);
                            fragment.noNetView.setVisibility(View.VISIBLE);
                            fragment.listView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(tip)) {
                        // The fallback text adds the result code in parentheses only when it is
                        // positive, then a full-width exclamation mark.
                        tip = fragment.getString(R.string.net_connect_error_tips) +
                                (clockRecordResponse.resultCode > 0 ? "(" + clockRecordResponse.resultCode + ")" : "") + "\uff01";
                    }
                    if (fragment.items.size() > 0) {
                        CustomToast.showToast(fragment.activity, tip, 1);
                    } else {
                        // Only this network-failure path offers a retry action on the status view.
                        fragment.noNetView.showStatusText(clockRecordResponse.resultCode, "", new CheckInRetryListener(this));
                        fragment.noNetView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    }
                }
                // Runs for every message-32 reply to end the pull or load-more indicator.
                fragment.listView.setRefreshText("");
                fragment.listView.onLoadComplete();
                break;
        }
    }
}
