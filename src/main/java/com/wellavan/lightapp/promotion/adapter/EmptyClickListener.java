/*
 * Click handler whose onClick does nothing; the adapter it stores is never read.
 */
package com.wellavan.lightapp.promotion.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{

	final PromotionListAdapter adapter;
	
	EmptyClickListener(PromotionListAdapter _adapter) {		
		adapter = _adapter;
	}
	
	@Override
	public void onClick(View v) {}
	
}
