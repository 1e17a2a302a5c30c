package com.wellavan.lightapp.view;

import android.graphics.Color;
import android.view.View;

import com.welmerex.wellavan.client.R;

import java.util.Calendar;
import java.util.Date;

class DatePickMonthListener implements View.OnClickListener {
	
	final DatePickView datePickView;
	DatePickMonthListener (DatePickView datePickView){
		this.datePickView = datePickView;
	}

	@Override
	public void onClick(View v) {
		datePickView.resetButtonColors();
		datePickView.monthButton.setTextColor(Color.WHITE);
		datePickView.monthButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
		Calendar fromCal = Calendar.getInstance();
		// The 30-day offset rolls across months through lenient Calendar.set; for example, March 5
		// becomes February 3 or 4.
		fromCal.set(Calendar.DAY_OF_MONTH,
				fromCal.get(Calendar.DAY_OF_MONTH) - 30);
		// The old end is cleared first so the start check does not refuse the new start against it.
		datePickView.endTimeView.setDate(null);
		datePickView.startTimeView.setDate(fromCal.getTime());
		datePickView.endTimeView.setDate(new Date());

	}

}
