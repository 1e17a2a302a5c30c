/*
 * Back button handler that calls the goods screen's back method.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class DuiFuHuoWuBackClickListener implements View.OnClickListener {

    final DuiFuHuoWuActivity activity;
    DuiFuHuoWuBackClickListener(DuiFuHuoWuActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        activity.back();
    }
}
