/*
 * Toggles the check state of one filter item in a MultiFilterAdapter when its check box is tapped,
 * and the adapter cascades the change and redraws.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

import com.wellavan.base.db.cmfilteritem.CMFilterItem;

class ToggleClickListener implements View.OnClickListener {
    final MultiFilterAdapter adapter;
	final CMFilterItem item;
	
	ToggleClickListener(MultiFilterAdapter adapter,CMFilterItem item) {
		this.adapter = adapter;
		this.item = item;
	}

    @Override
    public void onClick(View v) {
    	adapter.toggleSelection(item);
    }

}
