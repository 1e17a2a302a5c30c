/*
 * Loads the next page of the report list when the list asks for more history.
 */
package com.wellavan.lightapp.sku;

import com.welmerex.dailyreport.view.HistoryLoadListener;

class SKUListHistoryListener implements HistoryLoadListener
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
