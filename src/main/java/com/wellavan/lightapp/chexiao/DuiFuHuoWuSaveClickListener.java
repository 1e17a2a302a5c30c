/*
 * Click handler that only calls selectFullTab on the goods screen.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class DuiFuHuoWuSaveClickListener implements View.OnClickListener {

    final DuiFuHuoWuActivity activity;
    DuiFuHuoWuSaveClickListener(DuiFuHuoWuActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        activity.selectFullTab();
    }
}
