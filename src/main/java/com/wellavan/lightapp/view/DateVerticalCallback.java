/*
 * Passes a click on a text span to the vertical date view's onSpanClick, so the view itself
 * handles span taps.
 */
package com.wellavan.lightapp.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

class DateVerticalCallback implements TextSpanUtil.ClickCallback
{
    final BaseDateView_vertical view;
    
    DateVerticalCallback(BaseDateView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick() {
        this.view.onSpanClick();
    }
}
