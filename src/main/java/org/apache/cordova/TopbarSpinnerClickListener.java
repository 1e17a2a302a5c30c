package org.apache.cordova;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class TopbarSpinnerClickListener implements
		android.view.View.OnClickListener {

	final UiHandler closure;

	TopbarSpinnerClickListener(UiHandler closure) {
		this.closure = closure;
	}

	@Override
	public void onClick(View v) {
		// Drops the popup just under the top bar, offset 0.5dp vertically so it clears the bar's
		// bottom edge on any screen density.
		this.closure.activity.mAnimPopupWindowL.showAtAnchor(this.closure.activity.topbar, 0,
				StringUtils
						.dpToPx(this.closure.activity.mContext,
								0.5f));
	}

}
