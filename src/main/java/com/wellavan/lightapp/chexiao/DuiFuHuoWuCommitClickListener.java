/*
 * Click handler that only calls selectDuiJiangTab on the goods screen; it submits nothing itself.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class DuiFuHuoWuCommitClickListener implements View.OnClickListener {

    final DuiFuHuoWuActivity activity;
    DuiFuHuoWuCommitClickListener(DuiFuHuoWuActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        activity.selectDuiJiangTab();
    }
}
