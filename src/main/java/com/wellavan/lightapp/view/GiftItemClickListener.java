/*
 * Passes the tapped row's adapter item, cast to CartItem, to the activity's back method.
 */
package com.wellavan.lightapp.view;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.base.db.jxccache.CartItem;

class GiftItemClickListener implements AdapterView.OnItemClickListener
{
	final SelectActivityForDMSGift activity;
	
	GiftItemClickListener(SelectActivityForDMSGift activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter must hold CartItem objects; any other type throws ClassCastException here.
		CartItem selected = (CartItem)(parent.getAdapter().getItem(position));            
        activity.back(selected);
	}
}
