/*
 * Reacts to the customer filter popup. Either outcome re-enables the filter control. A changed
 * query stores the new extra parameters, restarts at page 1 and reloads the list.
 */
package com.wellavan.lightapp.kehu;

import java.util.HashMap;

class CustomerFilterListener implements DynamicCustomerFilterPopup.FilterListener{
	final CMCustomerForVisistMultiModeActivity activity;

	CustomerFilterListener(CMCustomerForVisistMultiModeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.filterLayout.setEnabled(true);
	}

	@Override
	public void onQueryChanged(boolean goSearchSync, HashMap<String, String> extraParams, int location) {
		activity.filterLayout.setEnabled(true);
		activity.extraParams = extraParams;
		activity.currentPage = 1;
		activity.reloadData();
	}
}
