/*
 * Validates a new end date in the list filter. A null change is ignored, an end date earlier than
 * the start date is rolled back to the last accepted value with a toast, and any other date is
 * stored as the new accepted value.
 */
package com.wellavan.lightapp.sku;

import android.widget.Toast;

import com.wellavan.lightapp.view.DateChangeListener;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.HashMap;

class SKUEndDateListener implements DateChangeListener
{
	final SKUListActivity listActivity;
	
	SKUEndDateListener(SKUListActivity act)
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

		// Compares the views' current times, so the new end date is already applied in the view
		// when this runs.
		if (listActivity.startDateView.getTimeMillis() > listActivity.endDateView.getTimeMillis())
		{
			listActivity.endDateView.setDate(listActivity.endDateRange);
			ToastUtil.show(listActivity.context, "开始日期不能大于结束日期", Toast.LENGTH_SHORT);
		}
		else
		{
			// Remembering the accepted map is what allows a later invalid choice to be rolled
			// back.
			listActivity.endDateRange = hashMap;
		}
	}
}
