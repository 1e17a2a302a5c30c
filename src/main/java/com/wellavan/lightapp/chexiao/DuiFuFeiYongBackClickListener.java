/*
 * Click handler that hands the back action to the fee screen's own back method.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class DuiFuFeiYongBackClickListener implements View.OnClickListener {

    final DuiFuFeiYongActivity activity;
    DuiFuFeiYongBackClickListener(DuiFuFeiYongActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        activity.back();
    }
}
