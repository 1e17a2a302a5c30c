/*
 * Sends every click to the department select view's onFieldClick, whichever view was clicked.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class DepartmentSelectClickListener implements View.OnClickListener
{
    final BaseDepartmentSelectView_vertical view;
    
    DepartmentSelectClickListener(BaseDepartmentSelectView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        this.view.onFieldClick();
    }
}
