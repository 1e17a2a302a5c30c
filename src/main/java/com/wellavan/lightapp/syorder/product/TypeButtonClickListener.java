/*
 * Same sequence as the search-button handler: the tapped button's label is searched through
 * searchKeyword, the keyboard is hidden and the label is copied into the search box.
 */
package com.wellavan.lightapp.syorder.product;

import android.view.View;
import android.widget.Button;

import com.welmerex.gaea.client.util.StringUtils;

class TypeButtonClickListener implements View.OnClickListener {
	final SyProductSearchActivityNew activity;

	TypeButtonClickListener(SyProductSearchActivityNew activity) {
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
