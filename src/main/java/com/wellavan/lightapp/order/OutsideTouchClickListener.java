/*
 * Clicks on the cancel window's content view hide the keyboard from the remark field and then
 * start the animated dismissal, the same as the close icon.
 */
package com.wellavan.lightapp.order;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class OutsideTouchClickListener implements View.OnClickListener{

	final CancelOrderWindow cancelWindow;

		OutsideTouchClickListener(CancelOrderWindow cancelWindow) {
			this.cancelWindow = cancelWindow;
		}
		@Override
		public void onClick(View v) {
	        if (null != cancelWindow.remarkEditText) {
	            StringUtils.hideKeyboard(cancelWindow.remarkEditText);
	        }

	        cancelWindow.dismissWithAnimation();
	    
	}
	
}
