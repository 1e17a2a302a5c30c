/*
 * Toggles the remark field's hint: it is cleared while the field has focus and, on losing focus,
 * restored with the same icon-tagged text that PayInputDialog sets first.
 */
package com.wellavan.lightapp.pay;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;

class RemarkFocusListener implements View.OnFocusChangeListener {

	final PayInputDialog dialog;
	
	RemarkFocusListener(PayInputDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.remarkEdit.setHint("");
		} else {
			dialog.remarkEdit.setHint(TextSpanUtil.appendTagSpan(dialog.context, new SpannableStringBuilder("添加收款备注"), R.drawable.pay_bz));
		}
	}

}
