/*
 * Hides the soft keyboard whenever the stock list scrolls. mContext is cast to Activity, so it
 * must hold an Activity or the cast throws.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.view.FloatScrollView;

/**
 * 滚动时隐藏键盘。
 */
class ScrollKeyboardHideListener implements FloatScrollView.OnScrollListener {

	final CheLiangKuCunActivity activity;
	ScrollKeyboardHideListener(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void onScrollPosition(int position) {
		StringUtils.hideKeyboard((Activity) activity.mContext);
	}
}
