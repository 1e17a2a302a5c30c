/*
 * Strips special characters from the activity's remark field as it changes, writing the text back
 * only when stripping removed something and then moving the cursor to the end.
 */
package com.wellavan.lightapp.syorder;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class InputFilterWatcher implements TextWatcher {
	final SyOrderInfoActivity activity;
	InputFilterWatcher(SyOrderInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String srcText = activity.remarkEditText.getText().toString();
		String desText = TextSpanUtil.removeSpecialChars(srcText.toString());
		// Text that is already clean is left alone, so a call that finds nothing to remove does no
		// setText and raises no further change.
		if (!srcText.equals(desText)){
			activity.remarkEditText.setText(desText);
			activity.remarkEditText.setSelection(desText.length());
		}
	}
}
