/*
 * Links the two trading-area pickers on the customer edit form: when a big trading area is chosen,
 * its code is passed to the SmallTradingAreaView this listener was given.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.BigTradingAreaView;
import com.wellavan.lightapp.kehu.view.SmallTradingAreaView;

class BasicInfoBigTradingAreaListener implements BigTradingAreaView.OnBigTradingSelectListener{
	final CMCustomerBasicInfoEditActivity activity;
	final SmallTradingAreaView view;
	
	BasicInfoBigTradingAreaListener(CMCustomerBasicInfoEditActivity activity, SmallTradingAreaView view){
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onSelected(String bigAreaCode) {
		view.setBigTradingArea(bigAreaCode);
	}
}
