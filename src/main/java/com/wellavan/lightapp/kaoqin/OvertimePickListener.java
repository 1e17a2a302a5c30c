/*
 * After a date-time is confirmed on an overtime field, finds its paired field among the activity's
 * fieldViews and refreshes the views placed after the pair. The tag gives the field's index; the
 * next field with date type 2 is tried first, then the previous one. An adjacent date split view,
 * or an overtime_count TimeLengthView, receives the lower-index field's value first.
 */
package com.wellavan.lightapp.kaoqin;

import android.annotation.SuppressLint;
import android.view.View;

import com.wellavan.lightapp.kaoqin.view.CustomQingjiaDateSpiltView;
import com.wellavan.lightapp.kaoqin.view.TimeLengthView;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class OvertimePickListener implements DateTimePickerView.OnConfirmListener {
	final NewKaoQinApplyActy activity;
	final DateViewNoClear_vertical dateView;


	OvertimePickListener(NewKaoQinApplyActy activity, DateViewNoClear_vertical dateView) {
		this.activity = activity;
		this.dateView = dateView;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		// Falls back to the current moment when the text does not parse. Here the full yyyy-MM-dd
		// HH:mm value is parsed, not only the hour and minute.
		Date _oldDate = new Date();
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			_oldDate = df.parse(dateView.getDateText("yyyy-MM-dd HH:mm"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The tag must be the field's decimal index in fieldViews, or parsing it throws.
		int taget = Integer.parseInt(dateView.getTag().toString());

		//	首先查询该view的相关联时间
		DateViewNoClear_vertical other = null;
		boolean otherIsAbove = false;

		//	首先查询该view的晚时间
		if (activity.fieldViews.size() > taget + 1
                && activity.fieldViews.get(taget + 1) != null
                && activity.fieldViews.get(taget + 1) instanceof DateViewNoClear_vertical
                && (((DateViewNoClear_vertical) activity.fieldViews.get(taget + 1)).getDateType()) == 2) {
			//	查询成功
			other = ((DateViewNoClear_vertical) activity.fieldViews.get(taget + 1));
			otherIsAbove = true;
		} else if (taget > 0
				//	查询该view的早时间
				&& activity.fieldViews.get(taget - 1) != null
				&& activity.fieldViews.get(taget - 1) instanceof DateViewNoClear_vertical
				&& (((DateViewNoClear_vertical) activity.fieldViews.get(taget - 1)).getDateType()) == 2
		) {

			//	查询成功
			other = ((DateViewNoClear_vertical) activity.fieldViews.get(taget - 1));
			otherIsAbove = false;
		}

		if (other != null) {
			Date _otherOldDate = new Date();
			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				_otherOldDate = df.parse(other.getDateText("yyyy-MM-dd HH:mm"));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (otherIsAbove) {
				// The partner sits at taget + 1 here, so dependent views are looked for at taget +
				// 2. A date split view and a duration view are tested at the same slot, and
				// whichever type sits there is updated.
				if (activity.fieldViews.size() > taget + 2 && activity.fieldViews.get(taget + 2) != null
						&& activity.fieldViews.get(taget + 2) instanceof CustomQingjiaDateSpiltView) {
					CustomQingjiaDateSpiltView otherDateSpilt = (CustomQingjiaDateSpiltView) activity.fieldViews
							.get(taget + 2);
					otherDateSpilt.updateDisplay(_oldDate, _otherOldDate);
				}

				if (activity.fieldViews.size() > taget + 2 && activity.fieldViews.get(taget + 2) != null
						&& activity.fieldViews.get(taget + 2) instanceof TimeLengthView) {
					//	当为加班时间
					TimeLengthView otherTimeLengthView = (TimeLengthView) activity.fieldViews.get(taget + 2);
					if ("overtime_count".equals(otherTimeLengthView.type)) {
						otherTimeLengthView.setTimeLength(_oldDate, _otherOldDate);
					}

				}
			} else {
				if (!otherIsAbove) {
					// Example: start at 3, end at 4. Confirming the end at 4 finds the start at 3
					// and updates slot 5 with (start, end), the same order used when the start is
					// confirmed.
					if (activity.fieldViews.size() > taget + 1
							&& activity.fieldViews.get(taget + 1) != null
							&& activity.fieldViews.get(taget + 1) instanceof CustomQingjiaDateSpiltView) {

						CustomQingjiaDateSpiltView otherDateSpilt = (CustomQingjiaDateSpiltView) activity.fieldViews
								.get(taget + 1);
						otherDateSpilt.updateDisplay(_otherOldDate, _oldDate);
					}


					if (activity.fieldViews.size() > taget + 1
							&& activity.fieldViews.get(taget + 1) != null
							&& activity.fieldViews.get(taget + 1) instanceof TimeLengthView) {

						TimeLengthView otherTimeLengthView = (TimeLengthView) activity.fieldViews.get(taget + 1);
						if ("overtime_count".equals(otherTimeLengthView.type)) {
							otherTimeLengthView.setTimeLength(_otherOldDate, _oldDate);
						}
					}
				}
			}
		}
	}

}
