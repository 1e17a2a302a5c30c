/*
 * Dismisses the activity's popup when a finger lifts lower than three 44dp rows below the top of
 * the touched view.
 */
package org.apache.cordova;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class MenuPopupTouchListener implements View.OnTouchListener {
	private final WqCordovaActivity activity;

	MenuPopupTouchListener(WqCordovaActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if(y>StringUtils.dip2px(44)*3){	//点击底部
				if(activity. popupWindow!=null)
					activity. popupWindow.dismiss();
			}
		}
		// Returning false leaves the event unconsumed, so the view still handles it.
		return false;
	}
}
