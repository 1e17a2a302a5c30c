/*
 * Reloads the report list when its view is clicked.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

class SKUListSearchClickListener implements View.OnClickListener
{
	final SKUListActivity listActivity;
	
	SKUListSearchClickListener(SKUListActivity act)
	{
		listActivity = act;
	}
	
	@Override
	public void onClick(View v)
	{
	    listActivity.refreshList();
	}
}
