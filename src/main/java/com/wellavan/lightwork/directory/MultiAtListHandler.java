/*
 * Handles the result of loading nearAtList for the multi-select activity. On message code 22 it
 * reads the CustomerListResponse from msg.obj. Code "1" with a non-empty list puts those entries
 * in front of allMembers and hands them to the member adapter. An empty list, or a response with
 * any other code, leaves nearAtList as a new empty list, and the failure case also shows a toast.
 * In every case the member adapter is told to redraw.
 */
package com.wellavan.lightwork.directory;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.request.CustomerListResponse;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class MultiAtListHandler extends Handler {

    final DirectorySelectMultiModeActivity activity;

    MultiAtListHandler(DirectorySelectMultiModeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 22: {
                CustomerListResponse response = (CustomerListResponse) msg.obj;
                if ("1".equals(response.code)) {
                    activity.nearAtList = response.customers;
                    if (activity.nearAtList != null && activity.nearAtList.size() > 0) {
                        if (activity.allMembers != null) {
                            // Inserting at index 0 places the nearAtList entries ahead of every
                            // existing member. When allMembers is null, the entries are kept only
                            // in nearAtList.
                            activity.allMembers.addAll(0, activity.nearAtList);
                            activity.memberAdapter.setItems(activity.allMembers);
                            Log.e("adapter", "1");
                        }
                    } else {
                        // Replacing a null or empty result with a new list keeps nearAtList
                        // non-null after this message.
                        activity.nearAtList = new ArrayList<EmployeeInfo>();
                    }
                } else {
                    activity.nearAtList = new ArrayList<EmployeeInfo>();
                    CustomToast.showToast(activity.context, activity.getString(R.string.directory_get_at_list_fail), Toast.LENGTH_SHORT);
                }
                activity.memberAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
