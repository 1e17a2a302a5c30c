/*
 * Callback that passes the big trading area chosen in the picker on to smallTradingAreaView,
 * reaching the activity through the owning AddCustomerHandler.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.BigTradingAreaView;

class BigTradingAreaListener implements BigTradingAreaView.OnBigTradingSelectListener {
	final AddCustomerHandler owner;

	BigTradingAreaListener(AddCustomerHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected(String bigTradingArea) {
		owner.activity.smallTradingAreaView.setBigTradingArea(bigTradingArea);
	}
}
