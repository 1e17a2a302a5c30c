package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.SmallTradingAreaView;

class SmallTradingAreaListener2 implements SmallTradingAreaView.TradingSelectListener
{
	final AddCustomerHandler host;

	SmallTradingAreaListener2(AddCustomerHandler host)
	{
		this.host = host;
	}
	@Override
	public void onSelected(String area)
	{
		// Writes the picked small trading area straight into the add-customer form.
		host.activity.tradingAreaView.setSmallTradingArea(area);
	}
}
