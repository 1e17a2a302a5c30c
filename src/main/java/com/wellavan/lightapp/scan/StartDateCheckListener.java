/*
 * Runs when the start date picker is confirmed and rejects a start date later than the chosen end
 * date by warning the user and clearing the start picker. It mirrors the end-date check in
 * EndDateCheckListener.
 */
package com.wellavan.lightapp.scan;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class StartDateCheckListener implements DateTimePickerView.OnConfirmListener {

    final ScanRecordActivity activity;

    StartDateCheckListener(ScanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if(activity.startTimeView.showYearMonthLayout() != null && activity.endTimeView.showYearMonthLayout()!=null &&
                    new SimpleDateFormat("yyyy-MM-dd").parse(activity.startTimeView.getDate("yyyy-MM-dd"))
                            .after(new SimpleDateFormat("yyyy-MM-dd").parse(activity.endTimeView.getDate("yyyy-MM-dd")))) {
                CustomToast.showToast(activity.mContext, activity.getString(R.string.date_check_tips), Toast.LENGTH_LONG);
                // Only the picker just confirmed is cleared, so the end date stays. A date that
                // fails to parse is logged and leaves both pickers unchanged.
                activity.startTimeView.setDate(null);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
