/*
 * Reacts to a day picked on the summary calendar. Today or any later day shows the cannot-view
 * notice and hides the tip. An earlier day shows the tip, opens the progress dialog and asks the
 * owning fragment to load that day's summary.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 日期选择监听 */
class DateSelectListener implements CalendarView.OnDateSelectedListener
{
    final TrackerSummaryFragment fragment;

    DateSelectListener(TrackerSummaryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(Date date)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String dateText = df.format(date);

        // Both strings use the same yyyy-MM-dd pattern, so equality means the same calendar day in
        // the default time zone, whatever the picked time of day.
        String now = df.format(Calendar.getInstance().getTime());
        String curDay = dateText;
        if (curDay.equals(now))
        {
            // 当天
            fragment.rootView.findViewById(R.id.tvCanNotView).setVisibility(View.VISIBLE);
            fragment.rootView.findViewById(R.id.layoutTip).setVisibility(View.GONE);
        }
        else if(date.after(Calendar.getInstance().getTime())){
            fragment.rootView.findViewById(R.id.tvCanNotView).setVisibility(View.VISIBLE);
            fragment.rootView.findViewById(R.id.layoutTip).setVisibility(View.GONE);
        }
        else
        {
            fragment.rootView.findViewById(R.id.tvCanNotView).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.layoutTip).setVisibility(View.VISIBLE);
            fragment.showProgress("");
            fragment.loadSummary(df.format(date));
        }
    }
}
