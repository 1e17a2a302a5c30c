/*
 * Each scroll position change re-runs updateTopCartVisibility, and the offset passed in is not
 * used.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.kehu.view.FloatScrollView;

class TiHuoShenQingScrollListener implements FloatScrollView.OnScrollListener {

    private final TiHuoShenQingActivity activity;

    TiHuoShenQingScrollListener(TiHuoShenQingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollPosition(int top) {
        activity.updateTopCartVisibility();
    }

}
