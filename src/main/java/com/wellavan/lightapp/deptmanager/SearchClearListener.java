/*
 * When the search value is cleared, empties the search activity's employee list and then redraws
 * it, so old results disappear.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.view.ValueListener;

class SearchClearListener implements ValueListener {

	final DMEmpSearchActivity searchActivity;

	SearchClearListener(DMEmpSearchActivity activity) {
		searchActivity = activity;
	}

	@Override
	public void onValueCleared() {
		searchActivity.employees.clear();
		searchActivity.refreshList();
	}
}
