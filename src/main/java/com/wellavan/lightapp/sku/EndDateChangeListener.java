/*
 * Keeps the end date from falling before the start date. On each change from the end picker, if
 * the start time in milliseconds is later than the end time, it puts back the last accepted end
 * date and shows a tip toast. Otherwise it stores the new value in activity.endDateValue as the
 * last accepted end date.
 */
package com.wellavan.lightapp.sku;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class EndDateChangeListener implements BaseDateView_vertical.DateChangedListener
{
    final SKUListActivity activity;
    
    EndDateChangeListener(SKUListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onDateChanged(HashMap<String, String> result)
    {
        if (result != null)
        {
            // A null result is ignored. Both sides are read live from the pickers, so the end
            // picker already shows the new date when this comparison runs.
            if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis())
            {
                activity.endDateView.setDate(activity.endDateValue);
                CustomToast.showToast(activity.mContext,
                    activity.getString(R.string.date_check_tips_3),
                    Toast.LENGTH_SHORT);
            }
            else
            {
                activity.endDateValue = result;
            }
        }
    }
}
