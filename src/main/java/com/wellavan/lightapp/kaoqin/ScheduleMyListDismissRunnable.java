/*
 * Runs after the slide-out animation: hides the filter root view, then really closes the popup
 * through dismissNow.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class ScheduleMyListDismissRunnable implements Runnable {
	final ScheduleMyListPopupWindow popup;

	ScheduleMyListDismissRunnable(final ScheduleMyListPopupWindow popupWindow) {
		this.popup = popupWindow;
	}

	@Override
	public void run() {
		popup.myListActivity.filterRoot.setVisibility(View.GONE);
		popup.dismissNow();
	}
}
