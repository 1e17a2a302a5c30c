/*
 * Finishes the filter popup's animated close: it hides the root view, does the real dismiss and
 * then tells the listener.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class HidePopupRunnable implements Runnable
{
	final FilterPanel.FilterPopup popup;

	HidePopupRunnable(FilterPanel.FilterPopup filterpopup)
	{
		this.popup = filterpopup;
	}

	@Override
	public void run()
	{
		popup.getPanel().rootView.setVisibility(View.GONE);
		// dismissSuper is used because dismiss on the popup is overridden to animate and would
		// only start another animation.
		popup.self.dismissSuper();
		if (popup.getPanel().filterListener != null)
			popup.getPanel().filterListener.onDismissed();
	}
}
