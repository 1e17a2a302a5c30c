/*
 * Keeps the activity's dropdown arrow in step with the slide popup: the arrow points up while the
 * popup is open and down once it closes.
 */
package org.apache.cordova;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.SlidePopup;

class SpinnerArrowStatusListener implements SlidePopup.PopupStatusListener {
	private final WqCordovaActivity activity;

	SpinnerArrowStatusListener(WqCordovaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void popupWindowStatus(boolean isOpen) {
		if (isOpen)
			activity. selectTypeIV.setImageResource(R.drawable.sanjiao_shang);
		else
			activity. selectTypeIV.setImageResource(R.drawable.sanjiao_xia);
	}
}
