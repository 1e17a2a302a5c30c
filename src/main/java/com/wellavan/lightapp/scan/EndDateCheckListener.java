/*
 * Runs when the end date picker is confirmed and rejects an end date earlier than the chosen start
 * date by warning the user and clearing the end picker. Both pickers are read from the shared
 * ScanRecordActivity.
 */
package com.wellavan.lightapp.scan;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class EndDateCheckListener implements DateTimePickerView.OnConfirmListener {

    final ScanRecordActivity activity;

    EndDateCheckListener(ScanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Both pickers must pass the showYearMonthLayout check before their dates are
            // compared. Equal days are not after each other, so a one-day range is kept, while a
            // start one day past the end clears the end date.
            if (activity.startTimeView.showYearMonthLayout() != null && activity.endTimeView.showYearMonthLayout() != null
                    && new SimpleDateFormat("yyyy-MM-dd").parse(activity.startTimeView.getDate("yyyy-MM-dd")).after(
                    new SimpleDateFormat("yyyy-MM-dd").parse(activity.endTimeView.getDate("yyyy-MM-dd")))) {
                CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips_2), Toast.LENGTH_LONG);
                activity.endTimeView.setDate(null);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
