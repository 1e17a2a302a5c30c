package com.wellavan.lightapp.visit;

import android.view.View;

import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.DateTimePickerView;

/**
 * The picked notice date becomes the memo's remind time.
 */
class TimePickerClickListener implements DateTimePickerView.OnConfirmListener {

	final VisitMemoAddActy activity;

	TimePickerClickListener(VisitMemoAddActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.remindTime = ((BaseDateView_vertical) v).getValueText().toString();
	}
}
