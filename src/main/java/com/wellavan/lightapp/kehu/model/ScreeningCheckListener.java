/*
 * Handles the check icon on one screening row by toggling that filter item through the adapter,
 * which updates the shared selection map and redraws the list.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

import com.wellavan.base.db.cmfilteritem.CMFilterItem;

class ScreeningCheckListener implements View.OnClickListener {
	final ScreeningListAdapter adapter;
	final CMFilterItem item;

	ScreeningCheckListener(ScreeningListAdapter adapter, CMFilterItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleItem(item);
	}
}
