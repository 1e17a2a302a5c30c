/*
 * Handles RongIM conversation clicks, and only portrait taps do any work. A tap maps the user ID
 * to an employee in the offline data store and opens the personnel details screen with that
 * employee's fields as extras. Every other callback returns false, which leaves RongIM's own
 * handling in place.
 */
package com.welmerex.gaea.client.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightwork.directory.DirectoryPersonnelDetailsActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

class ConversationClickListener implements RongIM.ConversationBehaviorListener {

    final ExmobiApp app;

    ConversationClickListener(ExmobiApp app) {
        this.app = app;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        boolean consumed = false;

        // The user ID must split into exactly two "_" parts, with the employee ID second. For
        // example, "t1_42" looks up employee "42", while an ID with no underscore or with two of
        // them returns false.
        String[] parts = user.getUserId().split("_");
        if (parts.length == 2) {
            EmployeeInfo ei = OfflineDataStore.getInstance(ExmobiApp.getInstance()).getEmployeeItem(parts[1]);
            // An unknown employee, or one without an id, leaves consumed false so RongIM handles
            // the tap.
            if (ei != null && ei.id != null) {
                Intent intent = new Intent(context, DirectoryPersonnelDetailsActivity.class);
                String tenantId = LoginConfig.getInstance().getPersonTenantId(context);
                String id = ei.id;
                String name = ei.name;
                String position = ei.position;
                String phone = ei.phone;
                String tel = ei.tel;
                String picUrl = ei.picUrl;
                // The chat name is rebuilt from the current person's tenant ID and the employee ID
                // in the same tenant_id form.
                String tocharUserName = tenantId + "_" + id;
                intent.putExtra("toChatUsername", tocharUserName);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                intent.putExtra("department", OfflineDataStore.getInstance(context).getDeptName(ei.deptId));
                intent.putExtra("emp_position", position);
                intent.putExtra("phone", phone);
                intent.putExtra("tel", tel);
                intent.putExtra("pic_url", picUrl);
                // Sending is offered only in a group conversation, when the tapped employee is not
                // the logged-in user, and when the IM setting is not "0".
                if (Conversation.ConversationType.GROUP == conversationType
                        && !id.equals(LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()))
                        && !"0".equals(LoginConfig.getInstance().getImEnable(context))) {
                    intent.putExtra("sendable", true);
                } else {
                    intent.putExtra("sendable", false);
                }
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                // Returning true tells RongIM the tap was handled.
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
