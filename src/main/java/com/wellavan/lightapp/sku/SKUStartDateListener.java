/*
 * Validates a new start date in the list filter. A null change is ignored, a start date later than
 * the end date is rolled back to the last accepted value with a toast, and any other date is
 * stored as the new accepted value.
 */
package com.wellavan.lightapp.sku;

import android.widget.Toast;

import com.wellavan.lightapp.view.DateChangeListener;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.HashMap;

class SKUStartDateListener implements DateChangeListener
{
	final SKUListActivity listActivity;
	
	SKUStartDateListener(SKUListActivity act)
	{
		listActivity = act;
	}
	
	@Override
	public void onDateChanged(HashMap hashMap)
	{
		if (hashMap == null)
		{
		    return;
		}

		// Unlike the end-date check, a start date is rejected only when the end view's tag map is
		// non-null.
		if (listActivity.startDateView.getTimeMillis() > listActivity.endDateView.getTimeMillis()
		        && listActivity.endDateView.getTagMap() != null)
		{
			listActivity.startDateView.setDate(listActivity.startDateRange);
			ToastUtil.show(listActivity.context, "开始日期不能大于结束日期", Toast.LENGTH_SHORT);
		}
		else
		{
			listActivity.startDateRange = hashMap;
		}

	}
}
