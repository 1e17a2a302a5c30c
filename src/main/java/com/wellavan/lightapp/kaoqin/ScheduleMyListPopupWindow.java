/*
 * Popup whose dismiss first plays the screen's slide-out animation and closes only after it ends,
 * by posting a delayed runnable that calls dismissNow.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class ScheduleMyListPopupWindow extends PopupWindow {
	final NewScheduleMyListActy myListActivity;

	ScheduleMyListPopupWindow(final NewScheduleMyListActy activity, View contentView, int width, int height,
	    boolean focusable) {
		super(contentView, width, height, focusable);
		this.myListActivity = activity;
	}

	/**
	 * Calls the real PopupWindow dismiss once the animation has finished.
	 */
	final void dismissNow() {
		super.dismiss();
	}

	@Override
	public void dismiss() {
		// If the popup is not showing, or the animation or root view is missing, dismiss does
		// nothing at all.
		if (myListActivity.filterPopup != null && myListActivity.filterPopup.isShowing() && myListActivity.slideOutAnim != null
		    && myListActivity.filterRoot != null) {
			myListActivity.filterRoot.clearAnimation();
			myListActivity.filterRoot.startAnimation(myListActivity.slideOutAnim);
			new Handler().postDelayed(new ScheduleMyListDismissRunnable(this), myListActivity.slideOutAnim.getDuration());
		}
	}
}
