package com.wellavan.lightapp.im.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.wellavan.lightapp.im.utils.SmileUtils;

/**
 * Backspace removes a whole expression code ("[em]e100[/em]") before the cursor at once; other
 * text goes a character at a time as usual.
 */
class BackspaceKeyListener implements View.OnKeyListener {
	final CustomServiceChatActivity activity;

	BackspaceKeyListener(CustomServiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		EditText edit = (EditText) v;
		int cursor = edit.getSelectionStart();
		String before = edit.getText().toString().substring(0, Math.max(0, cursor));
		int start = before.lastIndexOf("[em]");
		if (start != -1 && before.endsWith("[/em]") && SmileUtils.containsKey(before.substring(start))) {
			edit.getEditableText().delete(start, cursor);
			return true;
		}
		return false;
	}

	/**
	 * Deletes the expression code or the one character before the cursor.
	 */
	static void deleteBeforeCursor(EditText edit) {
		int cursor = edit.getSelectionStart();
		if (cursor <= 0) {
			return;
		}
		String before = edit.getText().toString().substring(0, cursor);
		int start = before.lastIndexOf("[em]");
		if (start != -1 && before.endsWith("[/em]") && SmileUtils.containsKey(before.substring(start))) {
			edit.getEditableText().delete(start, cursor);
		} else {
			edit.getEditableText().delete(cursor - 1, cursor);
		}
	}
}
