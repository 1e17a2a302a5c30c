/*
 * Validates the end date when the end-date picker confirms. If both the start and end pickers
 * return a non-null value from showYearMonthLayout, both dates are read as yyyy-MM-dd and parsed.
 * When the start day falls after the end day, it shows a long toast and clears the end picker.
 * Times within a day play no part in the check.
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
 * 结束日期 日期格式有效性验证监听.
 */
class EndDateCheckListener implements DateTimePickerView.OnConfirmListener {

    final TerminalCheckActivity activity;
    
    EndDateCheckListener(TerminalCheckActivity activity) {this.activity = activity;}
    
    @Override
    public void onClick(View v) {
        try {
            // after() is strict, so the same day on both pickers is accepted and nothing is
            // cleared.
            if (activity.startTimeView.showYearMonthLayout() != null
                    && activity.endTimeView.showYearMonthLayout() != null
                    && new SimpleDateFormat("yyyy-MM-dd").parse(
                            activity.startTimeView.getDateString("yyyy-MM-dd")).after(
                            new SimpleDateFormat("yyyy-MM-dd")
                                    .parse(activity.endTimeView.getDateString("yyyy-MM-dd")))) {
                CustomToast.showToast(
                        activity.mContext, activity
                                .getString(R.string.date_check_tips_2),
                        Toast.LENGTH_LONG);
                activity.endTimeView.setDate(null);
            }
        } catch (ParseException e) {
            // A date string that fails to parse ends the check here, so no toast appears and
            // neither picker is changed.
            e.printStackTrace();
        }       
    }
}
