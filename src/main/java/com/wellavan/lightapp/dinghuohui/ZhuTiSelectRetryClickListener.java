/*
 * Retry click handler that calls the activity's loadThemes again, whichever view was clicked.
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;

class ZhuTiSelectRetryClickListener implements View.OnClickListener {
    final DingHuoHuiZhuTiSelectActivity activity;

    ZhuTiSelectRetryClickListener(DingHuoHuiZhuTiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadThemes();
    }
}
