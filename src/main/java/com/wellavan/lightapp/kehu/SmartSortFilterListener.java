/*
 * When the dynamic filter changes, stores its parameters on the smart-sort activity, or null when
 * nothing is filtered, and reloads from page 1. Cancel does nothing.
 */
package com.wellavan.lightapp.kehu;

import java.util.HashMap;

class SmartSortFilterListener implements DynamicCustomerFilterPopup.FilterListener
{
	final CMCustomerSmartSortActy activity;
	SmartSortFilterListener(CMCustomerSmartSortActy acty)
	{
		this.activity = acty;
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onQueryChanged(boolean hasFilter,
			HashMap<String, String> params, int type)
	{
		if (hasFilter)
		{
			activity.queryParams = params;
		}
		else
		{
			activity.queryParams = null;
		}
		activity.pageNumber = 1;
		activity.requestData();
	}
}
