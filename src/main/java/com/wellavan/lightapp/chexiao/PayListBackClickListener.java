/*
 * Click listener that passes a tap on its view to the pay list activity's back method and does
 * nothing else.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class PayListBackClickListener implements View.OnClickListener {
    final CXPayListActivity activity;

    PayListBackClickListener(CXPayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.back();
    }
}
