/*
 * Clears the BaseSelectViewNew's value on every click of the view it is attached to.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class SelectViewNewClickListener implements View.OnClickListener
{
    final BaseSelectViewNew view;
    
    SelectViewNewClickListener(BaseSelectViewNew aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        this.view.clearValue();
    }
}
