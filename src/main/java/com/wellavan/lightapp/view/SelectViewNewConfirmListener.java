/*
 * By default, opens the select activity. When the view has a click listener set, that listener is
 * called instead and the activity is not opened.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class SelectViewNewConfirmListener implements View.OnClickListener
{
    final BaseSelectViewNew view;
    
    SelectViewNewConfirmListener(BaseSelectViewNew aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        if (this.view.clickListener == null)
            this.view.openSelectActivity();
        else
            this.view.clickListener.onClick();
    }
}
