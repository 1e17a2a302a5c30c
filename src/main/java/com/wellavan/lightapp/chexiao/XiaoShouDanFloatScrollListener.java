/*
 * Forwards every scroll of the FloatScrollView to the activity so it can recompute the floating
 * top bar; the scroll position itself is ignored.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.kehu.view.FloatScrollView;

class XiaoShouDanFloatScrollListener implements FloatScrollView.OnScrollListener {
	final XiaoShouDanTianXieActivity activity;

	XiaoShouDanFloatScrollListener(final XiaoShouDanTianXieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollPosition(int position) {
		activity.updateFloatTopBarVisibility();
	}
}
