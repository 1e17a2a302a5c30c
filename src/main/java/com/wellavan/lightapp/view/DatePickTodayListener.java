package com.wellavan.lightapp.view;

import android.graphics.Color;
import android.view.View;

import com.welmerex.wellavan.client.R;

import java.util.Date;

class DatePickTodayListener implements View.OnClickListener {

	final DatePickView datePickView;
	DatePickTodayListener(DatePickView datePickView){
		this.datePickView = datePickView;
	}
	
	@Override
	public void onClick(View v) {
		// Other buttons are reset first so only the "today" button looks selected.
		datePickView.resetButtonColors();
		// The old end is cleared first so the start check does not refuse today against it; then
		// start and end are both set to today, giving a one-day range.
		datePickView.endTimeView.setDate(null);
		datePickView.startTimeView.setDate(new Date());
		datePickView.endTimeView.setDate(new Date());
		datePickView.todayButton.setTextColor(Color.WHITE);
		datePickView.todayButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);

	}

}
