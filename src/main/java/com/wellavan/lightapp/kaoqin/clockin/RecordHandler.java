/*
 * Receives replies for ClockInListFragment on the handler's thread. The record-page branch follows
 * the same prepend, replace or append rules as DakaListHandler, steered by the fragment's
 * isAfterLoad and the reply's pageSize. The remark branch writes fragment.pendingText into the
 * schedule chosen earlier through ItemChangeListener, using lastStatusIndex, lastTypeIndex and
 * rgType. Those fields must therefore be set before the save is sent.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.data.response.SimpleStatusResponse;
import com.wellavan.lightapp.kaoqin.request.ResultResponse;
import com.wellavan.lightapp.kaoqin.request.AttendanceListResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord.AttendanceSchedule;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Handles replies for ClockInListFragment: 11 is a page of records, 13 and 40 answer a remark
 * save.
 */
class RecordHandler extends Handler {
	/**
	 * The fragment whose package-private fields this handler reads and writes.
	 */
	final ClockInListFragment fragment;

    RecordHandler(ClockInListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        // Dismisses the progress dialog for every reply type before handling it.
        fragment.activity.dismissProgressDialog();
		super.handleMessage(msg);
		switch (msg.what) {
            case 11:
                try {
                    AttendanceListResponse response = (AttendanceListResponse) msg.obj;

                    String toastStr = fragment.getString(R.string.getdata_fail) + "，" + fragment.getString(R.string.plase_try_again)
                            + "！";
                    if (response.message != null && response.message.length() > 0) {
                        toastStr = response.message;
                    }
                    if (response.isSuccess()) {
                        if (response.code != null && "1".equals(response.code)) {
                            if (response.records != null) {
                                // The page size comes from the reply; a reply with fewer rows than
                                // this is a short page.
                                int pageSize = response.pageSize;
                                // When isAfterLoad is set, a short page is prepended, while a full
                                // page replaces the list and re-enables load-more. For example,
                                // with pageSize 10, a 4-row reply is prepended 4 rows, and a
                                // 10-row reply becomes the whole list.
                                if (fragment.isAfterLoad) {
                                    if (response.records.size() < pageSize) {
                                        fragment.records.addAll(0, response.records);
                                    } else {
                                        fragment.records.clear();
                                        fragment.records.addAll(response.records);
                                        fragment.listView.enableLoadMore();
                                    }
                                } else {
                                    // Otherwise the rows are appended, and load-more is turned off
                                    // when the page is short.
                                    if (response.records.size() < pageSize) {
                                        fragment.listView.disableLoadMore();
                                    } else {
                                        fragment.listView.enableLoadMore();
                                    }
                                    fragment.records.addAll(response.records);
                                }
                            }
                            // The status view replaces the list whenever the merged list is empty.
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
                            // A refused code keeps the rows on screen and only toasts; the status
                            // view appears only when the list is empty.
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
                            // A retry from the status view is offered only when the request itself
                            // failed.
                            fragment.noNetView.showStatusText(response.resultCode, "",
                                    new RecordNoNetListener(this));
                            fragment.noNetView.setVisibility(View.VISIBLE);
                            fragment.listView.setVisibility(View.GONE);
                        }
                    }
                    // Ends the refresh indicator; an exception above skips this.
                    fragment.listView.setLastUpdateTime("");
                    fragment.listView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
				break;
            case 13:
            case 40:
                try {
                    // The remark is shown only once the server has stored it.
                    if (remarkRefused(fragment.activity, msg)) {
                        break;
                    }
                    // 1、3、5为上班类型，2、4、6为下班类型
                    if (fragment.rgType == 1 || fragment.rgType == 3 || fragment.rgType == 5) {
                        // lastStatusIndex selects the row and lastTypeIndex the schedule, both
                        // stored by ItemChangeListener when the status was tapped; an index out of
                        // range throws, and the exception is caught and printed.
                        AttendanceRecord item1 = fragment.records.get(fragment.lastStatusIndex);
                        AttendanceSchedule schedule1 = item1.schedules.get(fragment.lastTypeIndex);
                        schedule1.startRemark = fragment.pendingText;
                    } else if (fragment.rgType == 2 || fragment.rgType == 4 || fragment.rgType == 6) {
                        AttendanceRecord item2 = fragment.records.get(fragment.lastStatusIndex);
                        AttendanceSchedule schedule2 = item2.schedules.get(fragment.lastTypeIndex);
                        schedule2.endRemark = fragment.pendingText;
                    }
                    // Runs even when rgType is outside 1 to 6 and no remark was written.
                    fragment.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
				break;
		}
	}
	

    /**
     * For a remark save's reply (13 or 40): a failed request or any code other than "1" is toasted
     * with the server's reason when it gives one, and true is returned.
     */
    static boolean remarkRefused(Context context, Message msg) {
        BaseResponse reply = (BaseResponse) msg.obj;
        // A message 13 reply is read as a ResultResponse; any other what value, such as 40, is
        // read as a SimpleStatusResponse.
        String code = msg.what == 13 ? ((ResultResponse) reply).code : ((SimpleStatusResponse) reply).code;
        String message = msg.what == 13 ? ((ResultResponse) reply).message : ((SimpleStatusResponse) reply).message;
        // A null code counts as a refusal, as does any code other than exactly "1".
        if (reply.isSuccess() && "1".equals(code)) {
            return false;
        }
        // For example, a successful request with code "0" and message "m" toasts the failure text,
        // "，", the reason label and ":m"; with no message, the network-settings hint follows the
        // comma instead.
        CustomToast.showToast(context, context.getString(R.string.kaoqin_submit_supplydata_fail) + "，"
                + (TextUtils.isEmpty(message) ? context.getString(R.string.check_net_setting)
                        : context.getString(R.string.reason) + ":" + message), 1);
        return true;
    }
}
