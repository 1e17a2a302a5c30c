/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): a row of the conversation list. */
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * What a conversation list row shows: the title and portrait come from the user or group info of
 * the target, the rest from the conversation.
 */
public class UIConversation {

	public enum UnreadRemindType {
		NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING
	}

	private Conversation.ConversationType conversationType;
	private String targetId;
	private String title;
	private Uri iconUrl;
	private MessageContent messageContent;
	private String draft;
	private long time;
	private int unReadMessageCount;
	private boolean top;
	private boolean gathered;
	private UnreadRemindType unReadType = UnreadRemindType.REMIND_WITH_COUNTING;

	/**
	 * Row for the conversation; gathered rows stand for all conversations of one type.
	 */
	public static UIConversation obtain(Conversation conversation, boolean gathered) {
		UIConversation ui = new UIConversation();
		ui.conversationType = conversation.getConversationType();
		ui.targetId = conversation.getTargetId();
		ui.messageContent = conversation.getLatestMessage();
		ui.draft = conversation.getDraft();
		ui.time = conversation.getSentTime();
		ui.unReadMessageCount = conversation.getUnreadMessageCount();
		ui.top = conversation.isTop();
		ui.gathered = gathered;
		ui.title = ui.targetId;
		if (ui.conversationType == Conversation.ConversationType.GROUP) {
			Group group = RongUserInfoManager.getInstance().getGroupInfo(ui.targetId);
			if (group != null) {
				ui.title = group.getName();
				ui.iconUrl = group.getPortraitUri();
			}
		} else {
			UserInfo user = RongUserInfoManager.getInstance().getUserInfo(ui.targetId);
			if (user != null) {
				ui.title = user.getName();
				ui.iconUrl = user.getPortraitUri();
			}
		}
		return ui;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getConversationTargetId() {
		return targetId;
	}

	public String getUIConversationTitle() {
		return title;
	}

	public Uri getIconUrl() {
		return iconUrl;
	}

	public MessageContent getMessageContent() {
		return messageContent;
	}

	public String getDraft() {
		return draft;
	}

	public long getUIConversationTime() {
		return time;
	}

	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	public UnreadRemindType getUnReadType() {
		return unReadType;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public boolean getConversationGatherState() {
		return gathered;
	}
}
