/*
 * Sends a click on its view to VisitCustomerMapActivity.back(), which leaves the customer map.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

class VisitCustomerMapBackListener implements View.OnClickListener
{
    
    final VisitCustomerMapActivity activity;
    
    VisitCustomerMapBackListener(VisitCustomerMapActivity acty)
    {
        this.activity=acty;
    }
    
    @Override
    public void onClick(View v) {
        activity.back();
    }
}
