/*
 * When the date view is cleared, empties the memo's remindTime so that no reminder time stays set.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.BaseDateView_vertical;

class VisitMemoAddDateListener implements BaseDateView_vertical.ClearCallback
{
        final VisitMemoAddActy activity;

        VisitMemoAddDateListener(VisitMemoAddActy acty)
        {
                this.activity=acty;
        }
	@Override
	public void onClear()
	{
		activity.remindTime="";
	}

}
