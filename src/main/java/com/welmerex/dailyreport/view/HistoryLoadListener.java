package com.welmerex.dailyreport.view;

/**
 * Load-more (history) listener of the list, under the daily module's older name; see
 * {@link com.wellavan.lightapp.dailyreport.view.CustomListview.HistoryListener}.
 */
public interface HistoryLoadListener extends com.wellavan.lightapp.dailyreport.view.CustomListview.HistoryListener {
}
