/*
 * Shows the search hint only when the box loses focus while it is empty. Gaining focus, or leaving
 * text in the box, hides the hint.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

/**
 * 搜索框焦点变化监听，焦点切换时控制提示占位文字显隐。
 */
class SearchFocusListener implements View.OnFocusChangeListener {

	final CheLiangKuCunActivity activity;
	SearchFocusListener(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && StringUtils.isEmpty(activity.searchEdit.getText().toString())) {
			activity.searchHintView.setVisibility(View.VISIBLE);
		} else {
			activity.searchHintView.setVisibility(View.GONE);
		}
	}
}
