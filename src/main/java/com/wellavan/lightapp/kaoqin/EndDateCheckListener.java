/*
 * Checks the date range after the end-date picker is confirmed. When both pickers hold a date and
 * the start day falls after the end day, it shows the second date-check tip and clears the end
 * date, so the user must pick it again.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class EndDateCheckListener implements DateTimePickerView.OnConfirmListener {
  final NewKaoQinCopytoFragmentActy activity;

  EndDateCheckListener(NewKaoQinCopytoFragmentActy activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    try {
      // Nothing is compared until both pickers hold a date.
      if (activity.startDateView.getDate() == null) {
        return;
      } else if (activity.endDateView.getDate() == null) {
        return;
      }

      // Formatting to yyyy-MM-dd and parsing back drops the time of day, so two picks on the same
      // day never count as reversed.
      Date startDate = new SimpleDateFormat("yyyy-MM-dd").parse(activity.startDateView.getDateString("yyyy-MM-dd"));
      Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(activity.endDateView.getDateString("yyyy-MM-dd"));

      if (startDate.after(endDate)) {
        CustomToast.showToast(activity, activity.getString(R.string.date_check_tips_2), 1);
        activity.endDateView.setDate(null);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }
}
