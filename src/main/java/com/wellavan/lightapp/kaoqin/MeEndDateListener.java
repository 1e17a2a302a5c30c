/*
 * Checks a newly confirmed end time against the start time. When the end falls before the start,
 * it clears endTimeView and shows date_check_tips_2.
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

 class MeEndDateListener implements DateTimePickerView.OnConfirmListener {
    final NewKaoQinApplyFragmentMeActy activity;

     MeEndDateListener(NewKaoQinApplyFragmentMeActy activity) {
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        try {
            // Runs only when both views hold a date. Each is reduced to yyyy-MM-dd and parsed
            // back, so the hours are ignored: an end a day before the start is cleared, and an end
            // on the start's day is kept.
            if (activity.startTimeView.getDate() != null && activity.endTimeView.getDate() != null) {
                Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(activity.startTimeView.getDateText("yyyy-MM-dd"));
                Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(activity.endTimeView.getDateText("yyyy-MM-dd"));
                if (date1.after(date2)) {
                    CustomToast.showToast(activity, activity.getString(R.string.date_check_tips_2), 1);
                    activity.endTimeView.setDate(null);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
