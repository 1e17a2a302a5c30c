/*
 * Retry action for the memo list's error view: reloads the memos through the handler's activity.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.NoNetView;

class VisitMemoListRetryListener implements NoNetView.NetErrorOptClickListener
{
	final VisitMemoListHandler handler;

	VisitMemoListRetryListener(VisitMemoListHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void netErrorOptClick()
	{
		handler.activity.loadMemos();
	}

}
