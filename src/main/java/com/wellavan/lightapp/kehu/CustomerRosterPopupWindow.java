/*
 * PopupWindow for the roster filter whose dismiss plays the activity's slide-out animation and
 * hands the real dismiss to CustomerRosterPopupDismissRunnable.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class CustomerRosterPopupWindow extends PopupWindow {
	final CustomerRosterActivity activity;

	CustomerRosterPopupWindow(CustomerRosterActivity outer, View view, int width, int height, boolean focusable) {
		super(view, width, height, focusable);
		this.activity = outer;
	}
	
	final void dismissNow() {
		super.dismiss();
	}
	
	@Override
	public void dismiss() {
		// If any check fails, the call does nothing and the popup stays showing.
		if (activity.filterPopup != null && activity.filterPopup.isShowing() && activity.slideOutAnimation != null
				&& activity.filterRootLayout != null) {
			activity.filterRootLayout.clearAnimation();
			activity.filterRootLayout.startAnimation(activity.slideOutAnimation);
			// With a 300 ms animation, the runnable runs 300 ms later on the thread that called
			// dismiss.
			new Handler().postDelayed(new CustomerRosterPopupDismissRunnable(this), activity.slideOutAnimation.getDuration());
		}
	}
}
