/*
 * Item click listener for the filter edit list whose handler does nothing, so row taps trigger no
 * action here.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

class FilterNoOpItemClickListener implements AdapterView.OnItemClickListener {
	final CMFilterEditActivity activity;

	FilterNoOpItemClickListener(CMFilterEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
