/*
 * Forwards every change in the gift view to the cart's updateSummary, so the totals follow gift
 * edits.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.wellavan.lightapp.view.DMSGiftView;

class CartGiftViewListener  implements DMSGiftView.DataChangeListener {
	final DMSCPCartActivity cartActivity;
	CartGiftViewListener(DMSCPCartActivity act){
		this.cartActivity = act;
	}
	
	@Override
	public void onDataChanged() {
		cartActivity.updateSummary();
	}
	
}
