/*
 * Shows the floating cart bar while the in-page cart header has scrolled up under the title bar,
 * and hides it otherwise. Both positions are measured on screen each time.
 */
package com.wellavan.lightapp.store;

import android.view.View;

import com.wellavan.lightapp.kehu.view.OnScrollListener;

class StoreCartScrollListener  implements OnScrollListener {

    final StoreCartActivity activity;

    StoreCartScrollListener(StoreCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollX) { //顶部区域移到标题栏下方时显示浮动视图
        int[] topCartLocation = new int[2];
        int[] titleLocation = new int[2];
        activity.topCartView.getLocationOnScreen(topCartLocation);
        activity.titleView.getLocationOnScreen(titleLocation);
        int topCartY =topCartLocation[1];
        int titleHeight = activity.titleView.getHeight();
        // Example: a title at y=50 with height 100 gives a threshold of 150. A header at y=120
        // shows the floating bar, while a header at y=150 or lower down the screen hides it.
        if(topCartY < titleLocation[1] + titleHeight)
            activity.topCartFloatView.setVisibility(View.VISIBLE);
        else 
            activity.topCartFloatView.setVisibility(View.GONE);  
    }
}
