/*
 * Ends the multi-select detail screen with the activity's current items as the result, including
 * rows removed from the list beforehand.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class MultSelectClickListener implements android.view.View.OnClickListener
{
    final BaseMultSelectDetailActivity activity;
    
    MultSelectClickListener(BaseMultSelectDetailActivity aThis)
    {
        this.activity = aThis;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.finishWithResult(this.activity.items);
    }
}
