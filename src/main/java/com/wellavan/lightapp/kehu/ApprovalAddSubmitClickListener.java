/*
 * On click, hides the soft keyboard from reasonEdit when that field exists, then closes the reject
 * popup.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ApprovalAddSubmitClickListener implements View.OnClickListener {
	final CMApprovalAddActy activity;

	ApprovalAddSubmitClickListener(CMApprovalAddActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.reasonEdit != null)
			StringUtils.hideKeyboard(activity.reasonEdit);

		activity.hideRejectPopup();
	}
}
