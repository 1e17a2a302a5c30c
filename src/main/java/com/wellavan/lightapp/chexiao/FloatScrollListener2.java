package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.kehu.view.FloatScrollView;

/**
 * Re-checks the floating top bar on every scroll position change.
 */
class FloatScrollListener2 implements FloatScrollView.OnScrollListener {
	final XiaoShouDanTianXieActivity activity;

	FloatScrollListener2(final XiaoShouDanTianXieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollPosition(int position) {
		activity.updateFloatTopBarVisibility();
	}
}
