/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the chat kit's entry point. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * The chat kit: opens conversation screens and hands messages to the client, which keeps them in
 * memory (see RongIMClient). A conversation screen is opened with the VIEW intent of
 * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.., which the app's
 * conversation activity answers.
 */
public class RongIM {

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	/** Clicks in a conversation screen; true means the app handled the click. */
	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	private static final RongIM INSTANCE = new RongIM();
	private static ConversationBehaviorListener conversationBehaviorListener;

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	/**
	 * Opens the chat with the user; the title names the user from now on unless the user info
	 * already names them.
	 */
	public void startPrivateChat(Context context, String targetUserId, String title) {
		if (title != null && RongUserInfoManager.getInstance().getUserInfo(targetUserId) == null) {
			RongUserInfoManager.getInstance().setUserInfo(new UserInfo(targetUserId, title, null));
		}
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId);
		if (title != null) {
			builder.appendQueryParameter("title", title);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void sendMessage(Message message, String pushContent, String pushData,
			IRongCallback.ISendMessageCallback callback) {
		RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
	}

	public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
		RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
	}

	public void sendMediaMessage(Message message, String pushContent, String pushData,
			IRongCallback.ISendMediaMessageCallback callback) {
		RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
	}

	/** Replaces the cached display info of the group. */
	public void refreshGroupInfoCache(Group group) {
		RongUserInfoManager.getInstance().setGroupInfo(group);
	}

	public void removeConversation(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Boolean> callback) {
		boolean removed = RongIMClient.getInstance().removeConversation(type, targetId);
		if (callback != null) {
			callback.onSuccess(removed);
		}
	}

	public void clearMessages(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Boolean> callback) {
		boolean cleared = RongIMClient.getInstance().clearMessages(type, targetId);
		if (callback != null) {
			callback.onSuccess(cleared);
		}
	}

	public void deleteMessages(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Boolean> callback) {
		clearMessages(type, targetId, callback);
	}

	public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
		callback.onSuccess(RongIMClient.getInstance().getConversationList());
	}

	public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
		callback.onSuccess(RongIMClient.getInstance().getTotalUnreadCount());
	}

	public void logout() {
		RongIMClient.getInstance().logout();
	}
}
