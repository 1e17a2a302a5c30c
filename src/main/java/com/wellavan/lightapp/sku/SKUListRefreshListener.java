/*
 * Reloads the report list on pull-to-refresh.
 */
package com.wellavan.lightapp.sku;

import com.welmerex.dailyreport.view.PullRefreshListener;

class SKUListRefreshListener implements PullRefreshListener
{
	final SKUListActivity listActivity;
	
	SKUListRefreshListener(SKUListActivity act)
	{
		listActivity = act;
	}
	
	 @Override
	public void onRefresh()
	 {
	        listActivity.refreshList();
	 }
}
