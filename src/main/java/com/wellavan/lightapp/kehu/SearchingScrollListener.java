/*
 * Calls the activity's hideKeyboard only when a touch drag of the search list begins; the fling
 * and idle scroll states do nothing.
 */
package com.wellavan.lightapp.kehu;

import android.widget.AbsListView;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 在线搜索：列表滚动处理
 */
class SearchingScrollListener extends CustomListview.OnScrollListener {
	final KsfSuperCmSearchingActivity activity;
	
	SearchingScrollListener(KsfSuperCmSearchingActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 监听滚动事件
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) { // 滑动
            activity.hideKeyboard();
        }
    }
}
