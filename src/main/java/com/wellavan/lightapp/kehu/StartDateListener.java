/*
 * Validates a new start date against the end date in the filter panel and keeps the last accepted
 * start value.
 */
package com.wellavan.lightapp.kehu;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class StartDateListener implements BaseDateView_vertical.DateChangedListener
{
	final FilterPanel outer;

	StartDateListener(FilterPanel filterpanel)
	{
		outer = filterpanel;
	}

	@Override
	public void onDateChanged(HashMap<String, String> hashmap)
	{
		if (hashmap != null)
		{
			// The check is skipped while the end view reports -1, so any start date is accepted
			// before an end date is chosen.
			if (outer.startDateView.getTimeInMillis() > outer.endDateView.getTimeInMillis() && outer.endDateView.getTimeInMillis() != -1L)
			{
				// The view is rolled back to startDateValue, the last value that passed this
				// check.
				outer.startDateView.setDate(outer.startDateValue);
				CustomToast.showToast(outer.context, outer.context.getString(R.string.date_check), Toast.LENGTH_SHORT);
			}
			else
			{
				outer.startDateValue = hashmap;
			}

		}
	}

}
