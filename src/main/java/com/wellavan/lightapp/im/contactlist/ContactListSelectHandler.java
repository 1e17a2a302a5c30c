/*
 * Builds the department list once the loading message arrives: what = 1 creates a
 * DepartmentListAdapter over departmentList, sets its open and close icons, expands to level 1,
 * attaches it and closes the progress dialog.
 */
package com.wellavan.lightapp.im.contactlist;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.contactlist.adapter.DepartmentListAdapter;

class ContactListSelectHandler extends Handler {

    final ContactListSelectByDepartmentActivity activity;

    ContactListSelectHandler(ContactListSelectByDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored, so the progress dialog stays open.
        switch (msg.what) {
            case 1: {
                activity.adapter = new DepartmentListAdapter(activity,
                        activity.departmentList);
                activity.adapter.setExpandIcons(
                        R.drawable.share_shareselectbydepartment_listview_iv_open,
                        R.drawable.share_shareselectbydepartment_listview_iv_close);
                activity.adapter.expandToLevel(1);
                activity.listView.setAdapter(activity.adapter);
                activity.dismissProgressDialog();
                break;
            }
        }
    }
}
