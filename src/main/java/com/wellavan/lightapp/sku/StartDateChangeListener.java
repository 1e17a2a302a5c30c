/*
 * Keeps the start date from passing the end date. On each change from the start picker, it
 * compares the two pickers' millisecond times, but only when endDateView.getTagMap() is non-null.
 * If the start is later, it restores activity.startDateValue and shows a tip toast. Otherwise it
 * records the new value.
 */
package com.wellavan.lightapp.sku;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class StartDateChangeListener implements BaseDateView_vertical.DateChangedListener
{
    final SKUListActivity activity;
    
    StartDateChangeListener(SKUListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onDateChanged(HashMap<String, String> result)
    {
        if (result != null)
        {
            // When the end picker's tag map is null, the time comparison is skipped and any start
            // date is accepted.
            if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis() && activity.endDateView.getTagMap() != null)
            {
                activity.startDateView.setDate(activity.startDateValue);
                CustomToast.showToast(activity.mContext,
                    activity.getString(R.string.date_check_tips_3),
                    Toast.LENGTH_SHORT);
            }
            else
            {
                activity.startDateValue = result;
            }
        }
    }
}
