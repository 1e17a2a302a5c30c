/*
 * Runnable that closes the filter popup: it hides the root layout, dismisses the window directly,
 * then notifies the filter listener, if set, of a reset.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class HideViewTask implements Runnable {
	final CustomerFilterPopup.FilterPopupWindow holder;

	HideViewTask(CustomerFilterPopup.FilterPopupWindow holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.popup.rootLayout.setVisibility(View.GONE);
		holder.self.dismissDirectly();
		if (holder.popup.filterListener != null)
			holder.popup.filterListener.onFilterReset();
	}
}
