package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class RefreshListener
        implements CustomListview.OnRefreshListener
{

    RefreshListener(ClockInListHolder param)
    {
        fragment = param;
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh loads records newer than the first entry.
        fragment.loadAfter();
    }

    final ClockInListHolder fragment;
}
