/*
 * Applies replies to clock-in list requests, message 43, to DakaListFragment on the handler's
 * thread. It merges the returned page into the fragment's records according to latestLoad, toggles
 * paging, and swaps between the list and the NoNetView status view. On a refused or failed request
 * it keeps the rows already shown and only toasts, showing the status view when the list is empty.
 * It then ends the refresh indicator.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.data.response.AttendanceListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 考勤打卡列表
 *
 */
class DakaListHandler extends Handler {
	final DakaListFragment fragment;

    DakaListHandler(DakaListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        // Closes the progress dialog opened by the filter confirm for every message, before the
        // reply is examined.
        fragment.activity.dismissProgressDialog();
        super.handleMessage(msg);
        switch (msg.what) {
            case 43:
                try {
                    AttendanceListResponse response = (AttendanceListResponse) msg.obj;

                    String toastStr = fragment.getString(R.string.getdata_fail) + "，" + fragment.getString(R.string.plase_try_again)
                            + "！";
                    // The server's message replaces the generic failure text whenever one is
                    // present.
                    if (response.message != null && response.message.length() > 0) {
                        toastStr = response.message;
                    }
                    if (response.isSuccess()) {
                        if (response.code != null && "1".equals(response.code)) {
                            if (response.records != null) {
                                int pageSize = response.recPerPage;
                                if (fragment.latestLoad) {
                                    // In a newer load, a short page is prepended as new rows. A
                                    // full page may leave a gap, so it replaces the list and
                                    // enables paging back. With recPerPage 20, a 5-row reply is
                                    // prepended and a 20-row reply replaces everything.
                                    if (response.records.size() < pageSize) {
                                        fragment.records.addAll(0, response.records);
                                    } else {
                                        fragment.records.clear();
                                        fragment.records.addAll(response.records);
                                        fragment.listView.enableLoadMore();
                                    }
                                } else {
                                    // In an older load, a short page means the history is
                                    // exhausted, so load-more is turned off; the rows are appended
                                    // either way.
                                    if (response.records.size() < pageSize) {
                                        fragment.listView.disableLoadMore();
                                    } else {
                                        fragment.listView.enableLoadMore();
                                    }
                                    fragment.records.addAll(response.records);
                                }
                            }
                            if (fragment.records.size() == 0) {
                                fragment.noNetView.setVisibility(View.VISIBLE);
                                fragment.noNetView.showStatusText(response.resultCode, "", null);
                                fragment.listView.setVisibility(View.GONE);
                            } else {
                                fragment.noNetView.setVisibility(View.GONE);
                                fragment.listView.setVisibility(View.VISIBLE);
                            }

                            fragment.adapter.notifyDataSetChanged();
                        } else {
                            // A successful request with a code other than "1" keeps any rows
                            // already shown and only toasts.
                            if (fragment.records.size() > 0) {
                                CustomToast.showToast(fragment.activity, toastStr, 1);
                            } else {
                                fragment.noNetView.showStatusText(response.resultCode, "", null);
                                fragment.noNetView.setVisibility(View.VISIBLE);
                                fragment.listView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (fragment.records.size() > 0) {
                            CustomToast.showToast(fragment.activity, toastStr, 1);
                        } else {
                            // Only a failed request gets the retry listener on the status view.
                            fragment.noNetView.showStatusText(response.resultCode, "",
                                    new DakaListNoNetListener(this));
                            fragment.noNetView.setVisibility(View.VISIBLE);
                            fragment.listView.setVisibility(View.GONE);
                        }
                    }
                    // Reached after every branch unless an exception was thrown; such an exception
                    // is printed and skips these two calls.
                    fragment.listView.setLastUpdateTime("");
                    fragment.listView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
