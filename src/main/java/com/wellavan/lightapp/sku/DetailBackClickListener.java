/*
 * Sends the detail screen's top-bar back button to the activity's own back() method.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
    
    final SKUDetailActivity detailActivity;
    
    DetailBackClickListener(SKUDetailActivity activity) {
        detailActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        detailActivity.back();
    }
    
}
