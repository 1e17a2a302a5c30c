/*
 * Keeps the order remark free of whatever TextFilterUtils removes, by filtering the whole text
 * again after every change.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextFilterUtils;

class OrderInfoRemarkWatcher implements TextWatcher {
	final DMSCGOrderInfoActivity activity;
	
	OrderInfoRemarkWatcher(final DMSCGOrderInfoActivity activity) {
        super();
        this.activity = activity;
    }
	
	@Override
    public void afterTextChanged(Editable s) {
    }
    
	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = this.activity.remarkEdit.getText().toString();
        String temp = TextFilterUtils.filter(str);
        // The text is replaced only when filtering changed it; setText fires this watcher again,
        // and that second pass stops here once the filter leaves the text as it is. The cursor
        // goes back to the end because replacing the text moves it.
        if (!str.equals(temp)) {
            this.activity.remarkEdit.setText(temp);
            this.activity.remarkEdit.setSelection(temp.length());
        }
    }
}
