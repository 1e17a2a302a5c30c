/*
 * Routes a click on the summary screen's back control to the activity's back() method.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class TiHuoHuiZongBackClickListener implements View.OnClickListener {

    private final TiHuoHuiZongActivity activity;

    TiHuoHuiZongBackClickListener(TiHuoHuiZongActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.back();
    }

}
