/*
 * Hides the soft keyboard whenever the scroll view reports a new position. The activity's mContext
 * is cast to Activity, so a context of any other type throws ClassCastException.
 */
package com.wellavan.lightapp.syorder.product;

import android.app.Activity;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.view.FloatScrollView;

/**
 * 隐藏键盘
 */
class ScrollListener implements FloatScrollView.OnScrollListener {
    final SyProductSelectActivity activity;

    ScrollListener(SyProductSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollPosition(int position) {
        StringUtils.hideKeyboard((Activity) ((SyProductSelectActivity) activity).mContext);
    }
}
