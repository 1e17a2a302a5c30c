/*
 * A click on the reload control runs submitSummary on TiHuoHuiZongActivity again and keeps no
 * state of its own.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class TiHuoHuiZongReloadClickListener implements View.OnClickListener {

    private final TiHuoHuiZongActivity activity;

    TiHuoHuiZongReloadClickListener(TiHuoHuiZongActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitSummary();
    }

}
