/*
 * Validates a new end date against the start date in the filter panel and keeps the last accepted
 * end value.
 */
package com.wellavan.lightapp.kehu;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class EndDateListener implements BaseDateView_vertical.DateChangedListener
{
	final FilterPanel outer;

	EndDateListener(FilterPanel filterpanel)
	{
		outer = filterpanel;
	}

	@Override
	public void onDateChanged(HashMap<String, String> hashmap)
	{
		if (hashmap != null)
		{
			// Unlike the start check, this runs even when the end view reports -1, so any start
			// later than end triggers the revert.
			if (outer.startDateView.getTimeInMillis() > outer.endDateView.getTimeInMillis())
			{

				// The view is rolled back to endDateValue, the last value that passed this check.
				outer.endDateView.setDate(outer.endDateValue);
				CustomToast.showToast(outer.context, outer.context.getString(R.string.date_check), Toast.LENGTH_SHORT);
			}
			else
			{
				outer.endDateValue = hashmap;
			}
		}
	}
}
