/*
 * Strips special characters from the cancel window's remark field as the user types, writing the
 * field back only when cleaning removed something.
 */
package com.wellavan.lightapp.syorder;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class AmountTextWatcher implements TextWatcher {
	final CancelWindow cancelWindow;

	AmountTextWatcher(CancelWindow cancelWindow) {
		this.cancelWindow = cancelWindow;
	}

	public void afterTextChanged(Editable arg0) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is read from remarkEdit itself, not from s. Because of the equality check
		// below, setText runs only when characters were removed, so if the change re-enters this
		// method the text is already clean and nothing changes.
		String data = ((cancelWindow.remarkEdit.getText().toString()));
		String removedSepcialData = TextSpanUtil.removeSpecialChars(data
				.toString());
		if (!data.equals(removedSepcialData)) {
			cancelWindow.remarkEdit.setText(removedSepcialData);
			// Puts the cursor at the end of the cleaned text after the replacement.
			cancelWindow.remarkEdit.setSelection(removedSepcialData.length());
		}
	}
}
