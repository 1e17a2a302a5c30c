/*
 * Runs after a start date is confirmed in DuiFuHuoWuListActivity. When both dates are set and the
 * start falls after the end, it shows date_check_tips_2 and clears the end date, the mirror of
 * EndDateClickListener, which clears the start.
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
 * 选择开始日期的事件监听
 * 如果开始日期晚于结束日期，则清空结束日期
 */
class StartDateClickListener implements DateTimePickerView.OnConfirmListener {

    /**
     * 当前Activity实例
     */
    final DuiFuHuoWuListActivity activity;

    StartDateClickListener(DuiFuHuoWuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Nothing is checked until both pickers hold a date.
            if (activity.startDateView.getDate() != null && activity.endDateView.getDate() != null) {
                // Both dates are reformatted and reparsed as yyyy-MM-dd, dropping the time of day,
                // so two picks on the same day compare equal.
                Date startDate = new SimpleDateFormat("yyyy-MM-dd").parse(activity.startDateView.getDateText("yyyy-MM-dd"));
                Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(activity.endDateView.getDateText("yyyy-MM-dd"));
                // after is strict, so an equal start and end are allowed.
                if (startDate.after(endDate)) {
                    CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips_2), 1);
                    activity.endDateView.setDate(null);
                }
            }
        } catch (ParseException e) {
            // A parse failure is only printed, and neither date is cleared.
            e.printStackTrace();
        }
    }
}
