package com.welmerex.dailyreport.view;

/**
 * Pull-to-refresh listener of the list, under the daily module's older name; see
 * {@link com.wellavan.lightapp.dailyreport.view.CustomListview.OnRefreshListener}.
 */
public interface PullRefreshListener extends com.wellavan.lightapp.dailyreport.view.CustomListview.OnRefreshListener {
}
