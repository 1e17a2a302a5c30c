/*
 * Submit button handler that passes the click to the fee screen's submitFee method.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class DuiFuFeiYongSubmitClickListener implements View.OnClickListener {

    final DuiFuFeiYongActivity activity;
    DuiFuFeiYongSubmitClickListener(DuiFuFeiYongActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        activity.submitFee();
    }
}
