/*
 * Turns the group-creation result posted to the department-based picker into an opened group chat.
 * On message code 1 with a successful result and a non-empty group id, it clears the cached chat
 * data and sends an information notice into the new group. The notice's extra JSON describes the
 * group and its members. It then opens the group chat and leaves the picker; any other result
 * shows a failure toast. It reads groupUserExtra, groupName and mContext from the activity, so
 * those must be set before the result arrives.
 */
package com.wellavan.lightapp.im.contactlist;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.net.response.GroupCreateResult;
import com.wellavan.lightapp.im.utils.ChatUtil;
import com.wellavan.lightapp.view.CustomToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupCreateByDepartmentHandler extends Handler {

	final GroupPickContactsListSelectByDepartmentActivity activity;

	GroupCreateByDepartmentHandler(GroupPickContactsListSelectByDepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// msg.obj must be a GroupCreateResult or null; null falls through to the failure
			// toast.
			GroupCreateResult groupCreateResult = (GroupCreateResult) msg.obj;
			if (groupCreateResult != null && groupCreateResult.isSuccess() && !TextUtils.isEmpty(groupCreateResult.groupId)) {
				
				ChatUtil.setCachedData(null);
				final InformationNotificationMessage notificationMessage = InformationNotificationMessage.obtain(groupCreateResult.content);
				try {
					// groupUserExtra must hold JSON array text; if parsing or any put fails, the
					// catch leaves the extra unset and the notice goes out with its content only.
					JSONArray users = new JSONArray(activity.groupUserExtra);
					JSONObject cur_user = new JSONObject();
					cur_user.put("userid", LoginConfig.getInstance().getPersonUserId(activity.mContext));
					cur_user.put("name", LoginConfig.getInstance().getPersonName(activity.mContext));
					// The logged-in user is appended after the picked members, so two picked users
					// give a users array of three.
					users.put(cur_user);
					JSONObject extra = new JSONObject();
					extra.put("operation", "Add");
					extra.put("groupId", groupCreateResult.groupId);
					extra.put("groupName", activity.groupName);
					extra.put("groupCreatorId", LoginConfig.getInstance().getPersonUserId(activity.mContext));
					extra.put("users", users);
					notificationMessage.setExtra(extra.toString());
				} catch (Exception e) {
				}
				final io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
				message.setConversationType(Conversation.ConversationType.GROUP);
				message.setTargetId(groupCreateResult.groupId);
				message.setContent(notificationMessage);
				// The callback gets this handler; the chat is opened and the picker closed right
				// away, not from the callback.
				RongIM.getInstance().sendMessage(message, "", "", new GroupCreateByDepartmentSendCallback(this));
				RongIM.getInstance().startGroupChat(activity.mContext, groupCreateResult.groupId, activity.getString(R.string.group));
				activity.back();
			} else {
				CustomToast.showToast(activity.mContext, activity.mContext.getString(R.string.im_create_fail));
			}
			break;
		default:
			break;
		}
	}
}
