/*
 * Forwards a long press on any view to the adapter's copy popup, returning false so the press is
 * not marked consumed.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class CopyPopupLongClickListener implements View.OnLongClickListener
{
    final ReportListAdapter adapter;

	CopyPopupLongClickListener(ReportListAdapter adapter)
	{
		super();
		this.adapter=adapter;
	}

	@Override
	public boolean onLongClick(View v)
	{
		adapter.showCopyPopup(adapter.context, v);
		return false;
	}
}
