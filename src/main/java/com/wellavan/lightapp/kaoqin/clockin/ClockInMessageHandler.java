/*
 * Handles the replies to the fragment's requests: codes 13 and 40 follow a remark save, and code
 * 43 carries a page of attendance records. It is created with the fragment, so it uses the looper
 * of the thread that creates the fragment. For a page, loadingForward decides whether rows are
 * prepended, replace the list or are appended. loadNewer or loadOlder sets that flag before the
 * request starts. The footer shows whether more older rows can be loaded. Errors show a toast when
 * the list already has rows, otherwise the NoNetView.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.data.response.AttendanceListResponse;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

class ClockInMessageHandler
extends Handler {
    final ScheduleClockInListFragment owner;

    ClockInMessageHandler(ScheduleClockInListFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every code, because remark submits and the filter OK button show the dialog
        // before their requests.
        owner.activity.dismissProgressDialog();
        super.handleMessage(msg);

        switch (msg.what) {
            case 13:
            // 13 and 40 answer a remark save; once the server has stored it, the tapped
            // schedule's remark is updated locally so no reload is needed.
            case 40: {
                try {
                    // When RecordHandler.remarkRefused returns true for this message, local data
                    // is left unchanged.
                    if (RecordHandler.remarkRefused(owner.activity, msg)) {
                        break;
                    }
                    // Odd rgType values (1, 3, 5) are sign-in taps and update signInRemark; even
                    // values (2, 4, 6) update signOutRemark; -1, the value before any tap, updates
                    // neither.
                    if (owner.rgType == 1 || owner.rgType == 3 || owner.rgType == 5) {
                        // ClockInItemActionListener sets the two indexes on the tap; an index out
                        // of range throws and ends in the catch below.
                        owner.records.get(owner.selectedGroupIndex).schedules.get(owner.selectedItemIndex).signInRemark = owner.remark;
                    } else if (owner.rgType == 2 || owner.rgType == 4 || owner.rgType == 6) {
                        owner.records.get(owner.selectedGroupIndex).schedules.get(owner.selectedItemIndex).signOutRemark = owner.remark;
                    }
                    owner.adapter.notifyDataSetChanged();
                    break;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            case 43: {
                try {
                    AttendanceListResponse userListResponse = (AttendanceListResponse)msg.obj;
                    // The fallback text joins two resource strings with a fullwidth comma and a
                    // fullwidth exclamation mark; a non-empty server message replaces it.
                    String msgStr = owner.getString(R.string.getdata_fail) + "\uff0c" + owner.getString(R.string.plase_try_again) + "\uff01";
                    if (userListResponse.message != null && userListResponse.message.length() > 0) {
                        msgStr = userListResponse.message;
                    }
                    if (userListResponse.isSuccess()) {
                        // Only code "1" counts as data. A successful reply with any other code is
                        // handled like an error, but without a retry action.
                        if (userListResponse.code != null && "1".equals(userListResponse.code)) {
                            if (userListResponse.records != null) {
                                // recPerPage is the page size; a reply with fewer rows than this
                                // is a short page.
                                int count = userListResponse.recPerPage;
                                // Refresh reply, e.g. with recPerPage 20: 5 rows are inserted at
                                // the front of the existing list, while 20 rows replace the whole
                                // list and turn the load-more footer back on.
                                if (owner.loadingForward) {
                                    if (userListResponse.records.size() < count) {
                                        owner.records.addAll(0, userListResponse.records);
                                    } else {
                                        owner.records.clear();
                                        owner.records.addAll(userListResponse.records);
                                        owner.listView.showFooterView();
                                    }
                                } else {
                                    // Load-more reply: a short page means no older rows remain, so
                                    // the footer is hidden; a full page keeps it for the next
                                    // loadOlder. Rows are appended either way.
                                    if (userListResponse.records.size() < count) {
                                        owner.listView.hideFooterView();
                                    } else {
                                        owner.listView.showFooterView();
                                    }
                                    owner.records.addAll(userListResponse.records);
                                }
                            }
                            // Checked after merging, so an empty reply still leaves existing rows
                            // visible; the status text comes from resultCode.
                            if (owner.records.size() == 0) {
                                NoNetView nnv = owner.noNetView;
                                // The empty view is shown in place of the list.
                                nnv.setVisibility(View.VISIBLE);
                                nnv.showStatusText(userListResponse.resultCode, "", null);
                                owner.listView.setVisibility(View.GONE);
                            } else {
                                owner.noNetView.setVisibility(View.GONE);
                                owner.listView.setVisibility(View.VISIBLE);
                            }
                            owner.adapter.notifyDataSetChanged();
                        } else if (owner.records.size() > 0) {
                            CustomToast.showToast(owner.activity, msgStr, 1);
                        } else {
                            NoNetView nnv = owner.noNetView;
                            nnv.showStatusText(userListResponse.resultCode, "", null);
                            nnv.setVisibility(View.VISIBLE);
                            owner.listView.setVisibility(View.GONE);
                        }
                    } else if (owner.records.size() > 0) {
                        CustomToast.showToast(owner.activity, msgStr, 1);
                    } else {
                        NoNetView nnv = owner.noNetView;
                        nnv.showStatusText(userListResponse.resultCode, "", new NetErrorRetryListener(this));
                        nnv.setVisibility(View.VISIBLE);
                        owner.listView.setVisibility(View.GONE);
                    }
                    // Reached by every branch that did not throw; it ends the pull-to-refresh or
                    // load-more indicator.
                    owner.listView.setRefreshTimeText("");
                    owner.listView.onRefreshComplete();
                    break;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

        }
    }

}
