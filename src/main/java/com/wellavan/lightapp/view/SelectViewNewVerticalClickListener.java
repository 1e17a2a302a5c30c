/*
 * Clears the vertical select view's value on every click, without checking whether the view is
 * editable.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class SelectViewNewVerticalClickListener implements View.OnClickListener
{
    final BaseSelectViewNew_vertical view;
    
    SelectViewNewVerticalClickListener(BaseSelectViewNew_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        this.view.clearValue();
    }
}
