/*
 * Cancel action for the long-press popup: any tap dismisses the window. The long-click listener is
 * kept alongside the window it closes.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener implements View.OnClickListener {
    final KaoqinMeItemLongClickListener listener;
    final PopupWindow window;
    
    PopupCancelListener(KaoqinMeItemLongClickListener listener, PopupWindow window) {
    	this.listener = listener;
    	this.window = window;
    }

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
};
