/*
 * Forwards a small trading area picked in the trading-area view to the host handler's activity,
 * which shows it in its trading-area view.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.SmallTradingAreaView;

class AddCustomerSmallTradingAreaListener implements SmallTradingAreaView.TradingSelectListener
{
	final AddCustomerHandler host;

	AddCustomerSmallTradingAreaListener(AddCustomerHandler host)
	{
		this.host = host;
	}
	@Override
	public void onSelected(String area)
	{
		host.activity.tradingAreaView.setSmallTradingArea(area);
	}
}
