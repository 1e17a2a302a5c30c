/*
 * After a time is confirmed on an out-of-office field, finds the paired time field next to it in
 * the activity's fieldViews and updates the duration view that follows the pair. The field's tag
 * holds its index; the next field with date type 1 is tried first, then the previous one. An
 * adjacent goouttime_count TimeLengthView receives the lower-index field's time first and the
 * higher-index field's time second.
 */
package com.wellavan.lightapp.kaoqin;

import android.annotation.SuppressLint;
import android.view.View;

import com.wellavan.lightapp.kaoqin.view.TimeLengthView;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class GoOutTimePickListener implements DateTimePickerView.OnConfirmListener {
    final DateViewNoClear_vertical dateView;
    final NewKaoQinApplyActy activity;

    GoOutTimePickListener(NewKaoQinApplyActy activity, DateViewNoClear_vertical dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        // _oldDate falls back to the current moment when the text does not parse as HH:mm. A
        // parsed value carries only the hours and minutes.
        Date _oldDate = new Date();
        try {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            _oldDate = df.parse(dateView.getDateText("HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The tag must be the field's index in fieldViews as a decimal string; a null or
        // non-numeric tag throws.
        int taget = Integer.parseInt(dateView.getTag().toString());
        //	首先查询该view的相关联时间
        DateViewNoClear_vertical other = null;
        boolean otherIsAbove = false;
        //	首先查询该view的晚时间
        if (activity.fieldViews.size() > taget + 1
                && activity.fieldViews.get(taget + 1) != null
                && activity.fieldViews.get(taget + 1) instanceof DateViewNoClear_vertical
                && (((DateViewNoClear_vertical) activity.fieldViews.get(taget + 1)).getDateType()) == 1) {
            //	查询成功
            other = ((DateViewNoClear_vertical) activity.fieldViews.get(taget + 1));
            otherIsAbove = true;
        } else if (taget > 0
                //	查询该view的早时间
                && activity.fieldViews.get(taget - 1) != null
                && activity.fieldViews.get(taget - 1) instanceof DateViewNoClear_vertical
                && (((DateViewNoClear_vertical) activity.fieldViews.get(taget - 1)).getDateType()) == 1
        ) {
            //	查询成功
            other = ((DateViewNoClear_vertical) activity.fieldViews.get(taget - 1));
            otherIsAbove = false;
        }
        if (other != null) {
            Date _otherOldDate = new Date();
            try {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                _otherOldDate = df.parse(other.getDateText("HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (otherIsAbove) {
                // Example: with the start at index 4 and the end at 5, the duration sits at 6.
                // Confirming the start looks two slots ahead here and passes (start, end).
                // Confirming the end finds the start at 4 and reaches index 6 through the branch
                // below, in the same order.
                if (activity.fieldViews.size() > taget + 2 && activity.fieldViews.get(taget + 2) != null
                        && activity.fieldViews.get(taget + 2) instanceof TimeLengthView) {
                    TimeLengthView otherTimeLengthView = ((TimeLengthView) activity.fieldViews.get(taget + 2));
                    // Only a TimeLengthView whose type is goouttime_count is updated; any other
                    // duration view in that slot is left alone.
                    if ("goouttime_count".equals(otherTimeLengthView.type)) {
                        otherTimeLengthView.setTimeLength(_oldDate, _otherOldDate);
                    }
                }
            } else {
                if (!otherIsAbove) {
                    if (activity.fieldViews.size() > taget + 1 && activity.fieldViews.get(taget + 1) != null
                            && activity.fieldViews.get(taget + 1) instanceof TimeLengthView) {
                        TimeLengthView otherTimeLengthView = ((TimeLengthView) activity.fieldViews.get(taget + 1));
                        if ("goouttime_count".equals(otherTimeLengthView.type)) {
                            otherTimeLengthView.setTimeLength(_otherOldDate, _oldDate);
                        }
                    }
                }
            }
        }
    }
}
