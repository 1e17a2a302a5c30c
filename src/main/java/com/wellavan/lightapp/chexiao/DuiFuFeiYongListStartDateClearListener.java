package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs when the start date is confirmed and clears it if it falls after the end date.
 */
class DuiFuFeiYongListStartDateClearListener implements DateTimePickerView.OnConfirmListener {

    final DuiFuFeiYongListActivity activity;
    DuiFuFeiYongListStartDateClearListener(DuiFuFeiYongListActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        // The comparison is by day only, so a time of day never affects it.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Nothing is checked until both views hold a date.
            if(activity.startDateView.getTagMap()!=null && activity.endDateView.getTagMap()!=null){
                Date d1=myFmt.parse(activity.startDateView.formatDate("yyyy-MM-dd"));
                Date d2=myFmt.parse(activity.endDateView.formatDate("yyyy-MM-dd"));
                if(d1.after(d2)){
                    CustomToast.showToast(activity.mContext,activity.getString(R.string.date_check_tips),Toast.LENGTH_LONG);
                    activity.startDateView.setDate(null);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
