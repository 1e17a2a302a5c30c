/*
 * Runs when a date field is confirmed. It looks for the date field paired with it in the
 * activity's fieldViews list and recomputes the day length of an awaytime_count duration field
 * that follows the pair. The clicked view's tag holds its index in fieldViews, and pairing is
 * purely positional. A suitable date field right after the clicked one makes the clicked date the
 * first argument. Otherwise, one right before it makes the clicked date the second argument.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.wellavan.lightapp.kaoqin.view.TimeLengthView;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

	class DateSelectClickListener implements DateTimePickerView.OnConfirmListener {
		final NewKaoQinApplyActy activity;
		final DateViewNoClear_vertical dateView;
		
		DateSelectClickListener(NewKaoQinApplyActy activity, DateViewNoClear_vertical dateView) {
			this.activity = activity;
			this.dateView = dateView;
		}

		@Override
		public void onClick(View v) {
			// If the field's date fails to parse, minDate stays at the current time.
			Date minDate = new Date();
			try {
				minDate = new SimpleDateFormat("yyyy-MM-dd").parse(dateView.getFormattedDate("yyyy-MM-dd"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The tag must be a decimal index into fieldViews, or parseInt throws
			// NumberFormatException.
			int pos = Integer.parseInt(dateView.getTag().toString());
			int sign = 0;
			// 查找相邻的另一个日期控件，与当前控件组成起止日期，用于计算后面的时长控件
			DateViewNoClear_vertical anotherDataView = null;
			// The following field is tried first, so a date field with date neighbours on both
			// sides pairs with the next one. The neighbour must also report date type 0.
			if (activity.fieldViews.size() > pos + 1 && activity.fieldViews.get(pos + 1) != null && activity.fieldViews.get(pos + 1) instanceof DateViewNoClear_vertical
					&& ((DateViewNoClear_vertical) activity.fieldViews.get(pos + 1)).getDateType() == 0) {
				anotherDataView = (DateViewNoClear_vertical) activity.fieldViews.get(pos + 1);
				sign = 1;
			} else if (pos > 0 && activity.fieldViews.get(pos - 1) != null && activity.fieldViews.get(pos - 1) instanceof DateViewNoClear_vertical
					&& ((DateViewNoClear_vertical) activity.fieldViews.get(pos - 1)).getDateType() == 0) {
				anotherDataView = (DateViewNoClear_vertical) activity.fieldViews.get(pos - 1);
			}
			if (anotherDataView != null) {
				Date maxDate = new Date();
				try {
					// minDate always holds the clicked field and maxDate the neighbour, whichever
					// date is actually earlier.
					maxDate = new SimpleDateFormat("yyyy-MM-dd").parse(anotherDataView.getFormattedDate("yyyy-MM-dd"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Trace: clicked date at index 3. With a partner at 4, sign is 1 and the duration
				// must sit at 5. With a partner only at 2, sign stays 0 and the duration must sit
				// at 4. In both cases the earlier-positioned date is passed first.
				if (sign == 1) {
					if (activity.fieldViews.size() > pos + 2 && activity.fieldViews.get(pos + 2) != null && activity.fieldViews.get(pos + 2) instanceof TimeLengthView) {
						TimeLengthView timeLengthView = (TimeLengthView) activity.fieldViews.get(pos + 2);
						if ("awaytime_count".equals(timeLengthView.type)) {
							timeLengthView.setDayLength(minDate, maxDate);
						}
					}
				} else if (sign == 0) {
					if (activity.fieldViews.size() > pos + 1 && activity.fieldViews.get(pos + 1) != null && activity.fieldViews.get(pos + 1) instanceof TimeLengthView) {
						TimeLengthView timeLengthView = (TimeLengthView) activity.fieldViews.get(pos + 1);
						if ("awaytime_count".equals(timeLengthView.type)) {
							timeLengthView.setDayLength(maxDate, minDate);
						}
					}
				}
			}
		}
	}
