/*
 * Handles the reply to a clock-in record query for the holder: it closes the progress dialog,
 * merges the returned records into the holder's shared list in the direction set by isAfterLoad,
 * and switches between the list and the status view. Unless an exception is thrown, handling ends
 * by marking both the list's refresh and history loads complete.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.request.AttendanceListResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 打卡记录列表请求结果处理
 */
class ClockInHandler
        extends Handler
{

    ClockInHandler(ClockInListHolder clockinlistholder)
    {
        fragment = clockinlistholder;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Runs for every message, before the what check, so any reply ends the wait started by the
        // filter's OK action.
        fragment.activity.dismissProgressDialog();
        super.handleMessage(message);
        switch (message.what) {
            case ClockInListHolder.WHAT_GET_DAKA_LIST://获取打卡记录列表
                try {
                    AttendanceListResponse response = (AttendanceListResponse)message.obj;
                    // Generic failure text, replaced by a non-empty server message; it is only
                    // shown as a toast, and only when records already exist.
                    String msgText = fragment.getString(R.string.getdata_fail)+"，"+fragment.getString(R.string.plase_try_again)+"！";
                    if (response.message!=null && response.message.length() > 0) {
                        msgText = response.message;
                    }

                    // Records are merged only when isSuccess() holds and code is "1"; any other
                    // code is handled like a failure, but without a retry listener.
                    if (response.isSuccess()) { // 成功
                        if (response.code != null
                                && "1".equals(response.code)) {
                            if (response.records != null) {
                                int pageSize = response.pageSize;
                                // Pull-down, with pageSize 20: a reply of 5 newer records is
                                // inserted at index 0; a full reply of 20 replaces the whole list,
                                // and the footer is shown again so older pages can load.
                                if (fragment.isAfterLoad) {//下拉刷新
                                    if (response.records.size() < pageSize) {
                                        fragment.records.addAll(0, response.records);
                                    } else {
                                        fragment.records.clear();
                                        fragment.records.addAll(response.records);
                                        fragment.listView.showFooterView();
                                    }
                                } else {//上拉刷新
                                    // Pull-up: a short page means no older records remain, so the
                                    // footer is hidden; the page is then appended at the end.
                                    if (response.records.size() < pageSize) {
                                        fragment.listView.hideFooterView();
                                    }else{
                                        fragment.listView.showFooterView();
                                    }
                                    fragment.records.addAll(response.records);
                                }
                            }


                            if (fragment.records.size() == 0) {
                                fragment.noNetView.setVisibility(View.VISIBLE);
                                fragment.noNetView.showStatusText(
                                        response.resultCode, "", null);
                                fragment.listView.setVisibility(View.GONE);
                            } else {
                                fragment.noNetView.setVisibility(View.GONE);
                                fragment.listView.setVisibility(View.VISIBLE);
                            }
                            fragment.adapter.notifyDataSetChanged();
                        } else {
                            if (fragment.records.size() > 0) {
                                CustomToast.showToast(fragment.activity, msgText, Toast.LENGTH_LONG);
                            } else {
                                fragment.noNetView.showStatusText(
                                        response.resultCode, "", null);
                                fragment.noNetView.setVisibility(View.VISIBLE);
                                fragment.listView.setVisibility(View.GONE);
                            }
                        }
                    } else {// 请求失败
                        // Only a failed request gets a retry listener on the status view; if
                        // records exist they stay visible and just a toast is shown.
                        if (fragment.records.size() > 0) {
                            CustomToast.showToast(fragment.activity, msgText, Toast.LENGTH_LONG);
                        } else {
                            fragment.noNetView.showStatusText(response.resultCode,
                                    "", new HolderNetErrorRetryListener(this));
                            fragment.noNetView.setVisibility(View.VISIBLE);
                            fragment.listView.setVisibility(View.GONE);
                        }
                    }
                    // Both calls run whichever direction was loaded, so neither the header nor the
                    // footer stays in its loading state.
                    fragment.listView.onRefreshComplete("");
                    fragment.listView.onHistoryComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Holder whose views, records list and isAfterLoad flag this handler reads and changes.
     */
    final ClockInListHolder fragment;
}
