/*
 * On each tap, shows the activity's mAnimPopupWindowL anchored at its topbar.
 */
package org.apache.cordova;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class TopbarSpinnerClickListener implements
		android.view.View.OnClickListener {

	final UiHandler handler;

	TopbarSpinnerClickListener(UiHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		// Passes 0 and the result of dpToPx for 0.5, computed with the activity's mContext, as the
		// two extra arguments.
		this.handler.activity.mAnimPopupWindowL.showAtAnchor(this.handler.activity.topbar, 0,
				StringUtils
						.dpToPx(this.handler.activity.mContext,
								0.5f));
	}

}
