/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): mentions of group members in the input bar. */
package io.rong.imkit.mention;

import android.widget.EditText;

import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;

/**
 * Connects "@" in the open conversation's input box to the app's member picker and puts the
 * picked member's name into the box.
 */
public class RongMentionManager {

	private static final RongMentionManager INSTANCE = new RongMentionManager();

	private IMentionedInputListener mentionedInputListener;
	private WeakReference<EditText> input = new WeakReference<EditText>(null);

	public static RongMentionManager getInstance() {
		return INSTANCE;
	}

	public void setMentionedInputListener(IMentionedInputListener listener) {
		mentionedInputListener = listener;
	}

	public IMentionedInputListener getMentionedInputListener() {
		return mentionedInputListener;
	}

	/** The input box of the conversation on screen. */
	public void setInput(EditText editText) {
		input = new WeakReference<EditText>(editText);
	}

	/**
	 * Puts "name " at the cursor of the open conversation's input box, after the "@" typed there.
	 */
	public void mentionMember(UserInfo userInfo) {
		EditText editText = input.get();
		if (editText == null || userInfo == null || userInfo.getName() == null) {
			return;
		}
		int cursor = Math.max(editText.getSelectionStart(), 0);
		editText.getText().insert(cursor, userInfo.getName() + " ");
	}
}
