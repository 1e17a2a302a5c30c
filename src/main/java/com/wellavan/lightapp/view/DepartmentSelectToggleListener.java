/*
 * Makes one control act two ways. With no content, it starts a selection through onFieldClick;
 * once hasContent is set, it clears the value instead.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class DepartmentSelectToggleListener implements View.OnClickListener
{
    final BaseDepartmentSelectView_vertical view;
    
    DepartmentSelectToggleListener(BaseDepartmentSelectView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        if (!this.view.hasContent) {
            this.view.onFieldClick();
        }
        else {
            this.view.clearValue();
        }
    }
}
