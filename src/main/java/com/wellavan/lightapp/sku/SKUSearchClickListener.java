/*
 * Applies the filter popup to the report list: copies the chosen values into queryParams, empties
 * the list, reloads it from the start and hides the popup.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

class SKUSearchClickListener implements View.OnClickListener
{
	final SKUListActivity listActivity;
	
	SKUSearchClickListener(SKUListActivity act)
	{
		listActivity = act;
	}
	
	@Override
	public void onClick(View v)
	{   
		// A missing customer becomes "", and a null formatted date also becomes "", so none of
		// these query fields is left null.
		listActivity.queryParams.fieldA = listActivity.customerView.getCustomerInfo() == null ? "" : listActivity.customerView
				.getCustomerInfo().id;
		listActivity.queryParams.fieldD = listActivity.employeeView.getSelectedValue().toString()
				.trim();
		listActivity.queryParams.fieldB = listActivity.startDateView.formatDate("yyyy-MM-dd") == null ? "" : listActivity.startDateView
				.formatDate("yyyy-MM-dd");
		listActivity.queryParams.fieldC = listActivity.endDateView.formatDate("yyyy-MM-dd") == null ? "" : listActivity.endDateView
				.formatDate("yyyy-MM-dd");
		// The old rows are cleared before the refresh so results for the new filter do not mix
		// with the previous ones.
		listActivity.skuList.clear();
		listActivity.listView.prepareRefresh();
		listActivity.refreshList();
		listActivity.filterPopup.hide();
	}
}
