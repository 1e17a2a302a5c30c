/*
 * Dismisses the given popup on any click on the view this listener is attached to.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.PopupWindow;

class VisitMemoListPopupDismissListener implements View.OnClickListener
{
        final VisitMemoListActy activity;
        final PopupWindow popup;

        VisitMemoListPopupDismissListener(VisitMemoListActy acty, PopupWindow p)
        {
                this.activity=acty;
                this.popup=p;
        }
	@Override
	public void onClick(View v)
	{
		popup.dismiss();
	}

}
