/*
 * Makes one row the single checked item of a SingleFilterAdapter: it unchecks every row, checks
 * the row at the captured position, redraws, then reports the item captured at bind time.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

import com.wellavan.base.db.cmfilteritem.CMFilterItem;

class CheckClickListener implements View.OnClickListener {
    final SingleFilterAdapter adapter;

	final int position;
	final CMFilterItem item;
	
	CheckClickListener(SingleFilterAdapter adapter,int position,CMFilterItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

    @Override
    public void onClick(View v) {
    	adapter.clearSelection();
    	adapter.items.get(position).checked=true;
		adapter.notifyDataSetChanged();
		adapter.notifySelected(item);
    }

}
