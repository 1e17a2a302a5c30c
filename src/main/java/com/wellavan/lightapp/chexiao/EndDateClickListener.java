/*
 * Runs after an end date is confirmed in DuiFuHuoWuListActivity. When both dates are set and the
 * start falls after the end, it shows date_check_tips and clears the start date.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择结束日期的事件监听
 * 如果开始日期晚于结束日期，则清空开始日期
 */
class EndDateClickListener implements DateTimePickerView.OnConfirmListener {

    /**
     * 当前Activity实例
     */
    final DuiFuHuoWuListActivity activity;

    EndDateClickListener(DuiFuHuoWuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Nothing is checked until both pickers hold a date.
            if (activity.startDateView.getDate() != null && activity.endDateView.getDate() != null) {
                // Both dates are rendered and reparsed as yyyy-MM-dd, which drops the time of day,
                // so two picks on the same day compare equal.
                Date startDate = new SimpleDateFormat("yyyy-MM-dd").parse(activity.startDateView.getDateText("yyyy-MM-dd"));
                Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(activity.endDateView.getDateText("yyyy-MM-dd"));
                // after is strict, so a start and end on the same day are accepted.
                if (startDate.after(endDate)) {
                    CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips), 1);
                    activity.startDateView.setDate(null);
                }
            }
        } catch (ParseException e) {
            // A parse failure is only printed, and both dates stay as they were.
            e.printStackTrace();
        }
    }
}
