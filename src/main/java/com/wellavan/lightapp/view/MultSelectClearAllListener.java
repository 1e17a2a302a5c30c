/*
 * Ends the multi-select detail screen by passing null to finishWithResult, rather than the
 * activity's item list.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class MultSelectClearAllListener implements View.OnClickListener
{
    final BaseMultSelectDetailActivity activity;
    
    MultSelectClearAllListener(BaseMultSelectDetailActivity aThis)
    {
        this.activity = aThis;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.finishWithResult(null);
    }
}
