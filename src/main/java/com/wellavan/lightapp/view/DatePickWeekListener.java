package com.wellavan.lightapp.view;

import android.graphics.Color;
import android.view.View;

import com.welmerex.wellavan.client.R;

import java.util.Calendar;
import java.util.Date;

class DatePickWeekListener implements View.OnClickListener {

	final DatePickView datePickView;
	DatePickWeekListener(DatePickView datePickView){
		this.datePickView = datePickView;
	}
	
	@Override
	public void onClick(View v) {
		datePickView.resetButtonColors();
		datePickView.weekButton.setTextColor(Color.WHITE);
		datePickView.weekButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
		Calendar fromCal = Calendar.getInstance();
		// Calendar.set is lenient, so a day below 1 rolls back into the previous month; for
		// example, the 3rd becomes the 27th or 24th of the month before.
		fromCal.set(Calendar.DAY_OF_MONTH,
				fromCal.get(Calendar.DAY_OF_MONTH) - 7);
		// The old end is cleared first so the start check does not refuse the new start against it.
		datePickView.endTimeView.setDate(null);
		datePickView.startTimeView.setDate(fromCal.getTime());
		datePickView.endTimeView.setDate(new Date());

	}

}
