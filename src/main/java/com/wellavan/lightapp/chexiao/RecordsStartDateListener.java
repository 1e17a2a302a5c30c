/*
 * Runs when a start date is confirmed in the records filter and checks it against the end date.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class RecordsStartDateListener implements com.wellavan.lightapp.view.DateTimePickerView.OnConfirmListener {
	final CXRecordsListBaseActy activity;

	RecordsStartDateListener(CXRecordsListBaseActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// 开始日期晚于结束日期时提示并清空结束日期
			if (null != activity.submitDateStartView.getTagMap()
					&& null != activity.submitDateEndView.getTagMap()) {
				// Both dates are formatted as yyyy-MM-dd and parsed back, so time of day drops out
				// and equal days pass: a start one day after the end fails, the same day does not.
				final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String startDateStr = activity.submitDateStartView.formatDate("yyyy-MM-dd");
				Date startDate = isoDateFormat.parse(startDateStr);
				Date endDate = isoDateFormat.parse(activity.submitDateEndView.formatDate("yyyy-MM-dd"));
				if (startDate.after(endDate)) {
					CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips_2), 1);

					// The end view is the one cleared, so the start date just picked is kept.
					activity.submitDateEndView.setDate(null);
					return;
				}
			}
		} catch (ParseException e) {
			// A parse failure only prints the trace and leaves both dates unchanged.
			e.printStackTrace();
		}
	}
}
