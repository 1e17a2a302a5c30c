/*
 * Runs after the filter panel's slide-in and makes its root view visible.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class ShowRootRunnable implements Runnable
{
	final FilterPanel outer;

	ShowRootRunnable(FilterPanel filterpanel)
	{
		outer = filterpanel;
	}

	@Override
	public void run()
	{
		outer.rootView.setVisibility(View.VISIBLE);
	}

}
