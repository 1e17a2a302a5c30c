/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): a notice shown in the middle of a conversation. */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A notice line, such as who joined or left a group, with an optional extra (the app puts JSON
 * there).
 */
@MessageTag("RC:InfoNtfMsg")
public class InformationNotificationMessage extends MessageContent {

	private final String message;
	private String extra;

	private InformationNotificationMessage(String message) {
		this.message = message;
	}

	public static InformationNotificationMessage obtain(String message) {
		return new InformationNotificationMessage(message);
	}

	public String getMessage() {
		return message;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public String getSummary() {
		return message != null ? message : "";
	}
}
