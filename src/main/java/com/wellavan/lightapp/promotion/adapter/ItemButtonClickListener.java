/*
 * Forwards a click on a row's operation image to the listener given to the adapter through
 * setClickListener.
 */
package com.wellavan.lightapp.promotion.adapter;

import android.view.View;

class ItemButtonClickListener implements View.OnClickListener{

	final PromotionListAdapter adapter;
	
	ItemButtonClickListener(PromotionListAdapter _adapter) {
		adapter = _adapter;
	}
	
	@Override
	public void onClick(View v) {		
		adapter.clickListener.onClick(v);			
	}

}
