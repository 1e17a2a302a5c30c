/*
 * Handles messages on the thread whose Looper was current when it was built. On message code 1 it
 * builds the single-select department tree adapter from the activity's dataList and config,
 * installs it in the list and dismisses the progress dialog; every other code is ignored.
 */
package com.wellavan.lightwork.directory;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightwork.directory.adapter.SingleSelectDepartmentTreeAdapter;

class DepartmentSingleSelectHandler extends Handler {

    final DirectoryDepartmentSelectSingleModeActivity activity;

    DepartmentSingleSelectHandler(
            DirectoryDepartmentSelectSingleModeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                // A fresh adapter is created for each code-1 message, so any state held by the
                // previous adapter is discarded when it is replaced.
                activity.adapter = new SingleSelectDepartmentTreeAdapter(activity.context, activity.dataList, activity.config);
                activity.adapter.setIconResources(R.drawable.share_shareselectbydepartment_listview_iv_open, R.drawable.share_shareselectbydepartment_listview_iv_close);
                activity.adapter.showLevel(1);
                activity.listView.setAdapter(activity.adapter);
                activity.dismissProgressDialog();
                break;
            }
            default:
                break;
        }
    }
}
