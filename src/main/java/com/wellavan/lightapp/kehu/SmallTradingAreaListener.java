/*
 * Passes the chosen small trading area code to the BigTradingAreaView it holds, so selections in
 * the small picker reach the big one.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.BigTradingAreaView;
import com.wellavan.lightapp.kehu.view.SmallTradingAreaView;

class SmallTradingAreaListener implements SmallTradingAreaView.TradingSelectListener{
	final CMCustomerBasicInfoEditActivity activity;
	final BigTradingAreaView view;
	
	SmallTradingAreaListener(CMCustomerBasicInfoEditActivity activity, BigTradingAreaView view){
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onSelected(String smallAreaCode) {
		view.setSmallTradingArea(smallAreaCode);
	}
	
}
