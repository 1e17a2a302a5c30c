/*
 * Checks the range after the end date is confirmed. If both dates are set and the start day falls
 * after the end day, it shows a tip and clears the end date so the user picks again.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

// 结束日期改变后的监听
class ChepuRecordEndDateCheckListener implements DateTimePickerView.OnConfirmListener{

	final ChepuRecordActivity activity;
	
	ChepuRecordEndDateCheckListener(ChepuRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		try {
			// 检测开始日期不能超过结束日期
			if(activity.startDateView.getDate()!=null && activity.endDateView.getDate()!=null){
				// Both dates are formatted to yyyy-MM-dd and parsed back, so only whole days are
				// compared. A start one day after the end fails, and equal days pass.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				if(format.parse((activity.startDateView.formatDate("yyyy-MM-dd"))).after(
						new SimpleDateFormat("yyyy-MM-dd").parse((activity.endDateView.formatDate("yyyy-MM-dd"))))){
					CustomToast.showToast(activity.context, activity.getString(R.string.date_check_tips_2), 1);
					activity.endDateView.setDate(null);
				}
			}
		} catch (ParseException e) {
			// A ParseException is only printed, and both dates are left unchanged.
			e.printStackTrace();
		}
		
	}

}
