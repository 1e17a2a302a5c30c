/*
 * Checks a newly confirmed start date against the end date. When the start comes after the end, it
 * clears the start date and shows date_check_tips.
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

 class CheckStartDateListener implements DateTimePickerView.OnConfirmListener {
    final NewKaoQinApplyFragmentCheckActy activity;

     CheckStartDateListener(NewKaoQinApplyFragmentCheckActy activity) {
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        try {
            // Runs only when both pickers hold a date. Both are cut to yyyy-MM-dd before
            // comparing, so a start one day after the end is cleared, while a start on the same
            // day as the end is kept whatever the hours.
            if (activity.startDateView.getDate() != null && activity.endDateView.getDate() != null) {
                Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(activity.startDateView.getDateText("yyyy-MM-dd"));
                Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(activity.endDateView.getDateText("yyyy-MM-dd"));
                if (date1.after(date2)) {
                    CustomToast.showToast(activity, activity.getString(R.string.date_check_tips), 1);
                    activity.startDateView.setDate(null);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
