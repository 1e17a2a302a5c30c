/*
 * Turns the group-creation result posted to the contact picker into an opened group chat. On
 * message code 1 with a successful result and a non-empty group id, it clears the cached chat data
 * and sends the new group an information notice. The notice's extra JSON names the group, its
 * creator and its members. It then opens the group chat and leaves the picker; otherwise a failure
 * toast is shown. groupUserExtra, groupName and mContext are read from the activity when the
 * result arrives.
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

class GroupCreateHandler extends Handler {

	final GroupPickContactsListActivity activity;

	GroupCreateHandler(GroupPickContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Runs before the switch, so the progress dialog closes for every message code, success or
		// failure.
		activity.dismissProgressDialog();
		switch (msg.what) {
		case 1:
			// A null result, or any result without success or a group id, ends in the failure
			// toast.
			GroupCreateResult groupCreateResult = (GroupCreateResult) msg.obj;
			if (groupCreateResult != null && groupCreateResult.isSuccess() && !TextUtils.isEmpty(groupCreateResult.groupId)) {
				
				ChatUtil.setCachedData(null);
				final InformationNotificationMessage notificationMessage = InformationNotificationMessage.obtain(groupCreateResult.content);
				try {
					// If groupUserExtra is not valid JSON array text, the exception is swallowed
					// and the notice is sent without an extra.
					JSONArray users = new JSONArray(activity.groupUserExtra);
					JSONObject cur_user = new JSONObject();
					cur_user.put("userid", LoginConfig.getInstance().getPersonUserId(activity.mContext));
					cur_user.put("name", LoginConfig.getInstance().getPersonName(activity.mContext));
					// The current user is added last, e.g. three picked members give four entries.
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
				RongIM.getInstance().sendMessage(message, "", "", new GroupCreateSendCallback(this));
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
