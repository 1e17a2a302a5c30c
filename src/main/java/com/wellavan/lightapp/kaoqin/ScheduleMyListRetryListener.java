/*
 * Retry listener for the no-network view; it reaches the screen through the handler that created
 * it and requests the schedules again.
 */
package com.wellavan.lightapp.kaoqin;

import com.wellavan.lightapp.view.NoNetView;

class ScheduleMyListRetryListener implements NoNetView.NetErrorOptClickListener {
	final ScheduleMyListHandler myListHandler;

	ScheduleMyListRetryListener(final ScheduleMyListHandler handler) {
		this.myListHandler = handler;
	}

	@Override
	public void netErrorOptClick() {
		myListHandler.myListActivity.requestSchedules();
	}
}
