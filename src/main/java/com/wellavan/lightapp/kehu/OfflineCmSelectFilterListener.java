/*
 * Applies filter panel changes to the multi-select customer screen. It clears the loaded list,
 * keeps the new parameters only when the filter changed, and then reloads the first page in either
 * case.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import java.util.HashMap;

class OfflineCmSelectFilterListener implements FilterPanel.FilterListener {

	final OfflineCmSelectMultiModeActivity activity;

	OfflineCmSelectFilterListener(OfflineCmSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
	}

	@Override
	public void onFilterChanged(boolean changed,
			HashMap<String, String> params, int attachNum) {
		activity.hasSelection = changed;
		// currentPage is set to attachNum exactly as the panel supplies it.
		activity.currentPage = attachNum;
		if (activity.customerList != null) {
			activity.customerList.clear();
		}

		if (changed == true) {
			activity.pageParams = params;
		} else {
			// With no filter change, the parameters are dropped and the result banner is hidden
			// before the reload.
			activity.pageParams = null;
			activity.screenResultLayout.setVisibility(View.GONE);
		}

		activity.reloadFirstPage();
	}
}
