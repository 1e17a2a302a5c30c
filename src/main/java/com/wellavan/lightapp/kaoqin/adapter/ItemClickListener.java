/*
 * Click handler that opens the adapter's explanation popup for one attendance item, anchored at
 * the clicked view.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.view.View;

import com.wellavan.lightapp.kaoqin.entity.AttendanceItem;

class ItemClickListener implements View.OnClickListener {
	
	final CheckInListAdapter adapter;
	final AttendanceItem item;
	
	ItemClickListener(CheckInListAdapter adapter,AttendanceItem item){
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {

		// the row index is kept in the view's content description
		int index = Integer.valueOf(v.getContentDescription().toString());
		// The content description must be a decimal integer. A missing or non-numeric description
		// throws before showExplainPopup runs.
		adapter.showExplainPopup(item.id, v, index);
		
	}
	
}
