/*
 * On click, hides the soft keyboard for the cancel window's remark field, if that field exists,
 * and then dismisses the window.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ClearClickListener implements View.OnClickListener {
	final CancelWindow cancelWindow;

	ClearClickListener(CancelWindow cancelWindow) {
		this.cancelWindow = cancelWindow;
	}

	public void onClick(View arg0) {
		if (cancelWindow.remarkEdit != null) {
			StringUtils.hideSoftInput(cancelWindow.remarkEdit);
		}
		// The dismiss runs even when remarkEdit is null.
		cancelWindow.dismiss();
	}
}
