/*
 * Click handler that first hides the soft keyboard for the reason input and then closes the reason
 * window.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ApprovalLogRefreshListener implements View.OnClickListener {
	final CMCustomerApprovalLogActy activity;

	ApprovalLogRefreshListener(CMCustomerApprovalLogActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// reasonEdit is null-checked because the hide call needs a view to take the window token
		// from.
		if (activity.reasonEdit != null) {
			StringUtils.hideSoftInput(activity.reasonEdit);
		}
		activity.hideReasonWindow();
	}
}
