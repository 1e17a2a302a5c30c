/*
 * Checks a newly chosen start date against the end date of a CMTimeRangePickerView_vertical,
 * keeping startParams as the last accepted start date.
 */
package com.wellavan.lightapp.kehu.view;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 时间段选取控件：开始日期选择回调，开始晚于结束时还原
 */
class CMTimeRangePickerViewVerticalStartDateSelectListener implements BaseDateView_vertical.DateChangedListener{

    final CMTimeRangePickerView_vertical view;

    CMTimeRangePickerViewVerticalStartDateSelectListener(CMTimeRangePickerView_vertical view){
        this.view = view;
    }

    @Override
    public void onDateChanged(HashMap<String, String> date) {
        if (date != null) {
            // Rejects only when the end's getTimeMillis is not -1 and the start is later: start
            // 2000 with end 1500 restores startParams and toasts, while an end of -1 accepts any
            // start.
            if (view.startView.getTimeMillis() > view.endView.getTimeMillis() && view.endView.getTimeMillis() != -1) {
                view.startView.setDate(view.startParams);
                CustomToast.showToast(view.context, view.getContext().getString(R.string.date_check), Toast.LENGTH_SHORT);
            } else {
                view.startParams = date;
                view.updateButtonStates();
            }
        }
    }
}
