/*
 * Mirrors the end-date check for the start-date picker. When both pickers return non-null from
 * showYearMonthLayout and the start day, parsed as yyyy-MM-dd, is after the end day, a long toast
 * with its own message is shown. In that case the start picker is cleared instead of the end one.
 */
package com.wellavan.lightapp.terminalcheck;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 开始时间的日期格式的验证监听
 */
class StartDateCheckListener implements DateTimePickerView.OnConfirmListener {

    final TerminalCheckActivity activity;
    
    StartDateCheckListener(TerminalCheckActivity activity) {this.activity = activity;}
    
    @Override
    public void onClick(View v) {
        try {
            if (activity.startTimeView.showYearMonthLayout() != null
                    && activity.endTimeView.showYearMonthLayout() != null
                    && new SimpleDateFormat("yyyy-MM-dd").parse(
                            activity.startTimeView.getDateString("yyyy-MM-dd")).after(
                            new SimpleDateFormat("yyyy-MM-dd")
                                    .parse(activity.endTimeView.getDateString("yyyy-MM-dd")))) {
                CustomToast.showToast(
                        activity.mContext, activity
                                .getString(R.string.date_check_tips), Toast.LENGTH_LONG);
                activity.startTimeView.setDate(null);
            }
        } catch (ParseException e) {
            // Unparseable date strings end the check here, leaving both pickers untouched.
            e.printStackTrace();
        }		
	}
}
