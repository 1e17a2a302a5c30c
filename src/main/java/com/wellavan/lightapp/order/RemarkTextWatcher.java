/*
 * Strips special characters from the cancel remark as the user types, running
 * TextSpanUtil.removeSpecialChars over the whole field on every change.
 */
package com.wellavan.lightapp.order;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class RemarkTextWatcher implements TextWatcher{

	final CancelOrderWindow cancelWindow;
	RemarkTextWatcher(CancelOrderWindow cancelWindow) {
		this.cancelWindow = cancelWindow;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    // 当文本改变时，去除特殊字符
        String oldStr = cancelWindow.remarkEditText.getText().toString();
        String newStr = TextSpanUtil.removeSpecialChars(oldStr);
        // setText runs only when something was removed; it fires this watcher again, but the
        // cleaned text then compares equal, which stops the loop, and the cursor is moved to the
        // end because setText resets it.
        if (!oldStr.equals(newStr)) {
            cancelWindow.remarkEditText.setText(newStr);
            cancelWindow.remarkEditText.setSelection(newStr.length());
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
