package com.wellavan.lightapp.product;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in a picker's search box searches again from the first page with the text typed.
 */
class SearchTextWatcher implements TextWatcher {
	final BaseProductSelectActivityDMS picker;
	final KeywordSearch search;

	/** A search screen that searches again for the typed keyword (the product search screen). */
	interface KeywordSearch {
		void searchKeywordWithFlags(String keyword, boolean resetPage, boolean showLoading);
	}

	SearchTextWatcher(BaseProductSelectActivityDMS picker) {
		this.picker = picker;
		this.search = null;
	}

	SearchTextWatcher(KeywordSearch search) {
		this.picker = null;
		this.search = search;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		if (picker != null) {
			picker.params.filter.keyword = keyword;
			picker.params.filter.page = "1";
			picker.reloadList();
		} else if (search != null) {
			search.searchKeywordWithFlags(keyword, true, false);
		}
	}
}
