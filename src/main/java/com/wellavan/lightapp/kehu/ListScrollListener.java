/*
 * Calls loadMore on the search activity each time a touch scroll starts; idle and fling state
 * changes load nothing.
 */
package com.wellavan.lightapp.kehu;

import android.widget.AbsListView;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ListScrollListener extends CustomListview.OnScrollListener {
	
	private final CMSearchingMultiModeActivity activity;
	
	ListScrollListener(CMSearchingMultiModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			activity.loadMore();
		}
	}
	
}
