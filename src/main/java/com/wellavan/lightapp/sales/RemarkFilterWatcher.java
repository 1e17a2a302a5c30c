/*
 * Strips special characters from the remark box as the user types, writing the filtered text back
 * only when filtering changed it.
 */
package com.wellavan.lightapp.sales;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class RemarkFilterWatcher implements TextWatcher{
	final SalesInfoActivity activity;
	RemarkFilterWatcher(SalesInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String result = activity.remarkEdit.getText().toString();
		result = TextSpanUtil.removeSpecialChars(result);
		
		// setText re-enters this watcher, but the second pass finds nothing to remove, so this
		// comparison stops the loop; the cursor is then put at the end.
		if(!activity.remarkEdit.getText().toString().equals(result)){
			activity.remarkEdit.setText(result);
			activity.remarkEdit.setSelection(result.length());
		}
		
	}
	
}
