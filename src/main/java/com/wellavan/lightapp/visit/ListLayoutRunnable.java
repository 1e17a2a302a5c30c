/*
 * Sizes the thin vertical line view beside the visit container from the container's current height
 * and the arrive/leave state, then makes the line visible. getHeight returns 0 before layout, so
 * this must run after visitContainer has been laid out.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ListLayoutRunnable implements Runnable {

	final SeniorVisitProcessSelectActivity activity;

	ListLayoutRunnable(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		int textHeight = activity.visitContainer.getHeight();
		int textTop;
		// Whenever a leave is recorded, with or without an arrival, the line stops 20dp above the
		// container's bottom; e.g. a 300px container at density 2 gives 300 - 40 = 260px.
		if (activity.hasArrive && activity.hasLeave) {
			textTop = textHeight - StringUtils.dip2px(activity, 20.0F);
		} else if (activity.hasArrive && !activity.hasLeave) {
			// Arrived but not left gives a fixed 94dp; neither recorded gives a fixed 36dp,
			// independent of the container height.
			textTop = StringUtils.dip2px(activity, 94.0F);
		} else if (!activity.hasArrive && activity.hasLeave) {
			textTop = textHeight - StringUtils.dip2px(activity, 20.0F);
		} else {
			textTop = StringUtils.dip2px(activity, 36.0F);
		}

		// The cast requires lineView's parent to be a RelativeLayout; other layout params would
		// throw ClassCastException.
		android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) activity.lineView
				.getLayoutParams();
		if (param == null) {
			param = new android.widget.RelativeLayout.LayoutParams(
					StringUtils.dip2px(activity, 0.5F), textTop);
		} else {
			param.height = textTop;
			param.width = StringUtils.dip2px(activity, 0.5F);
		}
		activity.lineView.setLayoutParams(param);

		activity.lineView.setVisibility(View.VISIBLE);
	}
}
