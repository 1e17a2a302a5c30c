/*
 * Checks the end date after the picker confirms. When both dates are set and the start falls after
 * the end, it warns and clears the end date, the value just picked.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DuiFuFeiYongListEndDateClearListener implements DateTimePickerView.OnConfirmListener {

    final DuiFuFeiYongListActivity activity;
    DuiFuFeiYongListEndDateClearListener(DuiFuFeiYongListActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A non-null tag map on both views is the test for both dates being chosen; if either
            // is missing, nothing is checked.
            if(activity.startDateView.getTagMap()!=null && activity.endDateView.getTagMap()!=null){
                // Round-tripping through a day-only string drops the time of day, so two picks on
                // the same day compare equal and after returns false.
                Date d1=myFmt.parse(activity.startDateView.formatDate("yyyy-MM-dd"));
                Date d2=myFmt.parse(activity.endDateView.formatDate("yyyy-MM-dd"));
                if(d1.after(d2)){
                    CustomToast.showToast(activity.mContext,activity.getString(R.string.date_check_tips_2), Toast.LENGTH_LONG);
                    activity.endDateView.setDate(null);
                }
            }
        } catch (ParseException e) {
            // A parse failure is only logged, and the picked end date stays as it is.
            e.printStackTrace();
        }
    }
}
