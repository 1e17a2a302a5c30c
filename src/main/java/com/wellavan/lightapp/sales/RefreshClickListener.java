/*
 * Click listener that reloads the sales list by calling the list activity's refreshList.
 */
package com.wellavan.lightapp.sales;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{
	final SalesListActivity activity;
	RefreshClickListener(SalesListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.refreshList();
	}
}
