/*
 * Click handler that forwards any click on its view to the select activity's back(), whichever
 * view was clicked.
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;

class ZhuTiSelectBackClickListener implements View.OnClickListener {
    final DingHuoHuiZhuTiSelectActivity activity;

    ZhuTiSelectBackClickListener(DingHuoHuiZhuTiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.back();
    }
}
