/*
 * Any click on the error dialog clears all four code inputs of LoginCheck2Activity, then moves
 * focus to the first one and raises the soft keyboard for it, so entry starts over.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.compons.view.ConfirmDialog;

class ResetFormListener implements ConfirmDialog.ConfirmDialogListener {

	 final LoginCheck2Activity activity;

	 ResetFormListener(LoginCheck2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.errorDialog.dismiss();
		this.activity.codeInput1.setText("");
		this.activity.codeInput2.setText("");
		this.activity.codeInput3.setText("");
		this.activity.codeInput4.setText("");
		this.activity.codeInput1.requestFocus();
		StringUtils.showSoftInput(this.activity.codeInput1);
	}
}
