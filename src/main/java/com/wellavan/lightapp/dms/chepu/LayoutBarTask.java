/*
 * Sizes and shows the thin vertical divider from the arrive and leave requirements. It must run
 * after layout, because the container's getHeight() is 0 before then.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;

class LayoutBarTask implements Runnable {

	private final ChepuProcessSelectActivity activity;

	LayoutBarTask(ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}

	public void run() {

		int height = activity.container.getHeight();
		int rHeight = 0;
		// Whenever leave is required, the line spans the container minus 20dp; for example, a
		// 400px container at density 2 gives 360px. With arrival only it is a fixed 94dp, and with
		// neither it is 36dp.
		if (activity.arriveRequired && activity.leaveRequired) {
			rHeight = height - StringUtils.dpToPx(activity, 20); // 到达和离开都需要
		} else if (activity.arriveRequired && !activity.leaveRequired) {
			rHeight = StringUtils.dpToPx(activity, 94);
		} else if (!activity.arriveRequired && activity.leaveRequired) {
			rHeight = height - StringUtils.dpToPx(activity, 20);
		} else {
			rHeight = StringUtils.dpToPx(activity, 36);
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.dividerLine
				.getLayoutParams();
		// Existing layout params are reused when present, so other RelativeLayout rules on the
		// divider survive. Width is 0.5dp in both paths.
		if (params == null) {
			params = new RelativeLayout.LayoutParams(StringUtils.dpToPx(activity, 0.5f),
					rHeight);
		} else {
			params.height = rHeight;
			params.width = StringUtils.dpToPx(activity, 0.5f);
		}

		activity.dividerLine.setLayoutParams(params);
		activity.dividerLine.setVisibility(View.VISIBLE);
	}
}
