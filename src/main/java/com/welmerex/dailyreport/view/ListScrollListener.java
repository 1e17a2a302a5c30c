package com.welmerex.dailyreport.view;

/**
 * Scroll listener of the list, under the daily module's older name: subclasses override
 * onListScroll / onListScrollStateChanged; see
 * {@link com.wellavan.lightapp.dailyreport.view.CustomListview.OnScrollListener}.
 */
public class ListScrollListener extends com.wellavan.lightapp.dailyreport.view.CustomListview.OnScrollListener {
}
