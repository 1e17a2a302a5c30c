/*
 * Closes the filter panel when its outside area is tapped, going through the panel's animated
 * hide.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener
{

	final FilterPanel outer;

	DismissClickListener(FilterPanel filterpanel)
	{
		outer = filterpanel;
	}

	@Override
	public void onClick(View v)
	{
		outer.hidePopup();
	}
}
