/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): a voice message. */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A recorded voice clip; the app only reads its type name.
 */
@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {

	@Override
	public String getSummary() {
		return "[语音]";
	}
}
