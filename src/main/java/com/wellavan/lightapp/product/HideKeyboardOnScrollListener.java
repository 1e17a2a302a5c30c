/*
 * Calls StringUtils.setFullScreen on the activity each time the float scroll view reports a
 * scroll, whatever the position. The cast requires the activity's mContext to be an Activity, or
 * it throws ClassCastException.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.view.FloatScrollView;

class HideKeyboardOnScrollListener implements FloatScrollView.OnScrollListener {
    final ProductSelectActivityNew activity;

    HideKeyboardOnScrollListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override // com.wellavan.lightapp.kehu.view.FloatScrollView.OnScrollListener
    public void onScrollPosition(int i) {
        StringUtils.setFullScreen((Activity) activity.mContext);
    }
}
