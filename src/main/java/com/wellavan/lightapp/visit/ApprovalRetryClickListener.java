/*
 * Handles a click on the approval screen's reject popup by hiding the soft keyboard from the
 * reject-reason field, when that field exists, and then closing the popup.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ApprovalRetryClickListener implements View.OnClickListener {
	final SeniorVisitRouteApprovalActy activity;
	ApprovalRetryClickListener(SeniorVisitRouteApprovalActy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.backReasonEdit != null) {
			StringUtils.hideSoftInput(activity.backReasonEdit);
		}
		activity.dismissRejectPopup();
	}
}
