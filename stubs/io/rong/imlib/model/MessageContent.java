/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): base of message contents. */
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

/**
 * Content of a message; each kind names itself with a MessageTag.
 */
public abstract class MessageContent {

	/** The MessageTag value of this content's class, or null when it has none. */
	public String getObjectName() {
		MessageTag tag = getClass().getAnnotation(MessageTag.class);
		return tag != null ? tag.value() : null;
	}

	/** One-line text the conversation list shows for this content. */
	public abstract String getSummary();
}
