/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the hook for picking whom to mention. */
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

public interface IMentionedInputListener {

	/**
	 * "@" was typed in the conversation; true means the app picks the member itself and then
	 * calls RongMentionManager.mentionMember.
	 */
	boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
