/*
 * Checks a newly chosen end date against the start date of a CMTimeRangePickerView_vertical,
 * keeping endParams as the last accepted end date.
 */
package com.wellavan.lightapp.kehu.view;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 时间段选取控件：结束日期选择回调，开始晚于结束时还原
 */
class CMTimeRangePickerViewVerticalEndDateSelectListener implements BaseDateView_vertical.DateChangedListener{

    final CMTimeRangePickerView_vertical view;

    CMTimeRangePickerViewVerticalEndDateSelectListener(CMTimeRangePickerView_vertical view){
        this.view = view;
    }

    @Override
    public void onDateChanged(HashMap<String, String> date) {
        if (date != null) {
            // A start later than the end is rejected: e.g. start 1000 ms and end 900 ms set the
            // end view back to endParams and show a toast. Equal times pass, and a null date is
            // ignored.
            if (view.startView.getTimeMillis() > view.endView.getTimeMillis()) {
                view.endView.setDate(view.endParams);
                CustomToast.showToast(view.context, view.getContext().getString(R.string.date_check), Toast.LENGTH_SHORT);
            } else {
                view.endParams = date;
                view.updateButtonStates();
            }
        }
    }

}
