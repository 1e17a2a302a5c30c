package com.wellavan.lightapp.sku;

import com.welmerex.dailyreport.view.DismissListener2;

/**
 * Reaching the end loads older reports.
 */
class SKUListHistoryListener implements DismissListener2
{
	final SKUListActivity listActivity;
	
	SKUListHistoryListener(SKUListActivity act)
	{
		listActivity = act;
	}
	
	@Override
	public void onLoadHistory()
	 {
		listActivity.loadMore();
	 }
}
