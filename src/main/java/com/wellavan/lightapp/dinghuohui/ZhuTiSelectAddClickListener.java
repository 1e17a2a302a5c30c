package com.wellavan.lightapp.dinghuohui;

import android.view.View;

class ZhuTiSelectAddClickListener implements View.OnClickListener {
    final DingHuoHuiZhuTiSelectActivity activity;

    ZhuTiSelectAddClickListener(DingHuoHuiZhuTiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadThemes();
    }
}
