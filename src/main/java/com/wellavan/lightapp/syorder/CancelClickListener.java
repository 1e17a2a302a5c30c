/*
 * On click, hides the soft keyboard for the cancel window's remark field and then dismisses the
 * window.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class CancelClickListener implements View.OnClickListener {
	final CancelWindow cancelWindow;

	CancelClickListener(CancelWindow cancelWindow) {
		this.cancelWindow = cancelWindow;
	}

	public void onClick(View arg0) {
		// Keyboard hiding is skipped when remarkEdit is null, but dismiss runs either way.
		if (cancelWindow.remarkEdit != null) {
			StringUtils.hideSoftInput(cancelWindow.remarkEdit);
		}
		cancelWindow.dismiss();
	}
}
