/*
 * Turns a tapped button's label into a search. It runs searchKeyword with that text, hides the
 * soft keyboard, then copies the text into the search box so the box shows what was searched.
 */
package com.wellavan.lightapp.syorder.product;

import android.view.View;
import android.widget.Button;

import com.welmerex.gaea.client.util.StringUtils;

class SearchButtonClickListener implements View.OnClickListener {
	final SyProductSearchActivityNew activity;

	SearchButtonClickListener(SyProductSearchActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = ((Button) v).getText().toString();
		activity.searchKeyword(text, true);

		StringUtils.hideSoftInput(v);

		activity.searchView.setContent(text);

	}
}
