/*
 * Saves the remark typed into the explain popup. It closes the popup, keeps the text in
 * pendingContent, shows progress and runs an UpdateVisitStatusRequest on a VisitRequestThread. The
 * reply reaches the activity's handler, whose message-715 branch stores pendingContent as the
 * arrival or leave remark.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.UpdateVisitStatusRequest;

class SaveRemarkClickListener implements View.OnClickListener {

	final SeniorVisitProcessSelectActivity activity;

	final boolean arriveFlag;

	SaveRemarkClickListener(SeniorVisitProcessSelectActivity activity,
			boolean arriveFlag) {
		this.activity = activity;
		this.arriveFlag = arriveFlag;
	}

	@Override
	public void onClick(View view) {

		if (activity.explainPopup != null && activity.explainPopup.isShowing())
			activity.explainPopup.dismiss();

		// The text is kept before the request starts, so the handler can apply it once the server
		// confirms.
		activity.pendingContent = activity.explainEditText.getText().toString();

		// 调用接口更新备注
		activity.showProgressDialog("");
		UpdateVisitStatusRequest request = new UpdateVisitStatusRequest(
				activity.accountId, arriveFlag, activity.visitId,
				activity.pendingContent);
		VisitRequestThread thread = new VisitRequestThread(activity.handler,
				request);
		thread.start();

	}
}
