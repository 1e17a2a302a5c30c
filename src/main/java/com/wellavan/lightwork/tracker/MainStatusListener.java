/*
 * Switches the tracker main screen between report mode and normal mode when the list fragment
 * reports a status change. In report mode the tabs are hidden and the search button is made
 * invisible. Leaving report mode restores both, pushes the list fragment's member list to the map
 * fragment at adapter position 1 and reloads yesterday's summary in the summary fragment at
 * position 2.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

import com.wellavan.lightwork.tracker.model.TrackerLocation;

class MainStatusListener implements TrackerListFragment.TrackerStatusCallback
{
    final TrackerMainActivity activity;
    final TrackerListFragment source;

    MainStatusListener(TrackerMainActivity activity, TrackerListFragment source)
    {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onStatusChanged(boolean report, ArrayList<TrackerLocation> items)
    {
        if (report)
        {
            activity.tabLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            activity.searchButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.tabLayout.setVisibility(View.VISIBLE);
            activity.searchButton.setVisibility(View.VISIBLE);
            ArrayList<TrackerLocation> list = source.mMemberList;
            if (list != null)
            {
                if (activity.adapter.getItem(1) != null)
                {
                    ((TrackerMapFragment) activity.adapter.getItem(1)).updateItems(list, false);
                }
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Going back one day on the first of a month rolls into the previous month's last day.
            calendar.add(Calendar.DATE, -1);
            StringBuilder builder = new StringBuilder();
            builder.append(calendar.get(Calendar.YEAR));
            builder.append("-");
            // Calendar months are zero-based, hence the +1; with %02d the text takes the same
            // yyyy-MM-dd form DateSelectListener sends, e.g. month index 2 gives "03".
            builder.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1));
            builder.append("-");
            builder.append(String.format("%02d", calendar.get(Calendar.DATE)));

            if (activity.adapter.getItem(2) != null)
            {
                ((TrackerSummaryFragment) activity.adapter.getItem(2)).loadSummary(builder
                        .toString());
            }
        }
    }
}
