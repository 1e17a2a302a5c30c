/*
 * Links the list's load-history callback to loadBefore, so pulling up requests records older than
 * the last shown.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class HistoryListener
        implements CustomListview.OnHistoryListener
{

    HistoryListener(ClockInListHolder param)
    {
        fragment = param;
    }

    @Override
    public void onLoadHistory() {

        fragment.loadBefore();
    }
    final ClockInListHolder fragment;
}
