/*
 * Opens the personnel detail screen for the logged-in user when a chat row is clicked. It reads
 * that user's employee record and department name from the offline store, packs them as intent
 * extras, clears the chat activity's scrollToBottomOnResume flag, and starts the detail activity
 * with a slide transition.
 */
package com.wellavan.lightapp.im.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.activity.CustomServiceChatActivity;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightwork.directory.DirectoryPersonnelDetailsActivity;

class ContactClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ContactClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        EmployeeInfo item = new EmployeeInfo();
        // The record is fetched by the logged-in person's user id, not by anything taken from the
        // clicked view.
        item = OfflineDataStore.getInstance(adapter.context).getEmployeeItem(
                LoginConfig.getInstance().getPersonUserId(adapter.context)
        );

        Intent detailIntent = new Intent(adapter.context, DirectoryPersonnelDetailsActivity.class);

        String tenantId = LoginConfig.getInstance().getPersonTenantId(adapter.context);
        String emp_id = item.id;
        String emp_name = item.name;
        String departMent = OfflineDataStore.getInstance(adapter.context).getDeptName(item.deptId);
        String emp_position = item.position;
        String phone = item.phone;
        String tel = item.tel;
        String pic_url = item.picUrl;

        // The chat user name is the tenant id, an underscore and the employee id, e.g. tenant t1
        // and employee 42 give t1_42.
        detailIntent.putExtra("toChatUsername", tenantId + "_" + emp_id);
        detailIntent.putExtra("id", emp_id);
        detailIntent.putExtra("name", emp_name);
        detailIntent.putExtra("department", departMent);
        detailIntent.putExtra("emp_position", emp_position);
        detailIntent.putExtra("phone", phone);
        detailIntent.putExtra("tel", tel);
        detailIntent.putExtra("pic_url", pic_url);
        detailIntent.putExtra("sendable", false);
        ((CustomServiceChatActivity) adapter.context).scrollToBottomOnResume = false;
        // adapter.context must be a CustomServiceChatActivity for the cast just above, and an
        // Activity for the transition call after this line.
        adapter.context.startActivity(detailIntent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
