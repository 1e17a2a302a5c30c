/*
 * Passes a click on a text span to the vertical department select view's onSpanClick, keeping span
 * handling inside that view.
 */
package com.wellavan.lightapp.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

class DepartmentSelectCallback implements TextSpanUtil.ClickCallback
{
    final BaseDepartmentSelectView_vertical view;
    
    DepartmentSelectCallback(BaseDepartmentSelectView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick() {
        this.view.onSpanClick();
    }
}
