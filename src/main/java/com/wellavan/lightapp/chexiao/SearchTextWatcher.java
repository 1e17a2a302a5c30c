/*
 * Reloads the stock list on every search edit, passing the typed text plus the type, brand and
 * filter tags, and then updates the hint.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

/**
 * 搜索框文本变化监听，触发库存列表重新加载并控制提示文字显隐。
 */
class SearchTextWatcher implements TextWatcher {

	final CheLiangKuCunActivity activity;
	SearchTextWatcher(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void afterTextChanged(Editable arg0) {
		// A missing tag becomes an empty string, and a type of "-1" is also changed to empty, so
		// both reach loadStockItems as the same value.
		String type = activity.typeTextView.getTag() == null ? "" : activity.typeTextView.getTag()
				.toString();
		String brand = activity.brandTextView.getTag() == null ? "" : activity.brandTextView
				.getTag().toString();
		String filter = activity.filterTextView.getTag() == null ? "" : activity.filterTextView
				.getTag().toString();
		type = "-1".equals(type) ? "" : type;
		activity.loadStockItems(arg0.toString(), type, brand, filter);
		// The hint shows only when the box is unfocused and empty, the same rule the focus
		// listener applies.
		if (!activity.searchEdit.hasFocus() && StringUtils.isEmpty(activity.searchEdit.getText().toString())) {
			activity.searchHintView.setVisibility(View.VISIBLE);
		} else {
			activity.searchHintView.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
}
