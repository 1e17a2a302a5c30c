/*
 * Checks the range after the start date is confirmed. When both dates are set and the start day is
 * later than the end day, it shows a tip and clears the start date instead of the end date.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

// 开始日期改变后的监听
class ChepuRecordStartDateCheckListener implements DateTimePickerView.OnConfirmListener{

	final ChepuRecordActivity activity;
	
	ChepuRecordStartDateCheckListener(ChepuRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		try {
			// 检测开始日期不能超过结束日期
			if(activity.startDateView.getDate()!=null && activity.endDateView.getDate()!=null){
				// Formatting and parsing with yyyy-MM-dd drops the time of day. A start on the
				// same day as the end is allowed even when its hour is later.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				if(format.parse((activity.startDateView.formatDate("yyyy-MM-dd"))).after(
						new SimpleDateFormat("yyyy-MM-dd").parse((activity.endDateView.formatDate("yyyy-MM-dd"))))){
					CustomToast.showToast(activity.context, activity.getString(R.string.date_check_tips), 1);
					activity.startDateView.setDate(null);
				}
			}
		} catch (ParseException e) {
			// A parse failure is printed, and neither date is cleared.
			e.printStackTrace();
		}
		
	}

}
