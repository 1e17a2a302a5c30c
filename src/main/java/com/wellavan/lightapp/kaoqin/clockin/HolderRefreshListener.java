package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class HolderRefreshListener
        implements CustomListview.OnRefreshListener
{

    HolderRefreshListener(ClockInListHolder param)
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
