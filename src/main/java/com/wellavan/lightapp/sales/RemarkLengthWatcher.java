/*
 * Strips the characters that TextSpanUtil.removeSpecialChars rejects from CancelWindow's remark as
 * it is typed. The 50-character limit is checked in CancelWindow.onClick, not here.
 */
package com.wellavan.lightapp.sales;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class RemarkLengthWatcher implements TextWatcher {

	final CancelWindow window;

	RemarkLengthWatcher(CancelWindow window) {
		this.window = window;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String remark = window.remarkEditText.getText().toString();
		String filtedText = TextSpanUtil.removeSpecialChars(remark);
		// The text is rewritten only when filtering changed it. setText fires this watcher again,
		// and the second pass finds equal strings and stops there. The cursor is then put back at
		// the end.
		if (!remark.equals(filtedText)) {
			window.remarkEditText.setText(filtedText);
			window.remarkEditText.setSelection(filtedText.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
