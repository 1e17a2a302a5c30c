/*
 * Opens XiaoShouDanTianXieActivity from the list screen on click, using a plain intent with no
 * extras.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

/**
 * Opens the sales order entry screen for a new entry.
 */
class XiaoShouDanAddClickListener implements View.OnClickListener {
    final XiaoShouDanListActy activity;

    XiaoShouDanAddClickListener(XiaoShouDanListActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from the activity's mContext field.
        Intent intent = new Intent(activity.mContext, XiaoShouDanTianXieActivity.class);
        activity.startActivity(intent);
    }
}
