/*
 * While the vertical select view is editable, a click opens its select activity, or calls the
 * view's own click listener instead when one is set. Non-editable views ignore the click.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class SelectViewNewVerticalConfirmListener implements View.OnClickListener
{
    final BaseSelectViewNew_vertical view;
    
    SelectViewNewVerticalConfirmListener(BaseSelectViewNew_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        if (this.view.editable) {
            if (this.view.clickListener == null)
                this.view.openSelectActivity();
            else
                this.view.clickListener.onClick();
        }
    }
}
