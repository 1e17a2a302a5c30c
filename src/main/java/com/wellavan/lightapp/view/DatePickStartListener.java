/*
 * Checks a new start date in a DatePickView. If the start is later than the end, and the end's
 * time is not -1, it puts back the previous startParams and shows a toast; otherwise it keeps the
 * new params as startParams.
 */
package com.wellavan.lightapp.view;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;

import java.util.HashMap;

class DatePickStartListener implements BaseDateView_vertical.DateChangedListener {

	final DatePickView datePickView;
	DatePickStartListener(DatePickView datePickView){
		this.datePickView = datePickView;
	}
	
	@Override
	public void onDateChanged(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		// The -1 exception lets any start be accepted while the end has been cleared.
		if ((datePickView.startTimeView.getTimeMillis() > datePickView.endTimeView.getTimeMillis())
				&& (datePickView.endTimeView.getTimeMillis() != -1)) {
			datePickView.startTimeView.setDate(datePickView.startParams);
			CustomToast.showToast(datePickView.getContext(),
					datePickView.getContext().getString(R.string.date_check_tips_3),
					Toast.LENGTH_SHORT);
		} else {
			datePickView.startParams = params;
		}

	}

}
