/*
 * Applies the results of group requests to the group details screen. The message's what code
 * selects the response type in obj: group info (5), disband (8), member removal (7), member
 * addition (3) and rename (6). Successful changes update the activity's in-memory member list,
 * name and count. They also set or clear a ChatUtil callback and notify the conversation screen
 * through EventCenter. Additions and renames also send an information notice into the group
 * through RongIM. Failed changes show a toast, and unusable group info closes the screen.
 */
package com.wellavan.lightapp.im.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.net.response.AddGroupMembersResponse;
import com.wellavan.lightapp.im.net.response.GroupInfoResponse;
import com.wellavan.lightapp.im.net.response.QuitGroupResponse;
import com.wellavan.lightapp.im.net.response.RemoveGroupMembersResponse;
import com.wellavan.lightapp.im.net.response.RenameGroupResponse;
import com.wellavan.lightapp.im.utils.ChatUtil;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.message.InformationNotificationMessage;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupDetailsHandler extends Handler {
	final GroupDetailsActivity activity;

	GroupDetailsHandler(GroupDetailsActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The dialog is dismissed before the switch, so codes that no case handles also close it.
		activity.dismissProgressDialog();
		switch (msg.what) {
		case 5:
			// 获取群组信息
			GroupInfoResponse groupResponse = (GroupInfoResponse) msg.obj;
			if (!groupResponse.isValid()
					|| TextUtils.isEmpty(groupResponse.creatorId)) {
				// 数据没法显示，直接关闭窗口
				activity.back();
				return;
			}
			activity.groupInfo = groupResponse.group;
			activity.creatorId = groupResponse.creatorId;
			activity.groupNameView
					.setText(activity.getString(R.string.group_info_title));
			if (activity.groupInfo != null) {
				activity.groupName = activity.groupInfo.getName();
				// 获取成员信息，群主排在第一位
				activity.memberList = groupResponse.memberIds;
				// The creator is moved to index 0, so [a, b, c] with creator c becomes [c, a, b].
				// The loop breaks right after changing the list, so its iterator is never advanced
				// on the modified list.
				for (String memberId : activity.memberList) {
					if (memberId.equals(groupResponse.creatorId)) {
						activity.memberList.remove(memberId);
						activity.memberList.add(0, memberId);
						break;
					}
				}
				// groupSize includes the creator. For an empty list the count label keeps its old
				// text.
				activity.groupSize = activity.memberList.size();
				if (activity.groupSize > 0) {
					activity.groupSizeView.setText("("
							+ activity.groupSize + ")");
				}
				// Later cases change memberList and then call notifyDataSetChanged on this
				// adapter.
				activity.memberAdapter = activity.new GroupMembersAdapter(
						activity.context, R.layout.im_grid,
						activity.memberList, groupResponse.creatorId);
				activity.memberGrid.setAdapter(activity.memberAdapter);
				// 更新群名
				activity.changeNameText
						.setText((!TextUtils.isEmpty(activity.groupInfo
								.getName()) && activity.getString(
								R.string.group).equals(
								activity.groupInfo.getName())) ? activity
								.getString(R.string.im_not_named)
								: activity.groupInfo.getName());
				// 如果是群主，显示“删除并退出群聊”
				if (groupResponse.creatorId.equals(LoginConfig
						.getInstance().getPersonUserId(activity.context))) {
					activity.exitButton.setVisibility(View.GONE);
					activity.exitDeleteButton
							.setVisibility(View.VISIBLE);
				} else {
					activity.exitButton.setVisibility(View.VISIBLE);
					activity.exitDeleteButton.setVisibility(View.GONE);
				}
			}
			break;
		case 8:
			// 关闭群会话
			QuitGroupResponse disbandResponse = (QuitGroupResponse) msg.obj;
			// Success needs a valid response whose code is "1". Cases 7, 3 and 6 use the same
			// rule.
			if (disbandResponse.isValid()
					&& "1".equals(disbandResponse.code)) {
				// Clears any pending ChatUtil callback and removes the group conversation from
				// Rong IM. It then asks the conversation screen to close and leaves this screen.
				ChatUtil.setCallback(null);
				RongIM.getInstance().removeConversation(
						Conversation.ConversationType.GROUP, activity.groupId, null);
				EventCenter.getInstance().postEvent(
						"close_activity", null,
						RcConversationActivity.class);
				activity.back();
			} else {
				// Falls back to the connect-timeout text when the server sent no message.
				activity.showToast(StringUtils
						.isEmpty(disbandResponse.message) ? activity
						.getString(R.string.connect_timeout)
						: disbandResponse.message);
			}
			break;
		case 7:
			// 移除群成员
			RemoveGroupMembersResponse exitResponse = (RemoveGroupMembersResponse) msg.obj;
			if (exitResponse.isValid()
					&& "1".equals(exitResponse.code)) {
				// userIds is compared as a whole string with the current user's id. This branch
				// runs only when the current user alone was removed. It deletes the local group
				// and member rows and closes both screens.
				if (exitResponse.userIds.equals(LoginConfig
						.getInstance().getPersonUserId(activity.context))) {
					RongYunGroupDbManager.getInstance().deleteGroup(
							activity.groupId);
					RongYunGroupDbManager.getInstance()
							.deleteGroupMembers(activity.groupId);
					RongIM.getInstance().removeConversation(
							Conversation.ConversationType.GROUP, activity.groupId,
							null);
					EventCenter.getInstance().postEvent(
							"close_activity", null,
							RcConversationActivity.class);
					activity.back();
				} else {
					// 更新内存
					activity.memberList
							.removeAll(Arrays.asList(exitResponse.userIds
									.split(",")));
					activity.memberAdapter
							.notifyDataSetChanged();
					activity.groupName = activity.groupInfo.getName();
					activity.groupSize = activity.memberList
							.size();
					activity.groupSizeView.setText("("
							+ activity.groupSize + ")");
					// reinit_activity lets the conversation screen rebuild. The registered
					// callback refreshes the Rong IM group cache when it fires onStop.
					EventCenter.getInstance().postEvent(
							"reinit_activity", null,
							RcConversationActivity.class);
					ChatUtil
							.setCallback(new GroupRemoveRefreshCallback(
									this));
				}
			} else {
				activity.showToast(StringUtils
						.isEmpty(exitResponse.message) ? activity
						.getString(R.string.connect_timeout)
						: exitResponse.message);
			}
			break;
		case 3: {
			// 增加成员
			AddGroupMembersResponse addMemberResponse = (AddGroupMembersResponse) msg.obj;
			if (addMemberResponse.isValid()
					&& "1".equals(addMemberResponse.code)) {
				// 更新内存
				activity.memberList.addAll(Arrays
						.asList(activity.pendingMemberIds
								.split(",")));
				activity.memberAdapter
						.notifyDataSetChanged();
				// groupName is refreshed from groupInfo before it is used in the notice text
				// below.
				activity.groupName = activity.groupInfo.getName();
				activity.groupSize = activity.memberList
						.size();
				activity.groupSizeView.setText("("
						+ activity.groupSize + ")");
				ChatUtil
						.setCallback(new GroupAddRefreshCallback(
								this));
				// 发通知
				String notice = LoginConfig.getInstance()
						.getPersonName(activity.context)
						+ activity
								.getString(R.string.invite)
						+ activity.groupMembersName
						+ activity
								.getString(R.string.joined)
						+ activity.groupName;
				String idString = "";
				JSONArray users = new JSONArray();
				// Builds one {userid, name} entry for each member of the whole updated list, not
				// only the added ones. A member missing from offline data gets an empty name, and
				// a JSON failure skips that entry.
				for (Iterator iterator = activity.memberList
						.iterator(); iterator
						.hasNext();) {
					String userId = (String) iterator
							.next();
					JSONObject user = new JSONObject();
					try {
						user.put("userid", userId);
						EmployeeInfo employee = OfflineDataStore
								.getInstance(activity.context)
								.getEmployeeItem(userId);
						user.put(
								"name",
								employee == null ? ""
										: employee
												.name);
						users.put(user);
					} catch (Exception e) {
						// ignore
					}
					idString += userId + ",";
				}
				if (idString.endsWith(",")) {
					idString.substring(0,
							idString.length() - 1);
				}
				InformationNotificationMessage msgContent = InformationNotificationMessage
						.obtain(notice);
				try {
					// extra holds operation Add, the group id and name, the current user as
					// groupCreatorId, and users parsed back from its text. If any put fails, the
					// notice is sent without extra.
					JSONObject extra = new JSONObject();
					extra.put("operation", "Add");
					extra.put("groupId", activity.groupId);
					extra.put("groupName", activity.groupName);
					extra.put(
							"groupCreatorId",
							LoginConfig
									.getInstance()
									.getPersonUserId(activity.context));
					extra.put("users", new JSONArray(users
							.toString()));
					msgContent
							.setExtra(extra.toString());
				} catch (Exception e) {
					// ignore
				}
				// Sent as a group message to groupId with both string arguments empty.
				// GroupAddNoticeCallback is passed for the send result.
				io.rong.imlib.model.Message sendMsg = new io.rong.imlib.model.Message();
				sendMsg.setConversationType(Conversation.ConversationType.GROUP);
				sendMsg.setTargetId(activity.groupId);
				sendMsg.setContent(msgContent);
				RongIM.getInstance().sendMessage(sendMsg, "", "",
						new GroupAddNoticeCallback(this));
				EventCenter.getInstance().postEvent(
						"reinit_activity", null,
						RcConversationActivity.class);
			} else {
				// On failure this case ignores the server message and shows a fixed tip through
				// CustomToast instead of showToast.
				CustomToast.show(activity.getApplicationContext(),
						activity.getString(R.string.adding_group_member_tips), 1);
			}
			break;
		}
		case 6: {
			// 修改群名称
			RenameGroupResponse modifyNameResponse = (RenameGroupResponse) msg.obj;
			if (modifyNameResponse.isValid()
					&& "1".equals(modifyNameResponse.code)) {
				// The new name comes from newGroupName, which is then reset to empty, and is
				// copied into groupInfo.
				activity.groupName = activity.newGroupName;
				activity.newGroupName = "";
				activity.groupInfo.setName(activity.groupName);
				// No refresh callback is kept here, because the cache is refreshed directly below.
				ChatUtil.setCallback(null);
				// 发通知
				InformationNotificationMessage msgContent = InformationNotificationMessage
						.obtain(LoginConfig.getInstance().getPersonName(
								activity.context)
								+ activity
										.getString(R.string.modify_group_name)
								+ activity.groupName);
				try {
					JSONObject extra = new JSONObject();
					// Same extra layout as the add notice, with operation Rename and no users
					// array.
					extra.put("operation", "Rename");
					extra.put("groupId", activity.groupId);
					extra.put("groupName", activity.groupName);
					extra.put(
							"groupCreatorId",
							LoginConfig
									.getInstance()
									.getPersonUserId(activity.context));
					msgContent
							.setExtra(extra.toString());
				} catch (Exception e) {
					// ignore
				}
				io.rong.imlib.model.Message sendMsg = new io.rong.imlib.model.Message();
				sendMsg.setConversationType(Conversation.ConversationType.GROUP);
				sendMsg.setTargetId(activity.groupId);
				sendMsg.setContent(msgContent);
				RongIM.getInstance().sendMessage(sendMsg, "", "",
						new GroupRenameNoticeCallback(this));
				// Same display rule as in case 5: a name equal to the default group string is
				// shown as the not-named text.
				activity.changeNameText
						.setText((!TextUtils.isEmpty(activity.groupName) && activity
								.getString(R.string.group).equals(
										activity.groupName)) ? activity
								.getString(R.string.im_not_named)
								: activity.groupName);
				// Refreshes the Rong IM cache from the in-memory groupInfo with an empty portrait
				// URI. The add and remove callbacks use the default avatar instead.
				RongIM.getInstance().refreshGroupInfoCache(
						new Group(
								activity.groupId,
								ChatUtil.getChatTitle(
										activity.groupInfo,
										null),
								Uri.parse("")));
				EventCenter.getInstance().postEvent(
						"reinit_activity", null,
						RcConversationActivity.class);
			} else {
				activity.showToast(StringUtils
						.isEmpty(modifyNameResponse.message) ? activity
						.getString(R.string.connect_timeout)
						: modifyNameResponse.message);
			}
			break;
		}
		}
	}
}
