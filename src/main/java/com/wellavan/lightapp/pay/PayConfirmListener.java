/*
 * Checks the amount typed into the payment input popup. If it is accepted, the listener closes the
 * popup and passes the amount and remark to the dialog's callback.
 */
package com.wellavan.lightapp.pay;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.view.CustomToast;

class PayConfirmListener implements View.OnClickListener {

	final PayInputDialog dialog;

	PayConfirmListener(PayInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Empty or unparsable text parses to the default 0 and is rejected with a toast, leaving
		// the popup open.
		if (StringUtils.parseDouble(dialog.amountEdit.getText().toString(), 0) == 0) {
			CustomToast.showToast(dialog.context, "支付金额必须大于0！");
		} else {
			dialog.popup.dismiss();
			if (dialog.callback != null) {
				// InputData is an inner class, so it is created through the dialog instance; with
				// no callback set, confirming only closes the popup.
				PayInputDialog.InputData data = dialog.new InputData();
				data.amount = StringUtils.parseDouble(dialog.amountEdit.getText().toString(), 0);
				data.remark = dialog.remarkEdit.getText().toString();
				dialog.callback.onInput(data);
			}
		}
	}

}
