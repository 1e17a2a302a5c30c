/*
 * Keeps the floating cart header in step with scrolling by calling updateFloatTopCart on every
 * scroll callback, whatever the position.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.kehu.view.FloatScrollView;

class PanDianScrollListener implements FloatScrollView.OnScrollListener {

	final CheLiangPanDianActivity activity;
	PanDianScrollListener(CheLiangPanDianActivity activity) { this.activity = activity; }

	@Override
	public void onScrollPosition(int position) {
		activity.updateFloatTopCart();
	}
}
