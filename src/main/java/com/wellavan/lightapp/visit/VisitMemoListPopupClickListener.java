/*
 * Handles a click inside a memo's popup. tv1 opens the memo detail for the stored position, and
 * the popup is dismissed after any click.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;

class VisitMemoListPopupClickListener implements View.OnClickListener
{
        final VisitMemoListActy activity;
        /**
         * Index of the memo this popup belongs to, passed to loadMemoDetail.
         */
        final int position;
        final PopupWindow popup;

        VisitMemoListPopupClickListener(VisitMemoListActy acty, int pos,PopupWindow p)
        {
                this.activity=acty;
                position=pos;
                popup=p;
        }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv1: {
				activity.loadMemoDetail(position);
				break;
			}
			default:
				break;
		}
		popup.dismiss();

	}

}
