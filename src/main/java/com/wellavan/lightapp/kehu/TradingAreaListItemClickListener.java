/*
 * Handles taps on the trading-area list. In multi-select mode it toggles the item's key in the
 * selected map; otherwise it returns that single item through the activity.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.base.db.keyvalue.KeyValueItem;

class TradingAreaListItemClickListener implements AdapterView.OnItemClickListener {

	final TradingAreaListActivity activity;

	TradingAreaListItemClickListener(TradingAreaListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows are subtracted so the position maps to an index in items; with one header
		// row, position 1 is item 0.
		KeyValueItem item =activity.items.get(position
				- activity.listView.getHeaderViewsCount());
		if (activity.isMulSelect) {
			if (activity.selectedMap.containsKey(item.getKey())) {
				activity.selectedMap.remove(item.getKey());
			} else {
				activity.selectedMap.put(item.getKey(), item.getValue());
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.returnSelection(item);
		}
	}
}
