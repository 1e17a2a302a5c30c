/*
 * Passes a click on a text span to the vertical multi-select view's onSpanClick, so the view
 * handles it.
 */
package com.wellavan.lightapp.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

class SelectMultVerticalCallback implements TextSpanUtil.ClickCallback
{
    final BaseSelectMultView_vertical view;
    
    SelectMultVerticalCallback(BaseSelectMultView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick() {
        this.view.onSpanClick();
    }
}
