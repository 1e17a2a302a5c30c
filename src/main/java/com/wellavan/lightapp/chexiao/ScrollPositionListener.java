/*
 * Shows topCartFloatView once the in-page topCartView has scrolled up under the title bar, and
 * hides it otherwise.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.wellavan.lightapp.kehu.view.FloatScrollView;

class ScrollPositionListener implements FloatScrollView.OnScrollListener{

    final JiangQuanDuiHuanActivity activity;

    ScrollPositionListener(JiangQuanDuiHuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollPosition(int top) {
        int topLoc[] = new int[2];
        int titleLoc[] = new int[2];
        activity.topCartView.getLocationOnScreen(topLoc);
        activity.titleBar.getLocationOnScreen(titleLoc);

        // Screen coordinates put both views in one frame. For example, a title at y 50 with height
        // 100 gives a limit of 150, so a cart at y 140 shows the float view and a cart at y 150
        // hides it.
        int topY = topLoc[1];
        int titleY = titleLoc[1];
        int titlBarHeight = activity.titleBar.getHeight();
        if (topY < (titleY + titlBarHeight)) {
            activity.topCartFloatView.setVisibility(View.VISIBLE);
        } else {
            activity.topCartFloatView.setVisibility(View.GONE);
        }
    }
}
