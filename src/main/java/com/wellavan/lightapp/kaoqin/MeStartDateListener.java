/*
 * Checks a newly confirmed start time against the end time. When the start comes after the end, it
 * clears startTimeView and shows date_check_tips.
 */
package com.wellavan.lightapp.kaoqin;

import android.annotation.SuppressLint;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

 class MeStartDateListener implements DateTimePickerView.OnConfirmListener {
    final NewKaoQinApplyFragmentMeActy activity;

     MeStartDateListener(NewKaoQinApplyFragmentMeActy activity) {
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        try {
            // Runs only when both views hold a date. Both are cut to yyyy-MM-dd, so only the day
            // counts: a start one day after the end is cleared, and a start on the end's day is
            // kept.
            if (activity.startTimeView.getDate() != null && activity.endTimeView.getDate() != null) {
                Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(activity.startTimeView.getDateText("yyyy-MM-dd"));
                Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(activity.endTimeView.getDateText("yyyy-MM-dd"));
                if (date1.after(date2)) {
                    CustomToast.showToast(activity, activity.getString(R.string.date_check_tips), 1);
                    activity.startTimeView.setDate(null);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
