/*
 * Closes the reject popup on click, first hiding the soft keyboard from reasonEdit when that field
 * exists.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ApprovalAddBackClickListener implements View.OnClickListener {
	final CMApprovalAddActy activity;

	ApprovalAddBackClickListener(CMApprovalAddActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.reasonEdit != null)
			StringUtils.hideKeyboard(activity.reasonEdit);
		activity.hideRejectPopup();
	}
}
